/*
 * Serializable Lombok data holder pairing a count of answered questions with a correct rate kept
 * as text.
 */
package cn.belrilia.services.train.api.model.question;

import lombok.Data;

import java.io.Serializable;

@Data
public class TrainingQuestionCorrectRateModel implements Serializable {

    /**
     * 答题数量
     */
    private Integer answersNum;

    /**
     * 正确率
     */
    private String correctRate;
}
