/*
 * Serializable form holder carrying one question, its answer list, two id strings and an error
 * text, with Lombok @Data supplying accessors.
 */
package cn.belrilia.services.train.api.vo.question;

import cn.belrilia.services.train.api.entity.question.TrainingQuestion;
import cn.belrilia.services.train.api.entity.question.TrainingQuestionAnswer;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class QuestionFormVo implements Serializable {
    private TrainingQuestion trainingQuestion;
    private String induIds;
    private String harmIds;
    private String errInfo;
    List<TrainingQuestionAnswer> questionAnswerList;
}
