package cn.belrilia.services.train.api.service.challenganswer;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.challenganswer.ExamQuestion;
import cn.belrilia.services.train.api.entity.challenganswer.UserExamQuestion;
import cn.belrilia.services.train.api.model.challenganswer.UserExamModel;
import cn.belrilia.services.train.api.model.challenganswer.UserExamQuestionModel;

import java.util.List;

/**
 * 用户答题集合接口
 */
public interface IUserExamQuestionService extends IBaseService<UserExamQuestion> {

    /**
     *  添加/修改答题集合
     * @param userExamQuestion
     */
    UserExamQuestionModel addUserExamQuestion(UserExamQuestionModel userExamQuestion);

    /**
     * 修改答题集合
     * @param userExamQuestion
     */
    void updateUserExamQuestion(UserExamQuestionModel userExamQuestion);

    /**
     * 获取用户答题集合列表
     * @param userExamId
     * @return
     */
    List<UserExamQuestionModel> getUserExamQuestionList(Long userExamId, Long userId);

    /**
     * 添加用户答题集合
     * @param userExamId
     * @param examQuestionId
     * @param userId
     * @return
     */
    UserExamQuestionModel addUserExamQuestion(Long userExamId, Long examQuestionId, Long userId);

    /**
     * 批量添加用户答题集合
     * @param userExamId
     * @param userId
     * @param examQuestions
     * @return
     */
    List<UserExamQuestionModel> addUserExamQuestionList(Long userExamId, Long userId, List<ExamQuestion> examQuestions);

    /**
     * 获取最后一条用户答题集合
     * @param userExamId
     * @param userId
     * @return
     */
    UserExamQuestion getLastUserExamQuestion(Long userExamId, Long userId);

    /**
     * Returns a UserExamModel rather than a bare number, unlike computeChallengeTotalScore in
     * IUserExamService.
     */
    UserExamModel getChallengeTotalScore(Long aLong, Long id);

    /**
     * Takes the same (userExamId, userId) pair as getLastUserExamQuestion. The primitive boolean
     * result is never null.
     */
    boolean isRightForLastUserExamQuestion(Long userExamId, Long userId);

    /**
     * 删除答题集合
     * @param aLong
     * @param id
     */
    void deleteUserExamQuestionList(Long aLong, Long id);

    /**
     *已答过
     * @param userExamId
     * @param userId
     * @return
     */
    boolean isAnswer(Long userExamId, Long userId);
}
