/*
 * Defines the service for training exam rules and their detail rows, which travel together as
 * TrainingExamRuleAndDetailVo when a rule is added, updated or read. A rule can be fetched by id,
 * by exam type, or by rule type plus exam category. Rules can also be listed whole, listed as a
 * page, or matched against the fields of a sample TrainingExamRule. Its doc comment describes
 * deletion as logical and as covering the rule's detail rows too.
 */
package cn.belrilia.services.train.api.service.exam;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.train.api.entity.exam.TrainingExamRule;
import cn.belrilia.services.train.api.pojo.vo.exam.TrainingExamRuleAndDetailVo;

import com.github.pagehelper.PageInfo;

import java.util.List;

/**
* @describe 训练考试规则表 服务接口
*/
public interface ITrainingExamRuleService extends IBaseService<TrainingExamRule> {

    /**
     * 修改规则与明细列表
     */
    void updTranExamRuleAndDetails(TrainingExamRuleAndDetailVo vo);

    /**
     * 考试规则与明细列表
     */
    List<TrainingExamRuleAndDetailVo> getExamRuleAndDetail();

    /**
     * 根据考试类型获取对应规则配置
     */
    TrainingExamRule getByExamTypeId(Long examTypeId);


    /**
     * 根据规则类型和考试类别获取考试规则
     */
    TrainingExamRuleAndDetailVo getExamRuleAndDetailByRuleAndCategory(Byte ruleType, String examCategory);

    /**
     * 新增规则与明细列表
     */
    void addTranExamRuleAndDetails(TrainingExamRuleAndDetailVo vo);

    /**
     * 根据id返回训练考试规则及详情
     */
    TrainingExamRuleAndDetailVo getTrainingExamRuleAndDetailByRuleId(Long ruleId);
    /**
     * @return List<TrainingExamRuleAndDetailVo>
     * @describe 根据id返回训练考试规则及详情
     * @param trainingExamRuleId
     */
    List<TrainingExamRuleAndDetailVo> listTrainingExamRuleAndDetail(Long trainingExamRuleId);

    /**
     * Paged form of listTrainingExamRuleAndDetail. The jqGrid paging parameters pick the page, and
     * the rows come back wrapped in a PageHelper PageInfo that also carries the paging totals.
     */
    PageInfo<TrainingExamRuleAndDetailVo> listTrainingExamRuleAndDetailPage(JqGridParam param, Long trainingExamRuleId);

    /**
     * @describe 逻辑删除规则，及其关联的规则明细
     * @param id 考试规则表的id
     */
    void deleteTrainingExamRule(Long id);

    /**
     * @return java.util.List<cn.belrilia.services.train.api.entity.exam.TrainingExamRule>
     * @describe 通过传入的trainingExamRule的属性，获取训练考试规则及详情
     * @param trainingExamRule 考试规则类，传入的trainingExamRule的属性，用来查询
     */
    List<TrainingExamRule> listTrainingExamRuleAndDetailByVo(TrainingExamRule trainingExamRule);
}
