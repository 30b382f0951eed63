package cn.belrilia.services.hfi.serviceimp;
import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckOverPoint;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.model.CheckPlanViewListModel;
import cn.belrilia.services.hfi.api.model.CheckPlanViewModel;
import cn.belrilia.services.hfi.api.model.list.CheckPlanList;
import cn.belrilia.services.hfi.api.model.list.CheckPlanListParam;
import cn.belrilia.services.hfi.api.pojo.bo.CheckPlanCountBo;
import cn.belrilia.services.hfi.api.service.ICheckOverPointService;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.mapper.CheckPlanMapper;
import cn.belrilia.services.wanda.api.entity.WandaCheckBackPushLog;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheck;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;
import cn.belrilia.services.wanda.api.enums.WandCheckBackTypeEnm;
import cn.belrilia.services.wanda.api.service.IWandaCheckBackPushLogService;
import cn.belrilia.util.common.StringUtils;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.xxl.job.core.context.XxlJobHelper;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class is registered as a Spring bean and is also exported as a Dubbo service.
 */
@Service
@DubboService
public class CheckPlanServiceImpl extends BaseServiceImp<CheckPlanMapper, CheckPlan> implements ICheckPlanService {

    @Autowired
    private ICheckOverPointService checkOverPointService;

    @Autowired
    @Lazy
    private ICheckResultService resultService;

    /**
     * With check=false, startup does not fail if no provider is available. A missing provider
     * shows up only when a call is made.
     */
    @DubboReference(check = false)
    private IWandaCheckBackPushLogService backPushLogService;

    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    public void inspectionAndReturnWanda(List<Long> wandaZywsCheckIdList) {
        logger.error("定时任务->校验万达仓数据并退回开始");
        XxlJobHelper.log("定时任务->校验万达仓数据并退回开始");
        // This collects the source IDs returned by the checks so far. A set is used so an ID is
        // held only once.
        Set<String> errorList = new HashSet<>();

        List<WandaZywsCheck> noCheckFactorys = ((CheckPlanMapper) dao).getHaveCheckNoCheckFactorys(wandaZywsCheckIdList);
        List<WandaCheckBackPushLog> pushLogNoDataList = new ArrayList<>();
        for (WandaZywsCheck wandaZywsCheck : noCheckFactorys) {
            if (wandaZywsCheck == null) {
                continue;
            }
            WandaCheckBackPushLog pushLog = new WandaCheckBackPushLog();
            pushLog.setCheckId(wandaZywsCheck.getSourceId());
            pushLog.setCreateDate(wandaZywsCheck.getLoadTime());
            pushLog.setReason("");
            pushLogNoDataList.add(pushLog);
            errorList.add(wandaZywsCheck.getSourceId());
        }
        if (CollectionUtils.isNotEmpty(pushLogNoDataList)) {
            backPushLogService.distinctAddPushLog(pushLogNoDataList, WandCheckBackTypeEnm.noData.getCode());
            String collect = pushLogNoDataList.stream().filter(item->item!=null&&StringUtils.isNotBlank(item.getCheckId())).map(WandaCheckBackPushLog::getCheckId).collect(Collectors.joining(","));
            XxlJobHelper.log("检测主表数据已同步，无有效子表数据{}", collect);
        }

        // IDs are passed as strings here, while the other mapper calls take the Long list. Null
        // IDs are dropped first. The list itself must not be null, because it is streamed here.
        // Rows are grouped by check ID, so each check gets exactly one push log. A row with a null
        // check ID makes groupingBy throw.
        Map<String, List<WandaZywsCheckFactors>> workErrorList = ((CheckPlanMapper) baseMapper).getWandaWorkShopNameAndNumDiffer(wandaZywsCheckIdList.stream().filter(Objects::nonNull).map(String::valueOf).collect(Collectors.toList())).stream().filter(Objects::nonNull).collect(Collectors.groupingBy(WandaZywsCheckFactors::getCheckId));

        // 字表如果部门、车间、岗位相同并且对应人员不同
        List<WandaCheckBackPushLog> pushLogWorkErrorList = new ArrayList<>();
        for (Map.Entry<String, List<WandaZywsCheckFactors>> entry : workErrorList.entrySet()) {
            String key = entry.getKey();
            List<WandaZywsCheckFactors> value = entry.getValue();
            if (StringUtils.isBlank(key) || CollectionUtils.isEmpty(value)) {
                continue;
            }
            // The push log takes its create date from the first factor row of the group.
            WandaZywsCheckFactors factors = value.get(0);
            WandaCheckBackPushLog pushLog = new WandaCheckBackPushLog();
            pushLog.setCheckId(key);
            pushLog.setCreateDate(factors.getLoadTime());
            // Factor names are joined with no separator between them.
            String collect = value.stream().filter(Objects::nonNull).map(WandaZywsCheckFactors::getFactorName).filter(org.apache.commons.lang3.StringUtils::isNotBlank).collect(Collectors.joining());
            pushLog.setReason("部门车间岗位相同但是人员不同:" + collect);
            pushLogWorkErrorList.add(pushLog);

            errorList.add(key);
        }
        if (CollectionUtils.isNotEmpty(pushLogWorkErrorList)) {
            backPushLogService.distinctAddPushLog(pushLogWorkErrorList, WandCheckBackTypeEnm.workError.getCode());
            String collect = pushLogWorkErrorList.stream().filter(item->item!=null&&StringUtils.isNotBlank(item.getCheckId())).map(WandaCheckBackPushLog::getCheckId).collect(Collectors.joining(","));
            XxlJobHelper.log("部门车间岗位相同但是人员不同{}", collect);
        }

        List<WandaZywsCheck> onlyRecheckAndReplenish = ((CheckPlanMapper) baseMapper).getOnlyRecheckAndReplenish(wandaZywsCheckIdList);

        List<WandaCheckBackPushLog> pushLogNoCheckList = new ArrayList<>();
        // Only this third check consults errorList, so a check already returned for missing data
        // or for a personnel mismatch gets no second log here. The first two checks do not filter
        // against each other.
        for (WandaZywsCheck wandaZywsCheck : onlyRecheckAndReplenish) {
            // 已因前面的校验退回的检测不再重复退回
            if (wandaZywsCheck != null && !errorList.contains(wandaZywsCheck.getSourceId())) {
                WandaCheckBackPushLog pushLog = new WandaCheckBackPushLog();
                pushLog.setCheckId(wandaZywsCheck.getSourceId());
                pushLog.setCreateDate(wandaZywsCheck.getLoadTime());
                pushLog.setReason("请确认上传补检复检之前是否有已同步初检，若没有请重新上传此检测和初检");
                pushLogNoCheckList.add(pushLog);
            }
        }
        if (CollectionUtils.isNotEmpty(pushLogNoCheckList)) {
            backPushLogService.distinctAddPushLog(pushLogNoCheckList, WandCheckBackTypeEnm.verifyMain2.getCode());
            String collect = pushLogNoCheckList.stream().filter(item->item!=null&&StringUtils.isNotBlank(item.getCheckId())).map(WandaCheckBackPushLog::getCheckId).collect(Collectors.joining(","));
            XxlJobHelper.log("存在只有复检补检，无有效初检的{}", collect);
        }

        // This runs after all three batches of return logs for this run have been handed to the
        // push-log service.
        backPushLogService.addPushLogByAlreadyPass(wandaZywsCheckIdList);

        backPushLogService.pushNotBackCheckData();
        logger.error("定时任务->校验万达仓数据并退回结束");
        XxlJobHelper.log("定时任务->校验万达仓数据并退回结束");
    }

    public Integer getEarliestCheckYear(Long cid, List<String> checkTypes) {
        if (null == cid || CollectionUtils.isEmpty(checkTypes)) {
            return null;
        }

        // This sorts descending, so it returns the year of the most recent checkDateBegin among
        // the given types. It returns null when cid or the types are missing, or when no row
        // matches.
        CheckPlan checkPlan = this.lambdaQuery()
                .eq(CheckPlan::getCid, cid)
                .in(CheckPlan::getCheckType, checkTypes)
                .isNotNull(CheckPlan::getCheckDateBegin)
                .orderByDesc(CheckPlan::getCheckDateBegin)
                .last("limit 1")
                .one();

        if (null != checkPlan) {
            return checkPlan.getCheckDateBegin().getYear();
        }
        return null;
    }

    public List<CheckPlan> getLastUpdateCid(Date updateDate) {
        if (updateDate == null) {
            // A null date defaults to DateUtils.getStartTime of the moment one day before now.
            updateDate = cn.belrilia.common.util.DateUtils.getStartTime(cn.belrilia.common.util.DateUtils.addDay(new Date(), -1));
        }
        return ((CheckPlanMapper) dao).getLastUpdateCid(updateDate);
    }

    @Override
    public PageInfo<CheckPlan> getNeedConvertFile(int pageNum, int pageSize) {
        // PageHelper paginates only the next query, so startPage must stay directly before the
        // mapper call.
        PageHelper.startPage(pageNum, pageSize);
        List<CheckPlan> list = ((CheckPlanMapper) dao).getNeedConvertFile();
        return new PageInfo<CheckPlan>(list);
    }

    public List<CheckPlan> selectCheckPlanList(CheckPlanListParam param) {
        if (param == null) {
            return Collections.emptyList();
        }
        if (CollectionUtils.isEmpty(param.getReportStatusList())) {
            // When no report status is given, statuses 2 and 3 are used. This default is written
            // back into the caller's param object.
            param.setReportStatusList(Arrays.asList(2, 3));
        }
        return ((CheckPlanMapper) baseMapper).selectCheckPlanList(param);
    }

    public Boolean exitOverStandardLastly(Long cid) {
        // Only the first ID returned for this cid is checked. An empty result, or no over-point
        // record, yields false.
        List<Long> lastCheckPlanGroupByCid = ((CheckPlanMapper) baseMapper).getLastCheckPlanGroupByCid(Collections.singletonList(cid), null);
        if (CollectionUtils.isEmpty(lastCheckPlanGroupByCid)) {
            return false;
        }
        Long checkId = lastCheckPlanGroupByCid.get(0);

        CheckOverPoint checkOverPoint = checkOverPointService.get(checkId);
        if (Objects.isNull(checkOverPoint)) {
            return false;
        }
        return checkOverPoint.getOverPoint() > 0;
    }

    public List<CheckPlanCountBo> collectFinishCheck(List<Long> cidList) {
        return ((CheckPlanMapper) baseMapper).collectFinishCheck(cidList);
    }

    public String getEarlyCheckPlan(Long cid, List<Integer> typeList, Map<String, String> param) {
        if (cid == null) {
            return null;
        }

        // This returns the earliest begin date among plans with report status 2 or 3, formatted by
        // DateUtil.formatDate. It returns null when cid is null or nothing matches.
        CheckPlan one = this.lambdaQuery()
                .eq(CheckPlan::getCid, cid)
                .in(CheckPlan::getCheckType, typeList)
                .in(CheckPlan::getReportStatus, Arrays.asList(2, 3))
                .isNotNull(CheckPlan::getCheckDateBegin)
                .orderByAsc(CheckPlan::getCheckDateBegin)
                .last("limit 1").one();

        if (null != one && one.getCheckDateBegin() != null) {
            return DateUtil.formatDate(one.getCheckDateBegin());
        }
        return null;
    }

    public CheckPlanViewListModel getHcCheckPlanCheckingById(Long checkId) {
        CheckPlanViewListModel data = new CheckPlanViewListModel();
        // A null ID or a missing plan throws, instead of returning an empty model.
        if (checkId == null) {
            throw new RuntimeException("检测id不能为空");
        }
        CheckPlan checkPlan = this.getById(checkId);
        if (checkPlan == null) {
            throw new RuntimeException("检测不存在");
        }
        List<WandaZywsCheck> wandaZywsChecks = new ArrayList<>();
        // 同步万达的过来,要看第三方同步过来的此检测项目是否有初检数据
        if (StringUtils.isNotBlank(checkPlan.getWandaZywsCheckId())) {
            // DISTINCT means each linked source check ID is fetched once.
            List<String> sourceCheckIds = resultService.listObjs(new QueryWrapper<CheckResult>().select("DISTINCT source_check_id").lambda()
                    .eq(CheckResult::getCheckId, checkId).isNotNull(CheckResult::getSourceCheckId), (value) -> String.valueOf(value.toString()));

            if (CollectionUtils.isNotEmpty(sourceCheckIds)) {
                wandaZywsChecks = ((CheckPlanMapper) baseMapper).getWandaCheckInfo(sourceCheckIds);
            }
        }
        // 只有这种万达同步的并且有初检的才返回例如，识别码最新的是复检或者补检,且原先有初检的才需要返回修改信息
        boolean present = wandaZywsChecks.stream().anyMatch(item -> item != null && item.getCheckOpState() != null && (item.getCheckOpState().equals("recheck") || item.getCheckOpState().equals("replenish")));
        if (StringUtils.isBlank(checkPlan.getWandaZywsCheckId()) || !present) {
            CheckPlanViewModel model = new CheckPlanViewModel();
            CheckPlanViewModel supplyModel = ((CheckPlanMapper) baseMapper).supplyCheckPlanViewModel(checkId);
            model.setThirdOrgName(supplyModel.getThirdOrgName());
            model.setCompanyName(supplyModel.getCompanyName());
            model.setId(checkId);
            setCheckPlanViewModel(model, checkPlan);
            data.setBaseCheck(model);
            return data;
        }


        List<CheckPlanViewModel> reChecks = new ArrayList<>();
        List<CheckPlanViewModel> replenishChecks = new ArrayList<>();
        for (WandaZywsCheck item : wandaZywsChecks) {
            if (item == null) {
                continue;
            }
            CheckPlan checkPlanTemp = new CheckPlan();
            settingCheckPlanValue(item, checkPlanTemp);
            checkPlanTemp.setWandaZywsCheckId(item.getSourceId());
            CheckPlanViewModel model = new CheckPlanViewModel();

            model.setCheckOpState(item.getCheckOpState());
            model.setThirdOrgName(item.getOrgName2());
            model.setCompanyName(item.getComName2());
            setCheckPlanViewModel(model, checkPlanTemp);
            // A null, "add" or "update" state fills the base check, which keeps the stored plan's
            // ID. If there are several, the last one wins. Recheck and replenish entries get a
            // null ID. Any other state is dropped.
            if (item.getCheckOpState() != null && !item.getCheckOpState().equals("add") && !item.getCheckOpState().equals("update")) {
                if (item.getCheckOpState().equals("recheck")) {
                    model.setId(null);
                    reChecks.add(model);
                } else if (item.getCheckOpState().equals("replenish")) {
                    model.setId(null);
                    replenishChecks.add(model);
                }

            } else {
                model.setId(checkId);
                data.setBaseCheck(model);
            }
        }
        data.setReChecks(reChecks);
        data.setReplenishChecks(replenishChecks);
        return data;
    }

    public List<CheckPlanList> getCheckPlanListByCids(CheckPlanListParam checkPlanListParam) {
        List<CheckPlanList> list = this.getCheckPlanList(checkPlanListParam);
        return list;
    }

    public void setCheckPlanViewModel(CheckPlanViewModel model, CheckPlan checkPlan) {
        model.setCheckWorkName(checkPlan.getCheckWorkName());
        model.setRegisterName(checkPlan.getRegisterName());
        model.setCheckDateBegin(checkPlan.getCheckDateBegin());
        model.setCheckDateEnd(checkPlan.getCheckDateEnd());
        model.setTargetStandardId(checkPlan.getTargetStandardId());
        model.setCheckType(checkPlan.getCheckType());
        model.setCheckPointMapFileIds(checkPlan.getCheckPointMapFileIds());
        model.setCheckReportFileIds(checkPlan.getCheckReportFileIds());
        model.setGiveReportDate(checkPlan.getGiveReportDate());
        model.setWandaZywsCheckId(checkPlan.getWandaZywsCheckId());
        model.setIndustryName(checkPlan.getIndustryName());
        model.setCreateDate(checkPlan.getCreateDate());
        // Both dates give "begin至end". Only an end date gives "至end". Neither gives an empty
        // string.
        String checkTime = "";
        if (model.getCheckDateBegin() != null) {
            checkTime = model.getCheckDateBegin().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        }
        if (model.getCheckDateEnd() != null) {
            checkTime = checkTime + "至" + model.getCheckDateEnd().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        }
        model.setCheckTime(checkTime);
        LocalDateTime giveReportDate = model.getGiveReportDate();
        if (giveReportDate != null) {
            model.setGiveReportDateStr(giveReportDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        }
        // Standard IDs other than 1 and 2 leave the display text unset. Only a null ID shows "/".
        if (model.getTargetStandardId() == null) {
            model.setTargetStandardStr("/");
        } else {

            if (model.getTargetStandardId().equals(1L)) {
                model.setTargetStandardStr("GBZ 2.1-2007");
            } else if (model.getTargetStandardId().equals(2L)) {
                model.setTargetStandardStr("GBZ 2.1-2019");
            }
        }

        // Check types other than 2, 3 and 4 leave the display text unset. Only a null type shows
        // "/".
        if (model.getCheckType() == null) {
            model.setCheckTypeStr("/");
        } else {

            if (model.getCheckType().equals(2L)) {
                model.setCheckTypeStr("定期检测");
            } else if (model.getCheckType().equals(3L)) {
                model.setCheckTypeStr("现状评价");
            } else if (model.getCheckType().equals(4L)) {
                model.setCheckTypeStr("控评效果评价");
            }
        }
        // File-name maps are built only for Wanda-synced plans.
        if (StringUtils.isNotBlank(model.getWandaZywsCheckId())) {
            if (StringUtils.isNotBlank(model.getCheckReportFileIds())) {
                // Each comma-separated URL maps to its segment after the last "/". For example,
                // "a/b/r.pdf,c/p.png" gives r.pdf and p.png. Duplicate URLs collapse into one
                // entry.
                String[] urls = model.getCheckReportFileIds().split(",");
                Map<String, String> reportFileNameAndUrlMap = new HashMap<>();
                for (int i = 0; i < urls.length; i++) {
                    String[] reportFileName = urls[i].split("/");
                    // split drops trailing empty strings, so "abc/" yields "abc" and a bare "/"
                    // yields nothing and is skipped.
                    if (reportFileName.length > 0) {
                        String url = urls[i];
                        reportFileNameAndUrlMap.put(url, reportFileName[reportFileName.length - 1]);
                    }
                }
                model.setReportFileNameAndUrlMap(reportFileNameAndUrlMap);
            }
            if (StringUtils.isNotBlank(model.getCheckPointMapFileIds())) {
                String[] urls = model.getCheckPointMapFileIds().split(",");
                Map<String, String> pointMapFileNameAndUrlMap = new HashMap<>();
                for (int i = 0; i < urls.length; i++) {
                    String[] pointMapFileName = urls[i].split("/");
                    if (pointMapFileName.length > 0) {
                        String url = urls[i];
                        pointMapFileNameAndUrlMap.put(url, pointMapFileName[pointMapFileName.length - 1]);
                    }
                }
                model.setPointMapFileNameAndUrlMap(pointMapFileNameAndUrlMap);
            }
        }
    }
}
