package cn.belrilia.services.train.api.service.video;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.video.TrainingVideoRisk;

/**
 * @description: 培训视频风险关联服务类
 */
public interface ITrainingVideoRiskService extends IBaseService<TrainingVideoRisk> {

    /**
     *  逻辑删除
     */
    void logicDelByVideoId(Long videoId);

}
