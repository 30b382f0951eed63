package cn.belrilia.services.train.api.service.exam;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.modules.eduTraining.model.EduTrainingExamQuestionModel;
import cn.belrilia.modules.eduTraining.model.ExamQuestionModel;
import cn.belrilia.services.train.api.entity.exam.TrainingExamQuestion;

import java.util.List;

/**
* 训练计划-试卷&&试题中间服务接口
*/
public interface ITrainingExamQuestionService extends IBaseService<TrainingExamQuestion> {

    /**
     * 保存训练计划试题关系
     */
    void saveExamQuestion(Long trainExamId, List<EduTrainingExamQuestionModel> examQuestionModels);

    /**
     * 获取训练计划试卷试题
     */
    List<ExamQuestionModel> getExamQuestionInfo(Long trainExamId);
}
