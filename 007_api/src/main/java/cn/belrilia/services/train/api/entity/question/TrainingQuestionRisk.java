/*
 * Link row in training_question_risk that holds one question id and one risk point id, giving one
 * row per question–risk pairing.
 */
package cn.belrilia.services.train.api.entity.question;

import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.io.Serializable;

/**
 * 培训问题 - 风险点
 *
 */
@TableName("training_question_risk")
@Data
public class TrainingQuestionRisk extends BaseEntity implements Serializable {

    /**
     * 培训问题id
     */
    @TableField(value = "traning_question_id")
    private Long traningQuestionId;

    /**
     * 风险点id
     */
    @TableField(value = "risk_id")
    private Long riskId;

    /**
     * Kept at 1L so that serialized instances stay compatible with this class.
     */
    private static final long serialVersionUID = 1L;

}
