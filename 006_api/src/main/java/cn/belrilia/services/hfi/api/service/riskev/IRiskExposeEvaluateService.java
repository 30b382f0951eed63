package cn.belrilia.services.hfi.api.service.riskev;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluate;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluateData;
import cn.belrilia.services.hfi.api.model.grade.CompanyOccTypeVo;
import cn.belrilia.services.hfi.api.model.grade.GradeSearchBaseModel;
import cn.belrilia.services.hfi.api.model.riskev.ComEvModel;
import cn.belrilia.services.hfi.api.model.riskev.ComEvModelParam;
import cn.belrilia.services.hfi.api.model.riskev.EvQueryParam;
import cn.belrilia.services.hfi.api.model.riskev.QueryPageListReportsParam;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.FactorTouchNumVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.RiskDecisionVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.RiskEvaluateSelfCheckVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.RiskExposeEvaluateVo;

import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 风险评价表 服务类
 * </p>
 */
public interface IRiskExposeEvaluateService extends IBaseService<RiskExposeEvaluate> {

    /**
     * 根据企业和组织机构自动添加评价
     * @param comId 企业ID
     * @param orgId 组织机构ID
     * @return 风险评价实体
     */
    RiskExposeEvaluate autoAddByOrgAndCom(Long comId, Long orgId);

    /**
     * 根据组织机构自动添加评价
     * @param orgId 组织机构ID
     */
    void autoAddByOrg(Long orgId);

    /**
     * 根据监督执法自动添加风险评价信息
     */
    void autoAddRiskExposeEvaluateFromCheck();

    /**
     * 自动生成万达类型的检查信息
     * @param checkPlanList 检查集合
     * @param checkPlanId2CheckId 检查对应关系
     */
    void autoAddRiskExposeEvaluateFromWandaCheck(List<CheckPlan> checkPlanList, Map<Long,Long> checkPlanId2CheckId);

    /**
     * 自动生成职业卫生上报的风险信息
     * @param schId 职卫上报ID
     */
    void autoAddRiskExposeEvaluateFromWandaZywsReport(String schId);

     /**
     * 获取指定企业指定组织机构的最新一次风险评价
     * @param orgId 组织机构ID
     * @param comId 企业ID
     * @return 风险评价实体
     */
    RiskExposeEvaluate getLatestByOrgAndCom(Long orgId, Long comId);

    /**
     * 根据检查ID获取风险评价记录
     * @param checkId
     * @return 风险评价实体
     */
    RiskExposeEvaluate getByCheckId(Long checkId);

    /**
     * 根据检查ID删除评价记录
     * @param checkId 检查ID
     */
    void deleteByCheckId(Long checkId);

    /**
     * 通过企业和组织机构从检查项目评价信息
     * @param orgId
     * @param comId
     * @return
     */
    RiskExposeEvaluate getFromCheckPlanByOrgAndCom(Long orgId, Long comId);

    /**
     * 分页查询风险评价
     * @param queryParam 查询条件
     * @return 评价列表
     */
    PageInfo<RiskExposeEvaluateVo> queryPage(EvQueryParam queryParam);
    /**
     * 风险决策
     * @param evId
     * @return
     */
    RiskDecisionVo queryTouchNumAndLevel(Long evId);
    /**
     * 分页查看报告列表
     * @param listReportsParam 查询入参
     * @return 报告列表
     */
    PageInfo<RiskEvaluateSelfCheckVo> queryPageListReports(QueryPageListReportsParam listReportsParam);
    /**
     * 获取最新的评价信息
     * @param comId
     * @param type 风险评价类型 1现状风险评价 2建设项目预风险评价
     * @param checkObject 输出有效风险评价对象  0不输出 1输出
     * @return
     */
    RiskExposeEvaluate getLatestEv(Long comId, Integer type, Integer checkObject);

    /**
     * 获取企业归属于地市的最新风险评价信息
     * @param comId
     * @return
     */
    RiskExposeEvaluate getLatestNeedReportEv(Long comId);

    /**
     * 获取风险点的重点部位或作业名称
     * @param modelParam 查询条件
     * @return 重点部位或作业名称集合
     */
    List<ComEvModel> comEvModel(ComEvModelParam modelParam);

    /**
     * 根据ids查询并返回对象
     * @param ids 风险评价ids
     * @return 评价信息
     */
    Map<Long, RiskExposeEvaluate> queryByIds(List<Long> ids);

    /**
     * 通过风险评价id更新当前状态信息
     * @param id
     */
    void updateRiskLevel(Long id);
    /**
     * 风险点超标统计
     * @param searchModel
     * @return
     */
    FactorTouchNumVo touchNumStat(GradeSearchBaseModel searchModel);
    /**
     * Has the same parameter and return types as touchNumStat. It returns a FactorTouchNumVo, not
     * a deletion count, whatever the name suggests.
     */
    FactorTouchNumVo deleteKey(GradeSearchBaseModel searchModel);
    /**
     * 通过风险评价
     * @param ids
     * @return
     */
    Map<Long,Integer> queryRiskLevelList(List<Long> ids);
    /***
     * 通过风险评价
     * @param ids
     * @return
     */
    Map<Long, Integer> queryRiskIdLevelMapList(List<Long> ids);

    /**
     * The lowercase "by" differs from the other getters. Search for this exact spelling when
     * looking for callers. It returns every matching evaluation as a list, not only the latest.
     */
    List<RiskExposeEvaluate> getbyOrgId(Long orgId);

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
     * 查询最新的风险评估记录
     * @param reportStartTime 风险评估记录最近一次评估时间-开始时间
     * @param reportEndTime 风险评估记录最近一次评估时间-结束时间
     * @param included 机构ID集合
     * @return 风险评估记录集合
     */
    List<RiskExposeEvaluate> listRiskEvaluateLasted(Date reportStartTime, Date reportEndTime, List<Long> included);

    /**
     * 更新所有风险等级
     */
    List<String> updateRiskLevel();

    /**
     * The elements are raw Maps with no key or value types, so callers must know the keys and cast
     * the values. strategy is a boxed Byte and may be null.
     */
    List<Map> listRiskEvaluateCompanyInfo(Long organizationId, Byte strategy);

    /**
     * page and limit select which slice of evaluations is processed. This lets callers spread a
     * full recalculation over several calls instead of one large pass.
     */
    List<RiskExposeEvaluate> updateRiskLevelAndLog(Integer page, Integer limit);

    /**
     * Works on a list the caller supplies rather than loading one by page. The caller therefore
     * decides exactly which evaluations are touched.
     */
    List<RiskExposeEvaluate> updateRiskLevelNew(List<RiskExposeEvaluate> list);

    /**
     * 评估中危害因素不符合国家标准企业数
     * @param areaId
     * @param type
     * @param containChild 是否包含自己
     * @return
     */
    Integer getContactHarmComNumByArea(Long areaId,Byte type,Boolean containChild);

    /**
     * 评估中危害因素不符合国家标准企业CID
     * @param areaId
     * @param type
     * @param containChild 是否包含自己
     * @return
     */
    Set<Long> getContactHarmComCidByArea(Long areaId,Byte type,Boolean containChild);

    /**
     * 评估中危害因素不符合国家标准企业数
     * @param areaId
     * @param type 0.登记表中的1.登记表中未勾选--危害因素如果全部超标可以不录入到登记表中
     * @param containChild 是否包含自己
     * @param orgId
     * @return
     */
    Map<String, Integer> getContactHarmTypeComNumByArea(Long areaId, Byte type, Boolean containChild,Integer orgId);

    /**
     * 范围内评估中危害因素长期不符合国家标准的接触人员数
     * @param searchModel
     * @return
     */
    Map<String, Integer> getContactHarmTypeStaffNumByArea(GradeSearchBaseModel searchModel);

    /**
     * 范围内风险企业数
     * @param areaId
     * @param type
     * @param containChild 是否包含自己
     * @return
     */
    Integer getRiskComNumByArea(Long areaId,Byte type,Boolean containChild);

    /**
     * 作废风险评价
     * @param evId
     * @param orgId
     */
    void invalidRiskEv(Long evId, Long orgId);

    /**
     * 获取企业监管的部门
     * @param list 企业IDs
     * @return 监管部门ids
     */
    Set<Long> getIsGovern(List<Long> list);

    /**
     * 获取企业下的 车间及作业名称 拼接
     * @param comId 企业iId
     * @return 车间连接名称
     */
    Map<String, RiskExposeEvaluateData> getComConcatWorkAndDept(Long comId);

    /**
     * 获取未检查风险的企业ID
     * @return
     */
    List<Long> getAllRiskByNoChecked();

    /**
     * 获取风险评估信息
     * @param ids
     * @return
     */
    List<RiskExposeEvaluate> getInfoList(List ids);


    /**
     * The result is keyed by company id from companyIdList. startTime and endTime bound the
     * period, and deliveryType is a boxed Byte that may be null.
     */
    Map<Long, CompanyOccTypeVo> getCompanyOccTypeMap(List<Long> companyIdList, Date startTime, Date endTime, Byte deliveryType);

    /**
     * Returns a single evaluation for one company id, unlike most lookups here, which return lists
     * or maps.
     */
    RiskExposeEvaluate getLastInfoToBeReviewedByCid(Long cid);

    /**
     * Returns evaluation entities for the given ids rather than a single number.
     */
    List<RiskExposeEvaluate> getTouchHarmPeopleNumber(List<Long> list);

    /**
     * 风险点超标统计(精确到重点部位以及作业)
     * @param searchModel
     * @return
     */
    FactorTouchNumVo touchNumStat2(GradeSearchBaseModel searchModel);

    /**
     * 风险点超标统计(精确到重点部位以及作业) 根据报告中的接触危害因素统计
     * @param searchModel
     * @return
     */
    FactorTouchNumVo touchNumStatByReport(GradeSearchBaseModel searchModel);

    /**
     * 评价通过插入新数据时，会保存一分老版本
     * @param evaluate 风险评价
     * @return 老版本id
     */
    Long backSubmitChangeOldId(RiskExposeEvaluate evaluate);

    /**
     * 检查ids下的所有风险, 外加一个名为父风险的风险评价,没有就创建一个,并删除其他风险
     * @param checkIds
     * @return 父风险
     */
    List<RiskExposeEvaluate> getRiskByCheckIdAndDeleteOther(List<Long> checkIds);

    /**
     * 获取现状风险评价（无论是否删除）
     * @param orgId 组织机构id
     * @param comId 企业ID
     * @param typeList 风险评价类型 1现状风险评价 2建设项目预风险评价
     * @return
     */
    RiskExposeEvaluate mergerAdiationAndWandaRisk(Long orgId, Long comId, List<Integer> typeList);

    /**
     * 根据父风险更新合并表
     * @param parentRiskExposeEvaluate 父风险评价表
     * @return 更新条数
     */
    Integer updateMergerTableByChildRisk(RiskExposeEvaluate parentRiskExposeEvaluate);

    /**
     * 判断防护设施风险信息是否填写完整
     * @param comId
     * @param orgId
     * @return
     */
    Integer getIsFangSheRiskInfoComplete(Long comId, Long orgId);

    /**
     * 获取指定企业的冗余数据id
     * @param cid 企业ID
     * @return
     */
    List<Long> getRedundantSourceTablesIdsIsNotNullByCid(Long cid);

    /**
     * Returns a list, unlike getLatestEv, which returns a single entity. The filter comes entirely
     * from the EvQueryParam.
     */
    List<RiskExposeEvaluate> getLastEv(EvQueryParam param);

    /**
     * Extra conditions go in a loosely typed String-keyed map next to evParam. Misspelled or
     * wrongly typed keys are not caught at compile time.
     */
    List<RiskExposeEvaluate> getListByParam(EvQueryParam evParam, Map<String,Object> params);

    /**
     * 接触危害因素的从业人数
     */
    void insertTouchHarmPeopleNumber();

    /**
     * Results for one company come back as plain strings, one per entry. Callers receive no ids
     * with which to link them to rows.
     */
    List<String> getWorkShopNameAndNumDiffer(Long comId);

    /**
     * 危害因素符合性不合格企业数
     * @param orgId
     * @param jobAdd
     * @return
     */
    Integer countHazardFactorHarmfulInconformityNum(Long orgId, Byte jobAdd);
}
