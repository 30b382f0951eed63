/*
 * Declares the training question bank service. Question forms are saved singly or in batches under
 * a category, enabled or disabled, listed, paged, or imported from a file. Questions are drawn for
 * exams in two ways: weighted by category and type with exclusion lists, or randomly by counts per
 * question type or by one total count. Read methods return different shapes of a question: a list
 * model, an exam detail model, or a question with its answers.
 */
package cn.belrilia.services.train.api.service.question;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.modules.eduTraining.model.EduTrainingExamQuestionModel;
import cn.belrilia.modules.eduTraining.model.EduTrainingQuestionParam;
import cn.belrilia.services.train.api.entity.question.TrainingQuestion;
import cn.belrilia.services.train.api.model.challenganswer.QuestionWithAnswerModel;
import cn.belrilia.services.train.api.model.exam.ExamQuestionTypeModel;
import cn.belrilia.services.train.api.model.question.QuestionModel;
import cn.belrilia.services.train.api.model.question.TrainingQuestionParamModel;
import cn.belrilia.services.train.api.model.question.TraningQuestionModel;
import cn.belrilia.services.train.api.vo.question.QuestionFormVo;

import com.github.pagehelper.PageInfo;

import java.util.List;

/**
* 大闯关-题目表 服务接口
*/
public interface ITrainingQuestionService extends IBaseService<TrainingQuestion> {
    /**
     * @describe 保存题目
     * @param questionFormVo
     */
    void saveOrUpdateQuestionFormVo(QuestionFormVo questionFormVo, Long userId,  Long categoryId);

    /**
     * 禁用或者启用试题
     */
    int disableOrEnableQuestion(Long questionId, Integer status, Long UserId);

    /**
     * 获取试题列表
     */
    List<TraningQuestionModel> listTraningQuestionModel(TrainingQuestionParamModel model);

    /**
     * 获取题目信息
     */
    PageInfo<TraningQuestionModel> pageTraningQuestionModel(JqGridParam jqGridParam, TrainingQuestionParamModel model);

    /**
     * Reads one question as the same TraningQuestionModel that the list and page queries return.
     */
    TraningQuestionModel getTraningQuestionModel(Long questionId);

    /**
     * Batch form of saveOrUpdateQuestionFormVo, taking one user id and one category id for the
     * whole list of forms.
     */
    void saveQuestionFormVoList(List<QuestionFormVo> questionFormVos, Long userId, Long categoryId);

    /**
     * @describe 生成按权重版题目列表
     * @param categoryId 所属试题分类id
     * @param questionTypeId  试题类型id
     * @param excludeQuestionList  排除试题列表
     */
    List<QuestionModel> getTrainingQuestionModelList(Long categoryId, String questionTypeId, List<Long> examTypeList, List<Long> excludeQuestionList);

    /**
     * @describe 获取考试概览
     */
    List<ExamQuestionTypeModel> getExamQuestionTypeModelList(Long categoryId, String questionTypeId, List<Long> examTypeList, List<Long> excludeQuestionList);

    /**
     * 前端考试获取试题详情
     */
    EduTrainingExamQuestionModel getTrainingExamQuestionDetailModel(Long questionId);
    /**
     * 数据导入
     */
    void importData(String fileUrl, Long userId, Long categoryId, Integer questionType, Integer questionTypeId) throws Exception;




    /**
     * 前端考试获取题目
     */
    List<EduTrainingExamQuestionModel> getRandTrainingQuestion(EduTrainingQuestionParam eduTrainingQuestionParam);

    /**
     * @return java.util.List<cn.belrilia.services.train.api.entity.question.TrainingQuestion>
     * @describe 返回随机的试题列表
     */
    List<TrainingQuestion> getRandomQuestionList(Integer singleCount, Integer multiCount, Integer judgeCount, List<Long> questionCategoryIdList);

    /**
     * Random draw by one total count instead of separate single-choice, multiple-choice and
     * judgement counts. Here categoryId is an Integer, while the category id list holds Longs.
     */
    List<TrainingQuestion> getRandomQuestionList(Integer rangdomCount, Integer categoryId, List<Long> questionCategoryIdList);

    /**
     * Draws a single question, taking the same Integer category id and Long category id list as
     * the count-based overload above.
     */
    TrainingQuestion getRandomQuestion(Integer questionCategoryId, List<Long> questionCategoryIdList);

    /**
     * Loads one question by id together with its answers, returned as a QuestionWithAnswerModel.
     */
    QuestionWithAnswerModel getQuestionModel(Long id);
}
