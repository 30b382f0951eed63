/*
 * Pairs a training video id with an applicable industry id, keyed by trainingVideoId rather than
 * by a question id.
 */
package cn.belrilia.services.train.api.entity.video;

import cn.belrilia.db.common.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import lombok.Data;

@ApiModel(value = "TrainingIndustry对象", description = "培训适用行业")
@Data
public class TrainingIndustry extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private Long trainingVideoId;
    private Long industryId;

}
