package cn.belrilia.services.train.api.service.video;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.video.TrainingIndustry;

/**
 * @description: 培训视频的先关虚拟字段服务
 */
public interface ITrainingIndustryService extends IBaseService<TrainingIndustry> {
    /**
     * 逻辑删除
     */
    void logicDelByVideoId(Long videoId);
}
