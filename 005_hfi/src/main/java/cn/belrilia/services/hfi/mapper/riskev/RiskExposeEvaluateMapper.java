/*
 * MyBatis-Plus mapper for RiskExposeEvaluate, with page and self-check queries, area statistics
 * keyed by areaId and areaLevel, id lists, writes that rewrite rows by targetId and sourceId, and
 * an operation log. Methods taking a single model object, EvQueryParam or GradeSearchBaseModel,
 * expose that object's properties to the statement by name. Most other methods name each argument
 * with @Param.
 */
package cn.belrilia.services.hfi.mapper.riskev;

import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluate;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluateData;
import cn.belrilia.services.hfi.api.entity.riskev.RiskPickUpReports;
import cn.belrilia.services.hfi.api.model.grade.CompanyOccTypeVo;
import cn.belrilia.services.hfi.api.model.grade.GradeSearchBaseModel;
import cn.belrilia.services.hfi.api.model.riskev.EvQueryParam;
import cn.belrilia.services.hfi.api.model.riskev.HarmTypeCountModel;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.FactorTouchNumVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.RiskEvaluateSelfCheckVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.RiskExposeEvaluateVo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
* 职业风险分析评估表 服务接口
*/
public interface RiskExposeEvaluateMapper extends BaseMapper<RiskExposeEvaluate> {


    List<RiskExposeEvaluateVo> queryPage(EvQueryParam param);

    List<RiskEvaluateSelfCheckVo> querySelfCheck(Long cid);

    RiskExposeEvaluate getLatestEvByType(@Param("cid") Long cid, @Param("years") List<Integer> years, @Param("type") Integer type, @Param("reportStatus") Integer reportStatus);

    List<RiskExposeEvaluateData> dataListByArea(GradeSearchBaseModel searchModel);

    FactorTouchNumVo collectFactorTouchNumVo(GradeSearchBaseModel searchModel);

    /**
     * The Java name evId differs from the bound name, so the statement must refer to evIds.
     */
    List<RiskExposeEvaluate> queryRiskLevelList(@Param("evIds") List<Long> evId);

    List<Long> getCheckIds();

    List<RiskExposeEvaluate> listRiskEvaluateLasted(@Param("beginDate")Date beginDate, @Param("endDate")Date endDate, @Param("cids")List<Long> cids, @Param("num")Long num);

    /**
     * Each row comes back as a raw Map keyed by column label, with no entity mapping or
     * compile-time typing.
     */
    List<Map> listRiskEvaluateCompanyInfo(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel);

    /**
     * The Set return drops duplicate cids produced across the statement's rows.
     */
    Set<Long> getContactHarmComCidByArea(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel, @Param("isBelongType")Boolean isBelongType);

    /**
     * The single-object return allows at most one row; here isFcImportanceCompany is an Integer
     * while isBelongType is a Boolean.
     */
    RiskPickUpReports harmComNumListByArea(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel, @Param("isBelongType")Boolean isBelongType, @Param("isFcImportanceCompany")Integer isFcImportanceCompany);

    RiskPickUpReports dataListByArea2(GradeSearchBaseModel searchModel);

    List<HarmTypeCountModel> harmOverComNumListByArea(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel, @Param("isBelongType")Boolean isBelongType);

    /**
     * The Java parameter isBelongType2 is bound as isBelongType, the same name the neighbouring
     * area queries use.
     */
    Integer getRiskComNumByArea(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel, @Param("isBelongType")Boolean isBelongType2);

    void invalidRiskEv(@Param("cid") Long cid, @Param("checkDate") LocalDateTime checkDate, @Param("evId") Long evId);

    List<Long> getIsGovernByCid(@Param("cids") List<Long> cids);

    List<Long> getAllRiskByNoChecked();

    /**
     * The raw List leaves element types unchecked; the statement receives it under the name
     * riskId.
     */
    List<RiskExposeEvaluate> getInfoList(@Param("riskId") List riskIds);

    List<CompanyOccTypeVo> getCompanyOccTypeList2(@Param("cids") List<Long> cids, @Param("begin")Date begin, @Param("end") Date end, @Param("status") Byte status);

    List<RiskExposeEvaluate> getLastEv(EvQueryParam param);

    List<RiskExposeEvaluate> getTouchHarmPeople(@Param("riskIdList") List<Long> riskIdList);

    List<RiskExposeEvaluateData> getWorkShopNameAndNumDiffer(@Param("evId") Long evId);

    Integer updateRiskId(@Param("targetId") Long targetId, @Param("sourceId")Long sourceId);

    Integer updateRiskDataId(@Param("targetId") Long targetId, @Param("sourceId")Long sourceId);

    //if_fang_she 计算控制点数
    Integer getRiskDataCountByIfFangShe(@Param("riskId") Long riskId,@Param("ifFangShe")Boolean ifFangShe);

    //根据if_fang_she控制点数获取最近的评估
    Integer getLastReportInfoByIfFangShe(@Param("cid") Long cid,@Param("ifFangShe")Boolean ifFangShe);

    Integer addLog(@Param("id") Long id, @Param("workId") Long workId, @Param("workModule") Byte workModule, @Param("reason") String reason, @Param("operaterId") Long operaterId, @Param("operaterName") String operaterName, @Param("status") Byte status, @Param("companyName") String companyName, @Param("loadTime") LocalDateTime loadTime);

    /**
     * Both reform-item updates bind a List<RiskExposeEvaluate> as list, so their statements
     * iterate entity objects and read their properties.
     */
    Integer updateReformItemBasic(@Param("list") List<RiskExposeEvaluate> list);

    Integer updateReformItemAcceptanceRecord(@Param("list") List<RiskExposeEvaluate> list);

    Integer delTouchHarmPeopleNumber();

    Integer insertTouchHarmPeopleNumber(@Param("list") List<RiskExposeEvaluate> insertList);

    Integer countHazardFactorHarmfulInconformityNum(@Param("cid") Long cid, @Param("factorNature") Byte factorNature);

    List<RiskExposeEvaluate> getListByParam(EvQueryParam utlidQuery);

    /**
     * Bound under its own name noCheckPlanRiskId; the results map to CheckPlan entities rather
     * than RiskExposeEvaluate.
     */
    List<CheckPlan> getCheckIdAndRiskId(@Param("noCheckPlanRiskId") List<Long> noCheckPlanRiskId);
}
