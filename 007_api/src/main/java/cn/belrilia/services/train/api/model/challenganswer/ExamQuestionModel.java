/*
 * Ties one question to one exam at a sort position, inheriting question and answer fields; with
 * callSuper false, generated equals and hashCode ignore every inherited field.
 */
package cn.belrilia.services.train.api.model.challenganswer;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/** 试卷题目表联合答案对象
 * @className: ExamQuestionModel
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ExamQuestionModel extends QuestionWithAnswerModel implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键id
    private Long examQuestionId;
    // 试卷id
    private Long examId;
    // 试题id
    private Long questionId;
    // 顺序
    private Integer sort;
}
