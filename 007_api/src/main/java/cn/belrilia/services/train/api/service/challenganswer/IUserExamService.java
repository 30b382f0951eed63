package cn.belrilia.services.train.api.service.challenganswer;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.challenganswer.UserExam;
import cn.belrilia.services.train.api.model.challenganswer.UserExamModel;

import java.util.List;

/**
 * User exam records. getUserExam returns the entity and getUserExamModel the model for the same
 * examId and userId pair.
 */
public interface IUserExamService extends IBaseService<UserExam> {

    /**
     * 获取用户考试
     * @param examId
     * @param userId
     * @return
     */
    UserExam getUserExam(Long examId, Long userId);

    /**
     * 获取用户考试
     * @param examId
     * @param userId
     * @return
     */
    UserExamModel getUserExamModel(Long examId, Long userId);

    /**
     *获取考试答题集合
     * @param aLong
     * @param b
     * @return
     */
    List<UserExamModel> getUserExamModelList(Long aLong, Boolean b);

    /**
     * 获取doChallenge的所有用户考试答题集合
     * @param challengeId
     * @return
     */
    List<UserExamModel> getChallengeUserExamModelList(Long challengeId);

    /**
     * 从usequstion中获取总分数更新用户考试总分数
     * @param id
     * @param id1
     */
    UserExam updateTotalScoreForChallenge(Long id, Long id1);

    /**
     * 更新总分数
     * @param id
     * @param id1
     */
    void updateTotalScore(Long id, Long id1);

    /**
     * Returns a primitive int, while updateTotalScoreForChallenge returns the updated UserExam.
     * The int result is never null.
     */
    int computeChallengeTotalScore(Long examId, Long userId);

    /**
     * Primitive boolean result, so callers never see null.
     */
    boolean isExam(Long aLong, Long id);

    /**
     * 用户获取用户考试
     * @param aLong
     * @param id
     */
    void addUserExam(Long aLong, Long id);
}
