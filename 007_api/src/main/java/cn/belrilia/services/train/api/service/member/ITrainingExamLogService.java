package cn.belrilia.services.train.api.service.member;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.member.TrainingExamLog;
import cn.belrilia.services.train.api.enums.ExamStateEnum;
import cn.belrilia.services.train.api.enums.TrainingExamTypeEnum;
import cn.belrilia.services.train.api.model.exam.TrainingUserExamLogModel;
import cn.belrilia.services.train.api.pojo.vo.exam.TrainingExamResultVo;

import java.util.List;

/**
* 大闯关-考试记录表
*/
public interface ITrainingExamLogService extends IBaseService<TrainingExamLog> {
    /**
     * @describe 返回训练计划考试记录列表
     */
    List<TrainingUserExamLogModel> getTrainingUserExamLogList(Long memberId, Integer examType);

    /**
     * @describe 考试类型可空
     */
    List<TrainingUserExamLogModel> getTrainingUserExamLogList(Long userId, TrainingExamTypeEnum examType, ExamStateEnum ExamState);

    /**
     * 返回用户考试记录结果
     */
    TrainingExamResultVo getTrainingUserResult(Long memberId);

    /**
     * 保存考试记录
     */
    void saveTrainingExamResult(TrainingExamLog trainingExamLog);

    /**
     * @describe 根据考试类型和用户id获取考试记录列表
     * @param examType 考试类型，可空
     */
    List<TrainingExamLog> getTrainingExamLogList(Long userId, TrainingExamTypeEnum examType);

    /**
     * 获取用户的考试记录详情
     */
    TrainingExamLog getTrainingExamLog(Long userId,TrainingExamTypeEnum examType);

    /**
     * 根据考试类型判断是否需要根据内容生成初始化开始时间
     */
    Long initBeginTime(Long userId,TrainingExamTypeEnum examType);

    /**
     * @describe 根据用户id判断用户最近一次考试是否为未考试
     * @param userId 用户id
     * @return boolean  true：未考试，  false：考试
     */
    boolean hasExamed(Long userId);
}
