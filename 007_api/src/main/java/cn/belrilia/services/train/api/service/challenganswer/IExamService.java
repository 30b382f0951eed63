/*
 * Daily challenge exam service. It creates the next exam on a scheduled task, adds special exams,
 * and edits, enables and deletes exams. It answers list and paged queries over exams and monthly
 * groupings, and accepts submitted user answers. The paged variants take page and size ints and
 * return PageHelper PageInfo, while the List variants filter only by cid, enabled and type.
 */
package cn.belrilia.services.train.api.service.challenganswer;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.challenganswer.Exam;
import cn.belrilia.services.train.api.model.challenganswer.ExamModel;
import cn.belrilia.services.train.api.model.challenganswer.ExamMonthModel;
import cn.belrilia.services.train.api.model.challenganswer.UserExamQuestionModel;
import cn.belrilia.services.train.api.vo.challenganswer.UserExamVo;

import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * 每天一闯服务接口
 */
public interface IExamService extends IBaseService<Exam> {

    /**
     * 创建新的一闯到每天一闯表，并更新原来的exam表状态为已结束
     * @return
     */
    Long createNextWeekExamByTask();
    /**
     * Takes the old total-user count together with the object id and the acting user id.
     */
    void reCreateExam(Long ojbId, Integer oldTotalUser, Long userId);

    Long addSpecialExam(ExamModel exam, Long id);

    /**
     * 获取历届考试列表
     * @return
     */
    List<ExamModel> getExamList(Boolean enabled);
    List<ExamModel> getExamModelList(Long cid, Boolean enabled, Integer type);
    List<ExamMonthModel> getExamMonthModelList(Long cid, Boolean enabled, Integer type);
    /**
     * Paged form of the monthly list, which drops the type filter.
     */
    PageInfo<ExamMonthModel> getExamMonthModelPage(int page, int size, Long cid, Boolean enabled);

    UserExamVo getUserExamVo(Long examId, Long cid);

    /**
     * Paged overload of getExamList, with the same enabled filter.
     */
    PageInfo<ExamModel> getExamList(int page, int size, Boolean enabled);
    /**
     * App-side paged exam query that takes the same page and size ints as the other paged queries.
     */
    PageInfo<ExamModel> getExamModelListForApp(int page, int size, Long id, Boolean b);

    PageInfo<ExamMonthModel> getExamMonthModelListForApp(int page, int size, Long id, Boolean b);

    /**
     * Paged overload of getExamModelList, which drops the type filter.
     */
    PageInfo<ExamModel> getExamModelList(int page, int size, Long cid, Boolean enabled);

    ExamModel getExamModel(Long id);

    /**
     * Takes no arguments, so the exams it acts on are picked inside the method.
     */
    void autoUpExam();

    void updateExam(ExamModel exam, Long examId);

    /**
     * Takes the exam id first and the acting user id second, the same order as upExam.
     */
    void delExam(Long id, Long examId);

    /**
     * Takes no arguments and returns nothing; the totals are worked out inside the method.
     */
    void updateTotalUser();

    void upExam(Long id, Long examId);

    /**
     * 批量提交完成题目
     * @param userExamQuestions
     */
    void addUserExamQuestionList(List<UserExamQuestionModel> userExamQuestions, Long id);

    /**
     * Updates a single answered question; addUserExamQuestionList handles a batch.
     */
    void updateUserExamQuestion(UserExamQuestionModel userExamQuestion);
}
