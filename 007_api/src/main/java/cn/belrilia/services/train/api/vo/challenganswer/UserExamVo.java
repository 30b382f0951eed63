/*
 * Serializable holder pairing an exam and its question list with the user's exam record and
 * per-question records; Lombok @Data generates every accessor, equals, hashCode and toString.
 */
package cn.belrilia.services.train.api.vo.challenganswer;

import cn.belrilia.services.train.api.model.challenganswer.ExamModel;
import cn.belrilia.services.train.api.model.challenganswer.ExamQuestionModel;
import cn.belrilia.services.train.api.model.challenganswer.UserExamModel;
import cn.belrilia.services.train.api.model.challenganswer.UserExamQuestionModel;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class UserExamVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private ExamModel examModel;
    private List<ExamQuestionModel> examQuestionModelList;
    private UserExamModel userExamModel;
    private List<UserExamQuestionModel> userExamQuestionModelList;
    /**
     * Boxed Boolean that may be null; Lombok exposes it as getIsMaxIntegral and setIsMaxIntegral.
     */
    private Boolean isMaxIntegral;
}
