package cn.belrilia.services.train.api.service.exam;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.exam.TrainingExam;

/**
* @describe 考试表 服务接口
*/
public interface ITrainingExamService extends IBaseService<TrainingExam> {


    /**
     * 生成考试
     */
    void generateExam(Long trainPlanId, Long ruleId);


    /**
     * 通过训练计划id获取考试详情
     */
    TrainingExam getExamInfoByTrainPlanId(Long trainPlanId);

    /**
     * @describe 根据训练计划模板id，查询当前的考试
     *          并重新生成，满足参数条件的考试列表
     * @param templateId 训练计划模板id
     */
    void resetExamByTemplateId(Long templateId);
}
