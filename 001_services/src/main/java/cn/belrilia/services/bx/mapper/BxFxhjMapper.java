/*
 * MyBatis mapper for BxFxhj that adds custom statements on top of BaseMapper CRUD. They cover a
 * company lookup by id, reform item reads and batch inserts, SysFile insert and conditional
 * search, and aggregate queries that return OnlineDeviceHomeData for home-page and monitoring
 * statistics. The @Param names (cidList, basicList, recordList, file, searchVo) are the keys the
 * mapped SQL must use to reach each argument.
 */
package cn.belrilia.services.bx.mapper;

import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.modules.health.bx.entity.BxFxhj;
import cn.belrilia.modules.health.bx.model.CompanyRegionModel;
import cn.belrilia.modules.health.bx.param.BxFxhjSearchParam;
import cn.belrilia.modules.health.entity.work.reform.ReformItemAcceptanceRecord;
import cn.belrilia.modules.health.entity.work.reform.ReformItemBasic;
import cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring.OnlineDeviceHomeData;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;
import cn.belrilia.modules.platform.sys.model.SysFile;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BxFxhjMapper extends BaseMapper<BxFxhj> {

    /**
     * 通过企业ID查询 对应信息
     * @param companyId
     */
    Company getCompanyInfoById(Long companyId);


    /**
     * Returns ReformItemBasic rows, not ReformItemSource, for the id list bound as cidList.
     */
    List<ReformItemBasic> getReformItemSourceList2(@Param("cidList") List<Long> cidList);

    /**
     * 批量插入
     * @param basicList
     */
    void insertReformItemBasicBatch(@Param("basicList")List<ReformItemBasic> basicList);

    /**
     * 插入归档信息
     * @param records
     */
    void insertReformItemAcceptanceRecordBatch(@Param("recordList")List<ReformItemAcceptanceRecord> records);

    void insertSysFile(SysFile file);

    /**
     * 条件查询关联附件
     * @param file
     * @return
     */
    List<SysFile> selectSysFileCondition(@Param("file")SysFile file);


    /**
     * 获取风险及重大隐患数据
     * @return
     */
    OnlineDeviceHomeData getReformData(@Param("searchVo")HomeIndexSearchVo searchVo);

    /**
     * 获取待处置风险数量
     * @param searchVo
     * @return
     */
    Integer waitRiskNum(@Param("searchVo")HomeIndexSearchVo searchVo);

    /**
     * The four monitoring-risk queries take BxFxhjSearchParam bound as searchVo. getReformData,
     * waitRiskNum and getRiskChangeTrend use the same name for a HomeIndexSearchVo, so the SQL
     * sees different property sets under one prefix.
     */
    List<OnlineDeviceHomeData> getMonitorRiskDataCompanyNum(@Param("searchVo")BxFxhjSearchParam searchVo);

    List<OnlineDeviceHomeData> getMonitorRiskDataHeadRank(@Param("searchVo")BxFxhjSearchParam searchVo);

    List<OnlineDeviceHomeData> getMonitorRiskDataListRank(@Param("searchVo")BxFxhjSearchParam searchVo);

    List<OnlineDeviceHomeData> getMonitorRiskDataListRankAll(@Param("searchVo")BxFxhjSearchParam searchVo);

    List<OnlineDeviceHomeData> getRiskChangeTrend(@Param("searchVo")HomeIndexSearchVo searchVo);

    /**
     * Batch lookup keyed by the cidList ids, returning a list of CompanyRegionModel.
     */
    List<CompanyRegionModel> getRegionByCidBatch(@Param("cidList")List<Long> cidList);
}
