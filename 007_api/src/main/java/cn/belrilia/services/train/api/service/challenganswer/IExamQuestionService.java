/*
 * Exam question management: picks a random set of a given count and type for an exam, lists them,
 * reorders them by index, removes them, and records a user's answered question.
 */
package cn.belrilia.services.train.api.service.challenganswer;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.challenganswer.ExamQuestion;
import cn.belrilia.services.train.api.model.challenganswer.ExamQuestionModel;
import cn.belrilia.services.train.api.model.challenganswer.UserExamQuestionModel;

import java.util.List;

/**
 * 闯关关联的题目
 */
public interface IExamQuestionService extends IBaseService<ExamQuestion> {

    /**
     * 随机生成数量为n的Question集合，存入Exam、ExamQuestion中
     * @param examId
     * @param questionCount
     * @return
     */
    List<ExamQuestion> createExamQuestionByRandom(Long examId, Integer questionCount, int type);
    List<ExamQuestionModel> getExamQuestionList(Long examId);

    /**
     * The int argument is the position to move the question to, within the given exam.
     */
    void updateExamOptionIndex(Long id, int i, Long examId);

    Integer getMaxIndex(Long examId);

    /**
     * Takes the question id first, then examId.
     */
    void delExamQuestion(Long id, Long examId);

    /**
     * Takes examId first, the reverse of delExamQuestion, so check the argument order at each call
     * site.
     */
    void delExamQuestions(Long examId, Long id);

    ExamQuestionModel addChallengeExamQuestion(Long examId, Long id);


    /**
     * Takes the exam, a list of ids and one further id, all in one call.
     */
    void updateExamQuestionList(Long examId, List<Long> ids, Long id);

    UserExamQuestionModel addUserExamQuestion(UserExamQuestionModel userExamQuestion);

}
