/*
 * Declares the check plan service on top of the base CheckPlan service. It covers single-plan and
 * id-list lookups, per-company latest and earliest check dates, company and check counts by area,
 * industry type, factor and time range, paged listings, and batch jobs that take lists of ids.
 * Time filters use LocalDateTime throughout except getLastUpdateCid, which takes java.util.Date.
 * Paged results come back as PageHelper PageInfo objects, driven either by a JqGridParam or by an
 * explicit page number and size.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.model.CheckPlanViewListModel;
import cn.belrilia.services.hfi.api.model.ComCheckQueryModel;
import cn.belrilia.services.hfi.api.model.CountParamModel;
import cn.belrilia.services.hfi.api.model.doc.Doc4CheckFile;
import cn.belrilia.services.hfi.api.model.list.CheckPlanList;
import cn.belrilia.services.hfi.api.model.list.CheckPlanListParam;
import cn.belrilia.services.hfi.api.model.belrilia.CheckPlanResultCountMdoel;
import cn.belrilia.services.hfi.api.pojo.bo.CheckPlanCountBo;
import cn.belrilia.services.hfi.api.pojo.bo.ScaleCompanyCheckNumBo;
import cn.belrilia.services.hfi.api.pojo.vo.ComCheckPlanListVo;
import cn.belrilia.services.hfi.api.pojo.vo.ComLatestCheckDate;
import cn.belrilia.services.hfi.api.pojo.vo.HcCheckPlanCountDailyPageParamVo;
import cn.belrilia.services.hfi.api.pojo.vo.HcCheckPlanCountDailyPageVo;
import cn.belrilia.services.hfi.api.pojo.vo.HcCheckPlanCountVo;

import com.github.pagehelper.PageInfo;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ICheckPlanService extends IBaseService<CheckPlan>{

    List<CheckPlan> queryForOverRate();

    List<Long> getAllCid();

    /**
     * Returns only check ids, so a caller that needs full plans must follow up with a lookup such
     * as getMapByIds.
     */
    List<Long> getCheckIdByDateRange(LocalDateTime overstartDate, LocalDateTime overEndDate, Integer type, Integer hcCheckType);

    /**
     * 获取上一个机构，最接近多少天检查的时间 , POI分布使用
     * @param belongOrgId
     * @param comIds
     * @return
     */
    LocalDateTime getLastCheckStartTimeByOrg(Long belongOrgId, List<Long> comIds);

    /**
     * 获取企业最后一次检查时间
     * @return
     */
    List<ComLatestCheckDate> getComLatestCheckDate();

    /**
     * 查询 条件 所有信息，不做限制
     * @param param
     * @return
     */
    List<CheckPlanList> getCheckPlanList(CheckPlanListParam param);

    /**
     * 分页查询
     * @param jqGridParam
     * @param param
     * @param isGetCountNum 是否统计检查报告数、文书申请单、抽检报告
     * @return
     */
    PageInfo<CheckPlanList> getCheckPlanPage(JqGridParam jqGridParam, CheckPlanListParam param, Boolean isGetCountNum);

    /**
     * 移动端获取 存储的筛选检查列表最新一条信息
     * @param param
     * @return
     */
    Long getCheckPlanIdBySearch(CheckPlanListParam param);

    /**
     * 根据筛选条件获取检查信息
     * @param param
     * @return
     */
    List<CheckPlan> getLastCheckPlanInfo(CheckPlanListParam param);

    /**
     * 根据企业性质 年份 统计工商冗余企业
     */
    Integer countComNumByYearByArea(Long areaId, Byte industryType, Integer year, Byte isReform);

    /**
     * 统计指定时间范围 存在检查企业个数  条件：area, industryType
     * @param areaId 必填
     * @param startTime
     * @param endTime
     * @return
     */
    Integer countComNumByTimeRangeByArea(Long areaId, Byte industryType, LocalDateTime startTime, LocalDateTime endTime, Byte isReform);

    /**
     * 统计特定年检查企业个数，按经济类型行业分组 
     */
    Integer countComNumByYearByIndustryByArea(Long areaId, Byte industryType, List<Long> comIds, LocalDateTime startTime, LocalDateTime endTime, Byte isReform);

    /**
     * 统计特定年检查企业个数，按风险因素行业分组
     * @param areaId
     * @param industryType
     * @param factorList
     * @param startTime
     * @param endTime
     * @param isReform
     * @return
     */
    Integer countComNumByTimeRangeByFactorByArea(Long areaId, Byte industryType, List<Long> factorList, LocalDateTime startTime, LocalDateTime endTime, Byte isReform);

    /**
     * 根据时间区间查询分组规模企业数
     * @param areaId
     * @param industryType
     * @param startTime
     * @param endTime
     * @param isReform
     * @return
     */
    List<ScaleCompanyCheckNumBo> countComNumByAreaGroupByScale(Long areaId, Byte industryType, LocalDateTime startTime, LocalDateTime endTime, Byte isReform);

    /**
     * One of three single-plan lookups, alongside getByWorkNo and getByEvaluateId, each using a
     * different key.
     */
    CheckPlan getDetailById(Long id);

    /**
     * Takes a user id besides the check id, as deleteById does, while removeCheckReport takes only
     * an id.
     */
    void reback(Long checkId, Long userId);

    /**
     * Has the same parameters and result type as comCheckPlanCount, so the two differ only in the
     * counting done behind them.
     */
    CheckPlanResultCountMdoel belriliaCount(Integer type, Long orgId);

    CheckPlanResultCountMdoel comCheckPlanCount(Integer type, Long orgId);

    void deleteById(Long checkId, Long userId);

    /**
     * Filters on evaluate id, company id, check type and status together, and returns one plan
     * rather than a list.
     */
    CheckPlan getNotValidHcCheckThirdOrgPlan(Long evaluateId, Long comId, Integer checkType, Integer status);

    CheckPlan getByEvaluateId(Long id);


    /**
     * Keyed on the evaluate id rather than the plan id, like getByEvaluateId.
     */
    void deleteByEvaluateId(Long id);

    List<CheckPlan> getByStartDateAndEndDateRange(Long comId, LocalDateTime updateStartTime, LocalDateTime updateEndTime);

    /**
     * 获取最近一次最近结束，OR  开始
     * @param comId
     * @param startTimeAfter
     * @return
     */
    CheckPlan getLatestByEndDateMin(Long comId, LocalDateTime startTimeAfter);

    /**
     * 最后一次 职业健康检查
     * @param comId
     * @return
     */
    CheckPlan getLatestOccHazardFac(Long comId);

    /**
     * Variant of getLatestByEndDateMin that also filters by type ids; these are Long here, while
     * getEarliestCheckYear takes its types as strings.
     */
    CheckPlan getLatestByEndDateMinAndType(Long comId, LocalDateTime endTime, List<Long> types);

    Map<Long, Long> getCheckIdToStandardId();

    List<Long> getCidList(Long areaId, Byte isReform, LocalDateTime start, LocalDateTime end);

    List<Long> getUnCheckedOverPoint(List<Long> checkIds);

    /**
     * Org ids come in as an array, and the returned map holds an Integer count under each Long org
     * key.
     */
    Map<Long, Integer> countGroupByOrg(Long[] orgIds, Integer projectType, Long factorId, Byte isReform);

    Integer countProjectNum(Integer projectType, Long factorId, Byte isReform, Byte comType);

    /**
     * Returns an array, whereas getOrgIdListByaArea returns a List and has no industryType filter.
     */
    Long[] getOrgIdByArea(Long id, Byte isReform, Byte industryType);

    List<Long> getOrgIdListByaArea(Long id, Byte isReform);

    /**
     * Paged by JqGridParam like getCheckPlanPage, but filtered by a ComCheckQueryModel and
     * returning ComCheckPlanListVo rows.
     */
    PageInfo<ComCheckPlanListVo> comQueryList(ComCheckQueryModel paramModel, JqGridParam param);

    void removeCheckReport(Long id);

    void updateRelevanceStatus(Long comId, Integer relevanceStatus);

    List<Doc4CheckFile> getDoc4CheckFiles(Long checkId, Integer resultStatus);

    /**
     * type is a primitive int here, so unlike the Integer filters elsewhere it cannot be null.
     */
    List<Long> getTpCompanyIdsFromHcCheck(Long areaId, int type);

    /**
     * 获取和卫生监督所有有关的 HcCheckPlan   按时间分组  page
     * @param jqGridParam
     * @param paramVo
     * @return
     */
    PageInfo<HcCheckPlanCountDailyPageVo> getHcCheckPlanCountDailyPage(JqGridParam jqGridParam, HcCheckPlanCountDailyPageParamVo paramVo);

    /**
     * Takes year, org id and area id as filters and returns one count view, not a list.
     */
    HcCheckPlanCountVo getHcCheckPlanCompletedCountByYearAndType(Integer year, Long orgId, Long areaId);

    /**
     * The first of three per-company date lookups: the latest year as an Integer, the latest date,
     * and the first date within a given year.
     */
    Integer getLatestCheckYear(Long comId);


    LocalDateTime  getLatestCheckDate(Long comId);

    LocalDateTime getFirstCheckDateByYear(Long comId, Integer year);

    /**
     * Batch lookup by an id list that returns a map keyed by Long, so callers avoid one query per
     * id; getMapByIds works the same way.
     */
    Map<Long, String> getWorkNameByIds(List<Long> ids);

    Map<Long, CheckPlan> getMapByIds(List<Long> ids);

    /**
     * Takes no year argument, so the caller cannot choose the year; the implementation decides it.
     */
    List<Long> getCidLatestYear();

    /**
     * Takes the same CountParamModel as getReformIds; this method returns a count, and the other
     * returns a list of ids.
     */
    Integer countCheck(CountParamModel model);

    List<Long> getReformIds(CountParamModel model);

    List<CheckPlan> getAllNeedIdAndCheckId();

    /**
     * Takes the check id plus two file id strings and returns a single String, the same shape as
     * getCheckReportFileIds.
     */
    String getCheckPointMapFileIds(Long checkId, String checkPointMapFileId ,String riskPointMapFileId);

    String getCheckReportFileIds(Long checkId, String checkReportFileId ,String recordFileId);

    List<Long> getThirdOrgId(Long evaluateId, String twoCharts,String threeCharts );

    /**
     * startYear is a single Integer bound, not a range, unlike the LocalDateTime windows used
     * elsewhere.
     */
    List<Long> getCidListByFactorAndArea(Long areaId, Byte isReform, Integer startYear, List<Long> factorIdList);

    CheckPlan getByWorkNo(String workNo);

    CheckPlan getLatestByOrgAndCom(Long comId, Long orgId);

    List<Long> getCidByOrgId(Long orgId);

    /**
     * Both this method and getUnCheckedFactor take an id list and return CheckPlan rows, with no
     * time or type filter.
     */
    List<CheckPlan> autoAddAllRiskToCheck(List<Long> ids);
    List<CheckPlan> getUnCheckedFactor(List<Long> ids);

    /**
     * Same inputs as getLastCheckPlanGroupByCid2, but this one returns only ids and the other
     * returns full CheckPlan rows.
     */
    List<Long> getLastCheckPlanGroupByCid(List<Long> cids, Integer checkType);

    List<CheckPlan> getLastCheckPlanGroupByCid2(List<Long> cids, Integer checkType);


    /**
     * Single-company form of the two grouped lookups above.
     */
    CheckPlan getLastCheckPlanByCid(Long comId, Integer checkType);

    /**
     * 执行wandaCheck的自动检查
     * @param idList
     */
    void autoAddCheckPlanFromWandaCheck(List<Long> idList);

    /**
     * 执行wandaCheck的自动更新
     */
    void autoUpdateCheckPlanFromWandaCheck(List<Long> idList);

    /**
     * 执行wandaCheck的自动巡检，及发回
     */
    void inspectionAndReturnWanda(List<Long> idList);

    /**
     * 获取企业最早的检查时间，从今年开始
     * @param comId
     * @param typeList
     * @return
     */
    Integer getEarliestCheckYear(Long comId, List<String> typeList);

    /**
     * Takes java.util.Date rather than LocalDateTime, so a caller holding a LocalDateTime must
     * convert it first.
     */
    List<CheckPlan> getLastUpdateCid(Date secTimeAfter);

    /**
     * Paged by a plain page number and size instead of a JqGridParam.
     */
    PageInfo<CheckPlan> getNeedConvertFile(int pageNum, int pageSize);

    /**
     * Takes the same CheckPlanListParam as getCheckPlanList but returns CheckPlan entities instead
     * of CheckPlanList rows.
     */
    List<CheckPlan> selectCheckPlanList(CheckPlanListParam param);

    /**
     * 检查是否最晚一次检查，是超标
     * @param id
     * @return
     */
    Boolean exitOverStandardLastly(Long id);

    /**
     * Takes a list of company ids and returns CheckPlanCountBo rows.
     */
    List<CheckPlanCountBo> collectFinishCheck(List<Long> cids);

    String getEarlyCheckPlan(Long id, List<Integer> typeids,Map<String, String> searchParam);

    /**
     * 卫监检查，首页部分，表格
     * @param id
     * @return
     */
    CheckPlanViewListModel getHcCheckPlanCheckingById(Long id);

    /**
     * Takes no separate id list, so any company ids must be carried by the CheckPlanListParam.
     */
    List<CheckPlanList> getCheckPlanListByCids(CheckPlanListParam param);
}
