package cn.belrilia.services.train.api.service.video;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.video.TrainingVideoObject;

/**
 * @description: 培训视频的先关虚拟字段服务
 */
public interface ITrainingVideoObjectService extends IBaseService<TrainingVideoObject> {
    /**
     * 逻辑删除
     */
    void logicDelByVideoId(Long videoId);

}
