/*
 * Declares queries over the per-question answer rows of an exam log. One gives the answer count
 * and correct rate for a single question. The others return a log's detail rows, either as raw
 * entities or as result models.
 */
package cn.belrilia.services.train.api.service.member;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.member.TrainingExamLogDetail;
import cn.belrilia.services.train.api.model.member.ExamLogDetailModel;
import cn.belrilia.services.train.api.model.question.TrainingQuestionCorrectRateModel;

import java.util.List;

public interface ITrainingExamLogDetailService extends IBaseService<TrainingExamLogDetail> {

    /**
     * 根据试题id查询总答题人数和正确率
     */
    TrainingQuestionCorrectRateModel getAnswersNumAndCorrectRateByQuestionId(Long questionId);


    /**
     * 根据考试记录id获取考试记录详情
     */
    List<TrainingExamLogDetail> getExamLogDetailByLogId(Long logId);

    /**
     * 获取考试结果详情
     */
    List<ExamLogDetailModel> getExamLogDetailModelList(Long logId);
}
