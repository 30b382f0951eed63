/*
 * Stores occupational hazard test reports and resolves their test points for later use.
 * deleteAndSave and save create any missing organisations from the reports' credit codes before
 * inserting, and deleteAndSave first removes stored reports with the same sourceIds.
 * getNeedConvertToRiskData reads one capped page of reports that have an organisation.
 * getWandaReportPointAndResult loads the points and results of given reports. It maps each point's
 * check item code through a cached dictionary to a harm factor name and then to an own harm
 * factor. Any point that cannot be resolved is written to the back-push log.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.modules.health.thirdOrganization.entity.org.ThirdOrganization;
import cn.belrilia.modules.health.thirdOrganization.service.org.IThirdOrganizationService;
import cn.belrilia.services.wanda.api.entity.WandaBaseData;
import cn.belrilia.services.wanda.api.entity.WandaCheckBackPushLog;
import cn.belrilia.services.wanda.api.entity.WandaDictValue;
import cn.belrilia.services.wanda.api.entity.WandaZywsReportInfo;
import cn.belrilia.services.wanda.api.entity.WandaZywsReportPoint;
import cn.belrilia.services.wanda.api.entity.WandaZywsReportResult;
import cn.belrilia.services.wanda.api.enums.WandDealStateEnm;
import cn.belrilia.services.wanda.api.service.IWandaCheckBackPushLogService;
import cn.belrilia.services.wanda.api.service.IWandaDictionaryService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckService;
import cn.belrilia.services.wanda.api.service.IWandaZywsReportInfoService;
import cn.belrilia.services.wanda.api.service.IWandaZywsReportPointService;
import cn.belrilia.services.wanda.api.service.IWandaZywsReportResultService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaZywsReportInfoMapper;
import cn.belrilia.snowflake.IdWorker;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 职业病危害因素检测报告信息 服务实现类
 * </p>
 *
 */
@Service
@DubboService(timeout = 600000)
public class WandaZywsReportInfoServiceImpl extends ServiceImpl<WandaZywsReportInfoMapper, WandaZywsReportInfo> implements IWandaZywsReportInfoService {

    /**
     * Read by reportId when collecting points for reports.
     */
    @DubboReference
    private IWandaZywsReportPointService pointService;

    /**
     * Read by point sourceId to attach results to points.
     */
    @DubboReference
    private IWandaZywsReportResultService resultService;

    /**
     * Reports which credit codes still need an organisation, and creates the missing ones.
     */
    @DubboReference
    private IThirdOrganizationService thirdOrganizationService;

    /**
     * Supplies the cached check-item-code dictionary and the list of own harm factors.
     */
    @DubboReference
    private IWandaDictionaryService dictionaryService;

    @DubboReference
    private IWandaZywsCheckService checkService;

    /**
     * Receives the log entries written for points whose harm factor cannot be resolved.
     */
    @DubboReference
    private IWandaCheckBackPushLogService backPushLogService;

    @DubboReference(version = "1.0.0", timeout = 60000)
    private IHarmFactorService harmFactorService;

    /**
     * Issues ids for organisations created in addNewOrgForWandaReport.
     */
    @Autowired
    protected IdWorker idworker;

    @Override
    public Date getMaxBizDate() {
        QueryWrapper<WandaZywsReportInfo> queryWrapper = new QueryWrapper<>();
        // The alias lets MAX(load_time) fill the entity's loadTime. The method returns null when
        // there are no rows or no load_time.
        queryWrapper.select("MAX(load_time) AS load_time");

        WandaZywsReportInfo reportInfo = baseMapper.selectOne(queryWrapper);
        if (null != reportInfo && null != reportInfo.getLoadTime()) {
            return reportInfo.getLoadTime();
        }
        return null;
    }

    @Override
    @Transactional
    public List<WandaZywsReportInfo> deleteAndSave(List<WandaZywsReportInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        // Null records and null sourceIds are skipped before the delete condition is built.
        List<String> deleteSourceIdList = list.parallelStream().filter(Objects::nonNull).map(WandaZywsReportInfo::getSourceId).filter(Objects::nonNull).collect(Collectors.toList());
        LambdaQueryWrapper<WandaZywsReportInfo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(WandaZywsReportInfo::getSourceId, deleteSourceIdList);
        //先删除
        if (CollectionUtils.isNotEmpty(deleteSourceIdList)) {
            // This runs only when a sourceId was collected. Organisations are then created after
            // the delete and before the insert. An exception at either step rolls back the delete.
            this.remove(queryWrapper);
        }

        //判断是否需要补充机构
        this.addNewOrgForWandaReport(list);
        //更新
        this.saveBatch(list);
        return list;
    }

    @Transactional
    public List<WandaZywsReportInfo> save(List<WandaZywsReportInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }

        //判断是否需要补充机构
        this.addNewOrgForWandaReport(list);

        //更新
        this.saveBatch(list);
        return list;
    }

    @Override
    public List<WandaZywsReportInfo> getNeedConvertToRiskData(String sourceId) {
        //默认分页，最多取3000条
        PageHelper.startPage(1, 3000, false);
        // PageHelper's startPage just above applies only to this next query. It caps the query at
        // the first 3000 rows and skips the count query, so no other query may run between the
        // two.
        List<WandaZywsReportInfo> needConvertToRiskData = baseMapper.getNeedConvertToRiskData(sourceId);
        // Rows without an orgId are dropped, so the result can be shorter than 3000 even when more
        // rows match.
        return needConvertToRiskData.parallelStream().filter(item -> item != null && item.getOrgId() != null).collect(Collectors.toList());
    }

    @Override
    public List<WandaZywsReportPoint> getWandaReportPointAndResult(List<String> reportIdList) {
        if (CollectionUtils.isEmpty(reportIdList)) {
            return Collections.emptyList();
        }
        // Points belong to reports through reportId, and only rows flagged valid are read.
        List<WandaZywsReportPoint> list = pointService.lambdaQuery().eq(WandaBaseData::getIsValid, true).in(WandaZywsReportPoint::getReportId, reportIdList).list();

        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        // Results point at a point's sourceId, not its id, so these sourceIds form the lookup
        // keys.
        List<String> pointIdList = list.parallelStream().map(WandaZywsReportPoint::getSourceId).distinct().collect(Collectors.toList());

        List<WandaZywsReportResult> reportResults = resultService.lambdaQuery().eq(WandaBaseData::getIsValid, true).in(WandaZywsReportResult::getReportPointId, pointIdList).list();
        // When none of the points has a result, the method returns no points at all, even though
        // points exist.
        if (CollectionUtils.isEmpty(reportResults)) {
            return Collections.emptyList();
        }

        Map<String, List<WandaZywsReportResult>> resultAndPointIdMap = reportResults.parallelStream().collect(Collectors.groupingBy(WandaZywsReportResult::getReportPointId));

        //字典
        //key 检测项目编码 value 对应危害因素名称的字典值
        Map<String, WandaDictValue> riskFactor = dictionaryService.getAllWandZywsReportRiskFactorByCache();
        //获取所有的因素
        List<HarmFactor> ownHarmFactorList = dictionaryService.getOwnHarmFactorList(null);
        // Own harm factors indexed by Chinese name; when two factors share a name, the later one
        // in the list wins.
        Map<String, HarmFactor> ownHarmFactorMap = ownHarmFactorList.parallelStream()
                .collect(Collectors.toMap(HarmFactor::getNameCh, Function.identity(), (v1, v2) -> v2));

        // Synchronized because the parallel stream's peek adds entries from several threads.
        List<WandaCheckBackPushLog> wandaCheckBackPushLogList = Collections.synchronizedList(new ArrayList<>());
        // Each point is changed in place and produces at most one log entry.
        List<WandaZywsReportPoint> collect = list.parallelStream().peek(item -> {

            WandaCheckBackPushLog errorLog = new WandaCheckBackPushLog();

            // Example: a point whose checkItemCode maps to a label that matches an own factor gets
            // the factor's name, id and nature. If the label exists but no factor matches, a type
            // 99 entry is logged. If there is no entry or the label is blank, a type 98 entry is
            // logged.
            WandaDictValue wandaDictValue = riskFactor.get(item.getCheckItemCode());
            if (null != wandaDictValue
                    && StringUtils.isNotBlank(wandaDictValue.getValueLabel())) {
                String factorName = wandaDictValue.getValueLabel();
                item.setCheckItemFactorName(factorName);
                item.setFactorName(factorName);
                HarmFactor factor = ownHarmFactorMap.get(factorName);
                if (null != factor) {
                    item.setFactorId(factor.getId());
                    // Nature is 2 only when hazardNatureStr is exactly 严重; every other value, null
                    // included, gives 1.
                    item.setFactorNature("严重".equals(factor.getHazardNatureStr()) ? 2 : 1);
                }
                else {
                    errorLog.setCheckId(item.getReportId());
                    errorLog.setType(99);
                    errorLog.setDealState(WandDealStateEnm.four.getCode().toString());
                    errorLog.setReason("我们库里不存在该危害因素,主表sourceId:" + item.getReportId() + "该项子表sourceId:" + item.getSourceId());
                    errorLog.setStatus(1);
                    errorLog.setPushDate(new Date());
                    // The entry keys on the point's id, while checkId carries the point's
                    // reportId.
                    errorLog.setSourceId(item.getId());
                    errorLog.setCreateDate(new Date());
                    wandaCheckBackPushLogList.add(errorLog);
                }
            } else {
                errorLog.setCheckId(item.getReportId());
                errorLog.setType(98);
                errorLog.setReason("危害因素id对应字典为空,主表sourceId:" + item.getReportId() + "该项子表sourceId:" + item.getSourceId());
                errorLog.setStatus(1);
                errorLog.setDealState(WandDealStateEnm.four.getCode().toString());
                errorLog.setPushDate(new Date());
                errorLog.setSourceId(item.getId());
                errorLog.setCreateDate(new Date());
                wandaCheckBackPushLogList.add(errorLog);
            }

            // Results are attached whichever branch ran above, so logged points still come back
            // with them. A point with no results gets null.
            item.setReportResultList(resultAndPointIdMap.get(item.getSourceId()));
        }).collect(Collectors.toList());

        // Saved in one batch after collect has run every peek, so all entries are present.
        backPushLogService.saveBatch(wandaCheckBackPushLogList);

        return collect;
    }

    /**
     * Creates one organisation for each credit code the organisation service reports as missing.
     * The fields are copied from the first report carrying that code.
     */
    @Transactional
    public void addNewOrgForWandaReport(List<WandaZywsReportInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Blank credit codes are left out of this map, so a blank code returned below finds no
        // report and is skipped.
        Map<String, List<WandaZywsReportInfo>> map
                = list.stream().filter(item -> StringUtils.isNotBlank(item.getCreditCode()))
                .collect(Collectors.groupingBy(WandaZywsReportInfo::getCreditCode));

        // Unlike the map, this list keeps blank and null codes, and the organisation service
        // receives them.
        List<String> orgCodeList = list.stream().map(WandaZywsReportInfo::getCreditCode).distinct().collect(Collectors.toList());

        List<String> needCreateOrgCodeList = thirdOrganizationService.getNeedCreateOrgCode(orgCodeList);

        for (String orgCode : needCreateOrgCodeList) {
            if (StringUtils.isBlank(orgCode)) {
                continue;
            }
            List<WandaZywsReportInfo> reportInfoList = map.get(orgCode);
            if (CollectionUtils.isEmpty(reportInfoList)) {
                continue;
            }
            // Only the first report for a code supplies the name, credit code and director; later
            // reports with that code add nothing.
            WandaZywsReportInfo reportInfo = reportInfoList.get(0);

            ThirdOrganization newOrg = new ThirdOrganization();
            newOrg.setId(idworker.nextId());
            newOrg.setName(reportInfo.getJgmc());
            newOrg.setCreditCode(reportInfo.getCreditCode());
            newOrg.setLegalPerson(reportInfo.getOrgDirectorName());
            newOrg.setLegalPersonPhone("");
            newOrg.setOrgType(1);
            newOrg.setOrgTypes("1");
            newOrg.setLevel(0);
            newOrg.setRecordManageUnitDicId(0L);
            newOrg.setIsEnable(true);
            newOrg.setHidden(false);
            newOrg.setBusinessStatus((byte) 1);
            newOrg.setCreateBy(0L);
            newOrg.setCreateDate(new Date());
            newOrg.setUpdateBy(0L);
            newOrg.setUpdateDate(new Date());
            newOrg.setOrgSource((byte) 1);
            // One remote create call per missing code, made one at a time in the order the service
            // returned the codes.
            thirdOrganizationService.addAndGetResult(newOrg, new ArrayList<>(), 0);
        }
    }
}
