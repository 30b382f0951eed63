/*
 * Serializable holder bundling one exam challenge, one question, the user's exam record and that
 * user's per-question records; Lombok @Data generates its getters, setters, equals, hashCode and
 * toString.
 */
package cn.belrilia.services.train.api.vo.challenganswer;

import cn.belrilia.services.train.api.model.challenganswer.ExamChallengeModel;
import cn.belrilia.services.train.api.model.challenganswer.ExamQuestionModel;
import cn.belrilia.services.train.api.model.challenganswer.UserExamModel;
import cn.belrilia.services.train.api.model.challenganswer.UserExamQuestionModel;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class UserExamChallengeVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private ExamChallengeModel examChallengeModel;
    private ExamQuestionModel examQuestionModel;
    private UserExamModel userExamModel;
    private List<UserExamQuestionModel> userExamQuestionModelList;
    /**
     * Boxed Boolean, so it can be null as well as true or false; Lombok names its accessors
     * getIsMaxIntegral and setIsMaxIntegral.
     */
    private Boolean isMaxIntegral;
}
