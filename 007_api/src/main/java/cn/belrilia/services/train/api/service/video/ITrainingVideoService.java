/*
 * Declares the training-video service contract on top of the generic base service: paged and
 * unpaged searches returning view objects, lookups by id or by a string of ids, saving submitted
 * videos, deletion and shelving that also take the acting user's id, and chapter listing filtered
 * by company, experience, scene, learn type, learning companies and video ids. A second group
 * serves grid lists, random picks and collecting.
 */
package cn.belrilia.services.train.api.service.video;

import cn.belrilia.common.framework.jqgrid.JqGridData;
import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.video.TrainingVideo;
import cn.belrilia.services.train.api.model.video.TrainingVideoModel;
import cn.belrilia.services.train.api.model.video.VideoModel;
import cn.belrilia.services.train.api.vo.video.TrainingVideoSearchParam;
import cn.belrilia.services.train.api.vo.video.TrainingVideoVo;

import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * @description: 培训视频服务类
 */
public interface ITrainingVideoService extends IBaseService<TrainingVideo> {

    /**
     * 分页查询培训视频
     *
     * @param jqGridParam
     * @param searchParam
     * @return
     */
    PageInfo<TrainingVideoVo> getTrainingVideoVosPageBySearchParam(JqGridParam jqGridParam, TrainingVideoSearchParam searchParam);

    /**
     * 查询培训视频
     *
     * @param searchParam
     * @return
     */
    List<TrainingVideoVo> getTrainingVideoVosBySearchParam(TrainingVideoSearchParam searchParam);

    /**
     * 获取未达标的视频详情
     *
     * @param trainId
     * @param videoId
     * @return
     */
    TrainingVideo getNotValidTrainingVideo(Long trainId, Long videoId);

    /**
     * 获取视频集合
     */
    List<TrainingVideo> getVideoListByIds(String videoIds);

    /**
     * 添加用户提交的培训视频
     */
    void saveTrainingVideoSubmit(TrainingVideoVo trainingVideoVo);

    /**
     * 获取视频详情
     */
    TrainingVideoVo getTrainingVideoVoId(Long id);

    /**
     * 删除
     */
    void deleteTrainingVideoById(Long id,Long userId);

    /**
     * 上架或者下架
     */
    void onOrOffShelvesVideoById(Long id, Integer online,Long userId);

    /**
     * 获取章节信息
     */
    List<TrainingVideoModel> getTrainingVideoModelList(Long companyId, int needExperience, double scene,
                                                       Byte intLearnType, List<Long> learnCompanys, List<Long> videoidList);

    /**
     * Takes only grid parameters and returns the grid wrapper of VideoModel, not the PageInfo of
     * view objects used by the search above.
     */
    JqGridData<VideoModel> getAppList(JqGridParam appJqGirdParam);

    /**
     * Takes the video id together with the acting user's id and hands back a VideoModel.
     */
    VideoModel updateVideo(Long id, Long userId);

    /**
     * The num argument is the count asked for; the result is a plain list with no paging wrapper.
     */
    List<VideoModel> getRandListByNum(int num);

    /**
     * Pairs with uncollect below, both keyed by the same video id and user id.
     */
    void collect(Long id, Long userId);

    void uncollect(Long id, Long userId);
}
