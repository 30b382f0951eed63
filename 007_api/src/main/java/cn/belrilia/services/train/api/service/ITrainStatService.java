/*
 * Training statistics: one paged query returns TrainResultStatVo rows and one aggregate method
 * returns a single TrainResultStatVo, both from the same TrainStatParamModel. A separate paged
 * query returns TrainingMember rows for a ComTrainStatParamModel.
 */
package cn.belrilia.services.train.api.service;

import cn.belrilia.services.train.api.entity.TrainingMember;
import cn.belrilia.services.train.api.model.ComTrainStatParamModel;
import cn.belrilia.services.train.api.model.TrainStatParamModel;
import cn.belrilia.services.train.api.vo.TrainResultStatVo;

import com.github.pagehelper.PageInfo;

/**
 * Paged results come back wrapped in PageHelper's PageInfo, which holds the page rows together
 * with the paging totals.
 */
public interface ITrainStatService {

    /**
     * 培训统计
     * @param param
     * @return
     */
    PageInfo<TrainResultStatVo> trainStat(TrainStatParamModel param);

    /**
     * 单位培训
     * @param param
     * @return
     */
    TrainResultStatVo trainStatAll(TrainStatParamModel param);


    /**
     *  单位培训统计
     * @param param
     * @return
     */
    PageInfo<TrainingMember> comTrainStat(ComTrainStatParamModel param);
}
