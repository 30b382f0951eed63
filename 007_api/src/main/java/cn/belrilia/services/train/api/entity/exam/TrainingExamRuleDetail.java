/*
 * Splits an exam rule into question categories. Each object, tied to its rule by ruleId, gives the
 * question count for one category and the score of each question; nothing here computes their
 * product.
 */
package cn.belrilia.services.train.api.entity.exam;

import cn.belrilia.db.common.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import lombok.Data;

import java.io.Serializable;

@ApiModel(value = "TraningExamRuleDetail对象", description = "培训考试试题规则详情")
@Data
public class TrainingExamRuleDetail extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 考试规则id
     */
    private Long ruleId;

    /**
     * 考题分类
     */
    private String questionType;

    /**
     * 题目数量
     */
    private Integer num;

    /**
     * 每题分数
     */
    private Integer eachScore;

}
