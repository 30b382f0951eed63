/*
 * Reads and updates check plans through the CRUD inherited for CheckPlan plus many named queries.
 * A few queries are inline @Select strings over check_plan and third_organization, and MyBatis
 * resolves the others by method name. Filters are mostly cid, area id with area level and own
 * level, year, or a date window. Several methods return entities from the wanda api package, keyed
 * by Long wanda check ids or String source ids. Methods that return one value go through
 * selectOne, so their statements must yield at most one row.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.CheckOverPoint;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.model.CheckPlanViewModel;
import cn.belrilia.services.hfi.api.model.ComCheckQueryModel;
import cn.belrilia.services.hfi.api.model.CountParamModel;
import cn.belrilia.services.hfi.api.model.OrgCheckNumModel;
import cn.belrilia.services.hfi.api.model.doc.Doc4CheckFile;
import cn.belrilia.services.hfi.api.model.list.CheckPlanList;
import cn.belrilia.services.hfi.api.model.list.CheckPlanListParam;
import cn.belrilia.services.hfi.api.model.belrilia.CountInfoModel;
import cn.belrilia.services.hfi.api.pojo.bo.CheckPlanCountBo;
import cn.belrilia.services.hfi.api.pojo.bo.CheckPointMonthCountBo;
import cn.belrilia.services.hfi.api.pojo.bo.ScaleCompanyCheckNumBo;
import cn.belrilia.services.hfi.api.pojo.vo.ComCheckPlanListVo;
import cn.belrilia.services.hfi.api.pojo.vo.ComLatestCheckDate;
import cn.belrilia.services.hfi.api.pojo.vo.HcCheckPlanCountVo;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheck;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckTarget;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultType;
import org.apache.ibatis.annotations.Select;

public interface CheckPlanMapper extends BaseMapper<CheckPlan> {

    /**
     * distinct returns each cid once even when it has several valid plans, and plans with is_valid
     * false are left out.
     */
    @Select("select distinct cid  from check_plan where is_valid=true")
    @ResultType(Long.class)
    List<Long> getAllCid();

    /**
     * 根据日期范围获取检测报告
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param reportStatus 报告状态
     * @param checkType 检测类型
     * @return 检测id
     */
    List<Long> getCheckIdByDateRange(@Param("startDate") LocalDateTime startDate,
                                     @Param("endDate") LocalDateTime endDate,
                                     @Param("reportStatus") Integer reportStatus,
                                     @Param("checkType") Integer checkType);

    List<ComLatestCheckDate> getComLatestCheckDate();

    /**
     * With one unannotated parameter object, the statement reads CheckPlanListParam properties
     * directly by name; getCheckPlanIdBySearch, getLastCheckPlanInfo and selectCheckPlanList take
     * the same object.
     */
    List<CheckPlanList> getCheckPlanList(CheckPlanListParam queryParam);

    /**
     * Returns one Long through selectOne: null when nothing matches, and a TooManyResultsException
     * if the search yields more than one row.
     */
    Long getCheckPlanIdBySearch(CheckPlanListParam queryParam);

    /**
     * 根据年份统计企业数量的接口
     * @param areaId
     * @param areaLevel
     * @param year
     * @param ownLevel
     * @return
     */
    Integer countComNumByYearByArea(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel, @Param("year") Integer year, @Param("ownLevel") Byte ownLevel);

    /**
     * 根据时间端统计实际检测企业数量的接口
     * @param areaId
     * @param areaLevel
     * @param start
     * @param end
     * @param ownLevel
     * @return
     */
    Integer countComNumByTimeRangeByArea(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel, @Param("start") LocalDateTime start, @Param("end") LocalDateTime end, @Param("ownLevel") Byte ownLevel);

    /**
     * Takes the same area, time and own-level arguments as countComNumByTimeRangeByArea, plus a
     * cids list.
     */
    Integer countComNumByTimeRangeByFactorByArea(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel, @Param("cids") List<Long> cids, @Param("start") LocalDateTime start, @Param("end") LocalDateTime end, @Param("ownLevel") Byte ownLevel);

    /**
     * 根据时间端，企业规模统计企业数量
     * @param areaId
     * @param areaLevel
     * @param start
     * @param end
     * @param ownLevel
     * @return
     */
    List<ScaleCompanyCheckNumBo> countComNumByAreaGroupByScale(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel, @Param("start") LocalDateTime start, @Param("end") LocalDateTime end, @Param("ownLevel") Byte ownLevel);

    /**
     * 按行业统计时间段内的企业数量
     * @return
     */
    Integer countComNumByYearByIndustryByArea(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel,
                                              @Param("industryIds") List<Long> industryIds, @Param("start") LocalDateTime start,
                                              @Param("end") LocalDateTime end, @Param("ownLevel") Byte ownLevel);

    /**
     * 统计该公司截止目前 因子数、实际检测数、报告数、查看数
     * @return
     */
    List<CountInfoModel> countBelriliaInfo(@Param("cid") Long cid);

    /**
     * 统计该公司检测报告
     * @param cid
     * @return
     */
    List<CountInfoModel> comCheckPlanCount(@Param("cid") Long cid);

    /**
     * 获取公司名字
     * @param orgId
     * @return
     */
    @Select("select name from third_organization where id= #{orgId}")
    @ResultType(String.class)
    String getOrgName(@Param("orgId") Long orgId);

    /**
     * Only the id and target_standard_id columns are read, so every other CheckPlan property of
     * each returned row stays unset.
     */
    @Select("select id,target_standard_id from check_plan where is_valid=true;")
    @ResultType(value = CheckPlan.class)
    List<CheckPlan> getCheckIdToStandardId();

    /**
     * 获取该地区的cid
     * @param areaId
     * @param areaLevel
     * @param start
     * @param end
     * @return
     */
    List<Long> getCidList(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel,
                          @Param("start") LocalDateTime start, @Param("end") LocalDateTime end);

    /**
     * 根据cid查询检测报告，看是否有超标点
     * @param cidList
     * @return
     */
    List<Long> getUnCheckedOverPoint(@Param("cidList") List<Long> cidList);

    /**
     * orgIds is an array rather than a List; MyBatis still binds it under the orgIds name, and
     * each result row becomes one OrgCheckNumModel.
     */
    List<OrgCheckNumModel> countGroupByOrg(@Param("orgIds") Long[] orgIds, @Param("year") Integer year,
                                           @Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel);

    /**
     * Takes ownLevel as well, unlike getOrgIdListByArea, which filters by area id and level only.
     */
    List<Long> getOrgIdByArea(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel, @Param("ownLevel") Byte ownLevel);

    /**
     * 根据area获取下面所有的检测机构（租户）id
     * @param areaId
     * @param areaLevel
     * @return
     */
    List<Long> getOrgIdListByArea(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel);

    /**
     * 检测报告台账
     * @param queryModel
     * @return
     */
    List<ComCheckPlanListVo> comQueryList(ComCheckQueryModel queryModel);

    /**
     * Returns the number of updated rows, so 0 means nothing matched checkId; reportStatus is a
     * primitive int and cannot be null.
     */
    int updateReportStatus(@Param("checkId") Long checkId,@Param("reportStatus") int reportStatus);

    /**
     * Same shape as updateReportStatus, for relevanceStatus instead: it returns the updated row
     * count and takes a primitive int.
     */
    int updateRelevanceStatus(@Param("checkId") Long checkId,@Param("relevanceStatus") int relevanceStatus);

    @ResultType(value = Doc4CheckFile.class)
    List<Doc4CheckFile> getDoc4CheckFiles(@Param("cid") Long cid, @Param("year") Integer year);

    /**
     * Returns each third_org_id once for a cid's valid plans whose check_date_begin falls in the
     * given calendar year, narrowed to one edit_status value and one check_service_type value;
     * year() is applied to the column in SQL.
     */
    @Select("select DISTINCT third_org_id from check_plan where is_valid=1 and cid=#{cid} and year(check_date_begin) = #{year} and edit_status=2 and check_service_type = 0")
    @ResultType(value = Long.class)
    List<Long> getTpCompanyIdsFromHcCheck(@Param("cid") Long cid, @Param("year") Integer year);

    /**
     * 查询本年度历史检测主表中对应的检测年度数据
     */
    List<CheckPointMonthCountBo> queryCheckPointMonthCountBoByYear(@Param("cid") Long cid, @Param("year") Integer year);

    /**
     * 根据年度、机构id、指定检测类型 统计当年度订单数和已完成订单数
     *
     * @param year 年度
     * @param thirdOrgId 机构id
     * @param checkType 指定检测类型
     * @return 当年度订单数，和已完成订单数
     */
    HcCheckPlanCountVo getHcCheckPlanCompletedCountByYearAndType(@Param("year") Integer year,
                                                                 @Param("cid") Long thirdOrgId,
                                                                 @Param("checkType") Long checkType);

    /**
     * 查询最新的检测年度
     * @param cid
     * @return
     */
    Integer getLatestCheckYear(@Param("cid") Long cid);
    
    /**
     * 统计监测项目数量
     * @param year
     * @param areaId
     * @param areaLevel
     * @param ownerLevel
     * @return
     */
    Integer countProjectNum(@Param("year") Integer year, @Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel, @Param("ownLevel") Byte ownerLevel);

    /**
     * 统计历史监测
     * @param countParam
     * @return
     */
    Integer countCheck(CountParamModel countParam);

    /**
     * 获取工程改造id
     * @param countParam
     * @return
     */
    List<Long> getReformIds(CountParamModel countParam);

    List<CheckPlan> getAllNeedIdAndCheckId(@Param("type") Integer type);

    /**
     * Returns a single String through selectOne. The time bounds are plain Strings, so the caller
     * sets their format and nothing here checks it; getCheckReportFileIds and getThirdOrgIds take
     * the same cid and window.
     */
    String getCheckPointMapFileIds(@Param("cid") Long cid, @Param("timeStart") String startTime,
                                 @Param("timeEnd") String endTime);

    String getCheckReportFileIds(@Param("cid") Long cid, @Param("timeStart") String startTime,
                                 @Param("timeEnd") String endTime);

    /**
     * Filters by area, a check year and a Long list of harm ids, and returns cids.
     */
    List<Long> getCidListByFactorAndArea(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel, @Param("checkYear") Integer checkYear, @Param("harmIds") List<Long> harmIds);

    List<Long> getThirdOrgIds(@Param("cid") Long cid, @Param("timeStart") String startTime,
                              @Param("timeEnd") String endTime);

    /**
     * One LocalDateTime through selectOne; null when the statement finds no value for the cid.
     */
    LocalDateTime getLatestCheckDate(@Param("cid") Long cid);

    /**
     * Same single-value rule as getLatestCheckDate, with a year added.
     */
    LocalDateTime getFirstCheckDateByYear(@Param("cid") Long cid, @Param("year") Integer year);

    List<Long> getCidByOrgId(@Param("orgId") Long orgId);

    /**
     * The list is bound as cidList, the same name used by getUnCheckedOverPoint and
     * collectFinishCheck.
     */
    List<CheckPlan> getUnCheckedFactor(@Param("cidList")List<Long> cidList);

    /**
     * Returns plan ids, while getLastCheckPlanGroupByCid2 returns whole CheckPlan rows for the
     * same cidList and reportStatus arguments.
     */
    List<Long> getLastCheckPlanGroupByCid(@Param("cidList") List<Long> cidList, @Param("reportStatus") Integer reportStatus);

    List<CheckPlan> getLastCheckPlanInfo(CheckPlanListParam queryParam);

    List<CheckPlan> getLastCheckPlanGroupByCid2(@Param("cidList") List<Long> cidList, @Param("reportStatus") Integer reportStatus);

    /**
     * One-cid form of the two methods above; selectOne requires the statement to reduce the cid's
     * plans to at most one row for the given reportStatus.
     */
    CheckPlan getLastCheckPlanByCid(@Param("cid") Long cid, @Param("reportStatus") Integer reportStatus);

    /**
     * Wanda check ids here are Long, while the factor and target lookups below take String ids.
     */
    List<WandaZywsCheck> getNotConvertWandaCheckList(@Param("wandaCheckIdList") List<Long> wandaCheckIdList);

    List<WandaZywsCheck> getNeedUpdateWandaCheckList(@Param("wandaCheckIdList") List<Long> wandaCheckIdList);

    List<WandaZywsCheckFactors> getWandaWorkShopNameAndNumDiffer(@Param("sourceIdList")List<String> sourceIdList);

    List<WandaZywsCheckFactors> getWandaWorkNumIsNum(@Param("sourceIdList") List<String> oldItemIdList);

    /**
     * Same binding as getWandaWorkNumIsNum: oldItemIdList is passed as sourceIdList.
     */
    List<WandaZywsCheckFactors> getWandaCheckFactorsMaxLoadTime(@Param("sourceIdList") List<String> oldItemIdList);

    /**
     * Takes String wanda check ids, unlike the Long lists of getNotConvertWandaCheckList and
     * getNeedUpdateWandaCheckList.
     */
    List<WandaZywsCheckFactors> getWandaZywsCheckFactorsByWandaCheckIds(@Param("wandaCheckIdList")List<String> wandaCheckIdList);

    /**
     * factorsIdListFinal is bound as factorsIdList, and the result is WandaZywsCheckTarget rows.
     */
    List<WandaZywsCheckTarget> getWandaZywsCheckTargetListByFactorsIds(@Param("factorsIdList")List<String> factorsIdListFinal);

    /**
     * checkIdList is bound as checkIds, and the rows come back as CheckPlanList.
     */
    List<CheckPlanList> getContactCheckHarmsByCheckIds(@Param("checkIds") List<Long> checkIdList);

    /**
     * 查询过去updateDate中的cid和checkId
     * @param updateDate
     * @return
     */
    List<CheckPlan> getLastUpdateCid(@Param("updateDate") Date updateDate);

    List<WandaZywsCheck> getHaveCheckNoCheckFactorys(@Param("wandaCheckIdList") List<Long> wandaCheckIdList);

    /**
     * Bound as wandaZywsCheckIdList, a different name from the wandaCheckIdList used by the
     * neighbouring Wanda queries.
     */
    List<WandaZywsCheck> getOnlyRecheckAndReplenish(@Param("wandaZywsCheckIdList") List<Long> wandaZywsCheckIdList);

    List<CheckPlan> getBackRiskNoUpdateCheck(@Param("idList") List<Long> idList);

    /**
     * Takes no arguments, so the statement alone decides which CheckPlan rows come back.
     */
    List<CheckPlan> getNeedConvertFile();

    /**
     * editCheckIdList is bound as idList, the same name used by getBackRiskNoUpdateCheck.
     */
    List<Long> getAllRiskByNoChecked(@Param("idList") List<Long> editCheckIdList);

    /**
     * Returns CheckPlan entities for the same CheckPlanListParam that getCheckPlanList maps to
     * CheckPlanList rows.
     */
    List<CheckPlan> selectCheckPlanList(CheckPlanListParam queryParam);

    /**
     * 收集已完成的检测报告id
     * @param cidList
     * @return
     */
    List<CheckPlanCountBo> collectFinishCheck(@Param("cidList") List<Long> cidList);

    /**
     * 备份更新检测报告的原始数据
     * @param oldItemIdList
     */
    void backUpWandCheckUpdateAndDel(@Param("oldItemIdList") List<String> oldItemIdList, @Param("checkIdList")List<Long> checkIds);

    /**
     * 根据来源检测id获取检测信息
     * @return
     */
    List<WandaZywsCheck> getWandaCheckInfo(@Param("sourceCheckIds") List<String> sourceCheckIds);

    /**
     * 给定checkId获取CheckPlanViewModel，检测报告相关信息，和快照检测报告
     * @param checkId
     */
    CheckPlanViewModel supplyCheckPlanViewModel(Long checkId);

    /**
     * Bound as riskIds; returns CheckOverPoint rows, the same type that getLastOverCheck in
     * CheckFactorTempMapper returns for a cidList.
     */
    List<CheckOverPoint> getFangSheCountByRiskExposeEvaluateIds(@Param("riskIds") List<Long> riskIds);
}
