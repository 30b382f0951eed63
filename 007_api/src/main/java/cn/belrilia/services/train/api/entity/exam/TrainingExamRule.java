/*
 * Describes how a training exam is set up for an area and an exam type: its assessment topic, its
 * assessment time, the score needed to pass and its data source. The time is a bare Integer whose
 * unit is not fixed by this code.
 */
package cn.belrilia.services.train.api.entity.exam;

import cn.belrilia.db.common.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import lombok.Data;

@ApiModel(value = "TraningExamRule对象", description = "培训考试试题规则")
@Data
public class TrainingExamRule extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 区域id
     */
    private Long areaId;

    /**
     * 考试类型id
     */
    private Long examTypeId;

    /**
     * 测评主题
     */
    private String assessTopic;

    /**
     * 测评时间
     */
    private Integer assessTime;

    /**
     * 合格分数
     */
    private Integer passScore;

    private Long cid;

    /**
     * 数据来源
     */
    private Integer dataSource;

}
