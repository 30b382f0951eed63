/*
 * Link row in training_question_industry that pairs one training question id with one applicable
 * industry id, giving one row per question–industry pairing.
 */
package cn.belrilia.services.train.api.entity.question;

import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.io.Serializable;

/**
 * 培训问题 - 适用行业
 *
 */
@TableName("training_question_industry")
@Data
public class TrainingQuestionIndustry extends BaseEntity implements Serializable {

    /**
     * 培训问题id
     */
    @TableField(value = "traning_question_id")
    private Long traningQuestionId;

    /**
     * 适用行业id
     */
    @TableField(value = "industry_id")
    private Long industryId;

    /**
     * Kept at 1L so that serialized instances stay compatible with this class.
     */
    private static final long serialVersionUID = 1L;

}
