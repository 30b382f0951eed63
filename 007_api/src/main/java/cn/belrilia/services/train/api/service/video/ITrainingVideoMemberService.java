package cn.belrilia.services.train.api.service.video;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.modules.health.model.HTrainingVideoModel;
import cn.belrilia.services.train.api.entity.video.TrainingVideoMember;
import cn.belrilia.services.train.api.model.video.TrainingVideoMemberDetailModel;
import cn.belrilia.services.train.api.model.video.TrainingVideoMemberModel;

import java.util.List;

/**
 * @description: 培训视频人员关联服务
 */
public interface ITrainingVideoMemberService extends IBaseService<TrainingVideoMember> {
    /**
     * 根据人员id获取视频列表信息
     */
    List<TrainingVideoMemberModel> getTrainingVideoMemberListByMemberId(Long id);

    /**
     * 获取培训视频信息和待学习视频信息
     */
    TrainingVideoMemberDetailModel getTrainingVideoMemberDetailModel(Long id);

    /**
     * 增加培训视频学习记录
     */
    void addVideoLearningRecord(Long videoId, String memberId, String companyId);

    /**
     * 更新视频学习状态
     */
    void updateVideoStat(Long companyId, Long staffId, Long videoId, Byte stat);

    /**
     * 获取员工的学习状况
     */
    Integer getTrainStateByStaffId(Long companyId, Long staffId);

    /**
     * 获取已学习人员比例
     */
    String getTrainRateByStaffId(Long videoId, Long staffId);

    /**
     * 根据人员和培训获取培训视频学习详情
     */
    List<HTrainingVideoModel> getTrainingVideoLearnInfoByStaffAndTrain(Long staffId, Long trainId);

}
