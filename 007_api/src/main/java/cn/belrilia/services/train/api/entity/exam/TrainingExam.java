/*
 * Binds a training plan to the exam rule it uses, with isActive marking whether the binding is in
 * force. Only plain fields and Lombok accessors are defined.
 */
package cn.belrilia.services.train.api.entity.exam;

import cn.belrilia.db.common.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import lombok.Data;

@ApiModel(value = "TrainingExam对象", description = "培训考试信息")
@Data
public class TrainingExam extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 考试规则id
     */
    private Long examRuleId;

    /**
     * 培训计划id
     */
    private Long trainPlanId;

    /**
     * 是否生效
     */
    private Boolean isActive;

}
