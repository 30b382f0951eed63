/*
 * Challenge service built on a user exam. A challenge is created from a userExamId, either
 * normally or with defaults, and comes back as a UserExamChallengeVo. It can later be read as a
 * model by challenge id, or as a per-user view, and answered questions are recorded through it.
 */
package cn.belrilia.services.train.api.service.challenganswer;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.challenganswer.ExamChallenge;
import cn.belrilia.services.train.api.model.challenganswer.ExamChallengeModel;
import cn.belrilia.services.train.api.model.challenganswer.UserExamQuestionModel;
import cn.belrilia.services.train.api.vo.challenganswer.UserExamChallengeVo;

public interface IExamChallengeService extends IBaseService<ExamChallenge> {

    public UserExamChallengeVo createExamChallenge(Long userExamId);

    public UserExamChallengeVo createExamChallengeDefault(Long userExamId);

    public ExamChallengeModel getExamChallengeModel(Long challengeId);

    /**
     * Needs the user id as well as the challenge id because the returned view is specific to one
     * user.
     */
    public UserExamChallengeVo getUserExamChallengeVo(Long challengeId, Long userId);

    UserExamQuestionModel addUserExamQuestion(UserExamQuestionModel userExamQuestion);
}
