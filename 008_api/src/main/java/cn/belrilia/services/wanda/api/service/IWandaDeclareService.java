/*
 * Declares the service over WandaDeclare records, built on IBaseService. Members cover loading (a
 * maximum business date plus batch insert), per-company lookups that take cid lists and return
 * maps keyed by cid, void maintenance jobs keyed by a year string, and area statistics whose head
 * and list results go back through the process...OtherFieldsNeedReturn calls with two
 * GradeSearchV314 arguments. Several queries come in paged PageInfo and unpaged List forms sharing
 * one parameter type.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.health.compliance.model.ComplianceCompanyDeclareModel;
import cn.belrilia.modules.health.param.SearchParam;
import cn.belrilia.modules.health.supervise.entity.statistics.DeclareAreaModel;
import cn.belrilia.modules.health.vo.base.company.gradev3.GradeSearchV314;
import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.services.wanda.api.entity.WandaDeclare;
import cn.belrilia.services.wanda.api.model.WandaDeclareVo;

import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 申报企业信息 服务类
 * </p>
 */
public interface IWandaDeclareService extends IBaseService<WandaDeclare> {

    Date getMaxBizDate();

    int batchInsert(List<WandaDeclare> inserts);

    PageInfo<WandaDeclare> getWandaDeclareList(JqGridParam jqGridParam, SearchParam searchParam);

    /**
     * Returns one Date per company id; the extra Map carries further query conditions whose keys
     * the implementation defines.
     */
    Map<Long, Date> getEarliestList(List<Long> cids,Map<String, Object> map);

    int countWandaDeclare(Long cid);

    Set<Long> getLastUpdateCid(Date updateTime);

    WandaDeclare getWandaDeclareDetails(Long id);

    WandaDeclare getLastOneWandaDeclareByCid(Long cid);

    List<CompanySuperviseModel> getCidByCode(String creditCode,String unitCode);

    Map<Long, WandaDeclare> getDeclareMapByCid(List<Long> cids);

    void refreshOldWandaDeclareData(String year);

    void warehousingDeclare20240223(String year);

    void importCompanyDeclare20240730(String year);

    void matchWandaDeclareHistoryDate(String year);

    void importCompanyWithReason(String year);

    Map<Long, Integer> countByCids(List<Long> cids);

    List<ComplianceCompanyDeclareModel> getComplianceCompanyDeclareModel(List<Long> cids);

    List<WandaDeclare> getListByCidList(List<Long> cids);

    List<WandaDeclare> getListByCreditCodeList(List<String> creditCode);

    int updateCidBatch(List<WandaDeclare> wandaDeclares);

    DeclareAreaModel statisticsDeclareAreaHeadData(SearchParam searchParam);

    /**
     * Takes a DeclareAreaModel head result, the type statisticsDeclareAreaHeadData returns, plus
     * two GradeSearchV314 searches named for the current page and history, and returns the model
     * to hand back.
     */
    DeclareAreaModel processHeadOtherFieldsNeedReturn(DeclareAreaModel headData, GradeSearchV314 gradeSearchHeadPage, GradeSearchV314 gradeSearchHeadHistory);

    List<DeclareAreaModel> statisticsDeclareAreaListData(SearchParam bean);

    PageInfo<DeclareAreaModel> statisticsDeclareAreaListPage(SearchParam searchParam);

    /**
     * List counterpart of the head processing: accepts a PageInfo of the type
     * statisticsDeclareAreaListPage returns and gives back one of the same element type.
     */
    PageInfo<DeclareAreaModel> processListOtherFieldsNeedReturn(PageInfo<DeclareAreaModel> dataList, GradeSearchV314 gradeSearchListPage, GradeSearchV314 gradeSearchListHistory);

    /**
     * History variants mirror the current statistics with the same SearchParam input, in paged and
     * unpaged form.
     */
    PageInfo<DeclareAreaModel> statisticsDeclareAreaListHistoryPage(SearchParam searchParam);

    List<DeclareAreaModel> statisticsDeclareAreaListHistoryData(SearchParam searchParam);

    List<AreaModel> listHistoryAreaName(SearchParam bean);

    DeclareAreaModel statisticsDeclareAreaHeadDataHistory(SearchParam bean);

    // 中安数据库下同步不匹配的万达申报数据
    PageInfo<WandaDeclare> getNoMatchedConvertList(JqGridParam jqGrid, SearchParam searchParam, Boolean dataSource);
    // wanda同步下载
    WandaDeclareVo getWandaDeclareDetailsInfo(Long id);
    // 本地库同步下载
    PageInfo<Company> getComopanyByUnitCode(JqGridParam jqGrid, SearchParam searchParam);

    /**
     * Takes the same Boolean dataSource flag as getNoMatchedConvertList alongside grid and search
     * parameters.
     */
    PageInfo<CompanySuperviseModel> getComopanyManualDeclare(JqGridParam jqGrid, SearchParam searchParam, Boolean dataSource);

    // 生成正式版申报预览
    void wandaDeclareInfoGenerate(CompanySuperviseModel superviseModel, Long aLong, String sourceId, String zbValue);

    // 生成预览版申报预览
    void wandaDeclareInfoDraft(CompanySuperviseModel superviseModel, Long aLong);

    /**
     * Returns the WandaDeclare rows for the given cids rather than a number, so callers count or
     * filter them themselves.
     */
    List<WandaDeclare> countWandaDeclareValid(List<Long> cids);

    List<CompanySuperviseModel> getCompanyNameRecord(String searchValue,String cid);

}
