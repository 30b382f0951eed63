/*
 * Declares the service for exam rule detail rows. On top of the generic base service it adds a
 * batch update of detail rows and a lookup of every detail that belongs to one rule id.
 */
package cn.belrilia.services.train.api.service.exam;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.exam.TrainingExamRuleDetail;

import java.util.List;

public interface ITrainingExamRuleDetailService extends IBaseService<TrainingExamRuleDetail> {

    /**
     * 修改规则明细列表
     */
    void updTranExamRuleDetail(List<TrainingExamRuleDetail> trainExamRuleDetails);

    /**
     * @describe 根据规则id获取考试规则-试题明细列表
     * @param ruleId 规则id
     * @return java.util.List<cn.belrilia.services.train.api.entity.exam.TrainingExamRuleDetail>
     */
    List<TrainingExamRuleDetail> getDetailByRuleId(Long ruleId);
}
