/*
 * Maps one answer option of a training question onto a row of training_question_answer, tied to
 * its question through traningQuestionId, with Lombok generating the accessors, equals and
 * hashCode.
 */
package cn.belrilia.services.train.api.entity.question;

import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.io.Serializable;

@TableName("training_question_answer")
@Data
public class TrainingQuestionAnswer extends BaseEntity implements Serializable {

    /**
     * 培训问题id
     */
    @TableField(value = "traning_question_id")
    private Long traningQuestionId;

    /**
     * 选项编码:ABCD
     */
    @TableField(value = "item")
    private String item;

    /**
     * 选项内容
     */
    @TableField(value = "item_desc")
    private String itemDesc;

    /**
     * Java serialization checks this fixed version, so changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 1L;

}
