package cn.belrilia.services.hfi.api.service.riskev;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.riskev.MicroCompanyRiskExposeEvaluate;
import cn.belrilia.services.hfi.api.model.riskev.MicroCompanyEvQueryParam;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.MicroCompanyRiskDecisionVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.MicroCompanyRiskExposeEvaluateVo;

import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Service for micro-company risk evaluations. Most methods share their names with
 * IRiskExposeEvaluateService, but they take companyId and return micro-company entity and VO
 * types, so results from the two services are not interchangeable. getIsFangSheRiskInfoComplete
 * returns an Integer flag rather than a boolean, and updateRiskExposeCheckState returns an int
 * result rather than the entity. Callers must compare these values, not treat them as true or
 * false.
 */
public interface IMicroCompanyRiskExposeEvaluateService extends IBaseService<MicroCompanyRiskExposeEvaluate> {
    /**
     * 根据风险ids同步数据
     * @param ids
     */
    void syncData(List<Long> ids);
    /**
     * 获取列表数据
     * @param ids 主键数组
     * @return 实体列表
     */
    List<MicroCompanyRiskExposeEvaluate> getInfoList(List<Long> ids);

    /**
     * 判断防护设施风险信息是否填写完整
     * @param companyId
     * @param orgId
     * @return
     */
    Integer getIsFangSheRiskInfoComplete(Long companyId, Long orgId);

    /**
     * 风险决策
     * @param evId
     * @return
     */
    MicroCompanyRiskDecisionVo queryTouchNumAndLevel(Long evId);

    /**
     * 获取最新的评价信息
     * @param companyId
     * @param type
     * @param checkObject
     * @return
     */
    MicroCompanyRiskExposeEvaluate getLatestEv(Long companyId, Integer type, Integer checkObject);

    /**
     * 获取企业归属于地市的最新风险评价信息
     * @param companyId
     * @return
     */
    MicroCompanyRiskExposeEvaluate getLatestNeedReportEv(Long companyId);

    /**
     * 分页查询风险评价
     * @param queryParam 查询条件
     * @return 评价列表
     */
    PageInfo<MicroCompanyRiskExposeEvaluateVo> queryPage(MicroCompanyEvQueryParam queryParam);

    /**
     * 获取指定企业的冗余数据id
     * @param companyId 企业ID
     * @return
     */
    List<Long> getRedundantSourceTablesIdsIsNotNullByCid(Long companyId);

    /**
     * 查询最新的风险评估记录
     * @param reportStartTime 风险评估记录最近一次评估时间-开始时间
     * @param reportEndTime 风险评估记录最近一次评估时间-结束时间
     * @param orgList 机构ID集合
     * @return 风险评估记录集合
     */
    List<MicroCompanyRiskExposeEvaluate> listRiskEvaluateLasted(Date reportStartTime,Date reportEndTime,List<Long> orgList);

    /**
     * 根据ids查询并返回对象
     * @param ids 风险评价ids
     * @return 评价信息
     */
    Map<Long, MicroCompanyRiskExposeEvaluate> queryByIds(List<Long> ids);

    /**
     * 修改风险评估审核状态
     * @param evId
     * @param processState
     * @param userId
     * @param userName
     * @param userUtil
     * @return 修改结果
     */
    int updateRiskExposeCheckState(Long evId, Integer processState, Long userId, String userName, String userUtil);

    /**
     * 作废风险评估
     * @param evId
     * @param orgId
     */
    void invalidRiskEv(Long evId, Long orgId);
}
