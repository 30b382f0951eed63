/*
 * Mapper for WandaDeclare built on HSEMapper. It declares lookups taking cids, credit codes, id
 * sets or a SearchParam, writes taking entities or model lists, and two reads that return maps.
 * Every method runs the MyBatis statement of its own name. @Param values are the names those
 * statements see, and they often differ from the Java parameter names. The @MapKey methods return
 * maps keyed by each result row's cid.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.common.framework.database.mybatis.HSEMapper;
import cn.belrilia.modules.busilog.RecordOperationLog;
import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.model.system.SysParamModel;
import cn.belrilia.modules.health.entity.base.company.CompanyReportInfo;
import cn.belrilia.modules.health.param.SearchParam;
import cn.belrilia.modules.health.supervise.entity.statistics.DeclareAreaModel;
import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.services.wanda.api.entity.WandaDeclare;
import cn.belrilia.services.wanda.api.model.WandaDeclareVo;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

public interface WandaDeclareMapper extends HSEMapper<WandaDeclare> {

    /**
     * Single-valued read: MyBatis returns null when no row comes back and throws
     * TooManyResultsException when more than one does.
     */
    Date getMaxBizDate();

    List<CompanySuperviseModel> getCidByCode(@Param("code") String code, @Param("name") String name);

    /**
     * With an int return, an insert, update or delete statement yields the affected row count; the
     * set reaches the statement as idSet.
     */
    int deleteBatch(@Param("idSet") Set<String> idSet);

    /**
     * 通过可能被合并到一起的id，获取所有的易申报数据
     *
     * @param cid
     * @return
     */
    List<WandaDeclare> getListByCid(@Param("cid") Long cid);

    @MapKey("cid")
    Map<Long, WandaDeclare> getDeclareMapByCid(@Param("list") List<Long> list);

    /**
     * The statement sees the first argument as creditCode and the second as creditCodeList; the
     * Java names id and name play no part.
     */
    List<WandaDeclare> getDeclare20240223List(@Param("creditCode") String id, @Param("creditCodeList") List<String> name);

    /**
     * The entity is exposed as item, so the statement reads its fields as item.field.
     */
    int updateCid(@Param("item") WandaDeclare wandaDeclare);

    int updateImportStatus(@Param("item") WandaDeclare wandaDeclare);

    List<String> getBadDataList();

    /**
     * oldCode is bound as creditCode and sysCode as sysCreditCode; swapping the arguments at a
     * call site swaps the two values inside the statement.
     */
    void updateCreditCode(@Param("creditCode") String oldCode, @Param("sysCreditCode") String sysCode);

    /**
     * The Java list ids is bound as cids.
     */
    List<WandaDeclare> countByCids(@Param("cids") List<Long> ids);

    /**
     * Keyed by cid like getDeclareMapByCid, but the argument is bound as cidList; the map holds at
     * most one entry per distinct cid.
     */
    @MapKey("cid")
    Map<Long, WandaDeclare> getEarliestList(@Param("cidList") List<Long> cidList);

    List<WandaDeclare> getDeclare20240730List(@Param("creditCode") String creditCode);

    List<CompanySuperviseModel> getCompanyByCodes(@Param("creditCodeList") List<String> creditCodeList);

    /**
     * The whole list is bound as list, so one statement receives every entity in a single call
     * rather than one call per row.
     */
    void updateCompanyIsReport(@Param("list") List<WandaDeclare> list);

    // 颍上流程 统计暂存和已提交的数据
    DeclareAreaModel statisticsDeclareAreaHeadData(@Param("param") SearchParam searchParam);

    // 颍上统计列表
    List<DeclareAreaModel> statisticsDeclareAreaListData(@Param("param") SearchParam searchParam);

    // 查询出所有的暂存数据和数据为导入失败
    List<WandaDeclare> queryEconomicMapper();

    // 将所有符合条件的数据存储到中间表
    void insertCompanyReportList(@Param("reportInfoList") List<CompanyReportInfo> reportInfoList);

    // 查询出所有需要进行错误说明的数据
    List<CompanySuperviseModel> queryimportCompanyWithReason(@Param("creditCode") String creditCode);

    //查询行业分类映射
    List<SysParamModel> queryIndustryMapping();

    List<SysParamModel> queryAreaMapping();

    void setIsImport(@Param("unifiedSocialCcList") List<String> unifiedSocialCcList);

    List<Long> judgeContainCompanyType(@Param("param") SearchParam searchParam);

    List<DeclareAreaModel> statisticsDeclareAreaListHistoryPage(@Param("param") SearchParam param);

    List<AreaModel> listHistoryAreaName(@Param("param") SearchParam param);

    DeclareAreaModel statisticsDeclareAreaHeadDataHistory(@Param("param") SearchParam param);

    List<WandaDeclare> getWandaDeclareList(@Param("param") SearchParam param);

    List<WandaDeclare> selectNoMatchedConvertList(@Param("param") SearchParam param);

    /**
     * Single unannotated argument: MyBatis passes the Long straight through and returns null when
     * no row matches.
     */
    WandaDeclareVo selectWandaDeclareVoById(Long key);

    List<Company> selectComopanyByUnitCode(SearchParam searchParam);

    List<CompanySuperviseModel> selectComopanyManualDeclare(SearchParam searchParam);

    /**
     * A Byte result can be null, from no row or a null column, so unboxing it unchecked can throw.
     */
    Byte selectCompanyDataSourceById(Long id);

    /**
     * dataSource is bound as value, so the statement refers to it as value and not as dataSource.
     */
    void updateCompanyDataSourceById(@Param("id") Long id, @Param("value") Integer dataSource, @Param("loginUserId") Long loginUserId);

    void wandaDeclareBindingCompany(@Param("id") Long id, @Param("unifiedSocialCc") String unifiedSocialCc, @Param("loginUserId") Long loginUserId);

    WandaDeclareVo selectWandaDeclareStagingVoById(Long key);

    /**
     * The model is bound as c, giving c.field inside the statement, and userId travels beside it.
     */
    void insertOrUpdateWandaDeclareConversion(@Param("c") CompanySuperviseModel c,@Param("userId") Long userId);

    void delWandaDeclareConversion(@Param("id") Long id, @Param("userId") Long userId);

    void updateCompanyDataById(@Param("c") CompanySuperviseModel arg,@Param("userId") Long userId);

    /**
     * Integer rather than int, so a statement yielding no value returns null instead of raising a
     * MyBatis binding error.
     */
    Integer getCompanySuperviseBycidCount(@Param("cid") Long cid);

    /**
     * declareTime is bound as submitTime; belongType is a primitive int and cannot be passed as
     * null.
     */
    void updCompanySuperviseBycid(@Param("belongType") int belongType,@Param("cid") Long cid,@Param("userId") Long userId,@Param("submitTime") Date declareTime);

    void insertCompanySupervise(@Param("s") CompanySuperviseModel s,@Param("userId") Long userId);

    Integer selectCompanyByNameAndType(@Param("companyType") Integer companyType, @Param("name") String name,@Param("id") Long id);

    /**
     * The log list is bound as entities; if the statement is an insert, the int is the number of
     * rows written.
     */
    int addRecordOperationLog(@Param("entities") List<RecordOperationLog> logs);

    List<CompanySuperviseModel> getOnlyCompanyByUnitCode(@Param("unifiedSocialCc") String unifiedSocialCc,@Param("id") Long id);

    CompanySuperviseModel getCompanyUpdateInfo(Long id);

    List<Long> selectIndustryList(String toString);

    List<WandaDeclare> selectAllNotMatchWandaDeclare(@Param("code") String code);

    void updateCidById(@Param("item") WandaDeclare item);

    List<WandaDeclare> countWandaDeclareValid(@Param("cidList") List<Long> cidList);

    List<CompanySuperviseModel>  getCompanyNameRecord(@Param("code") String code,@Param("name") String name);

    /**
     * Uses the same idSet binding as deleteBatch but returns the matching WandaDeclare rows.
     */
    List<WandaDeclare> selectIdBySourceIds(@Param("idSet") Set<String> idSet);
}
