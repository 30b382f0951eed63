package cn.belrilia.services.train.api.service.question;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.question.TrainingQuestionAnswer;

import java.util.List;

/**
* 大闯关-题目-答案表
*  服务接口
*/
public interface ITrainingQuestionAnswerService extends IBaseService<TrainingQuestionAnswer> {

    /**
     * 根据试题id获取试题答案列表
     */
    List<TrainingQuestionAnswer> getQuestionAnswerList(Long id);
}
