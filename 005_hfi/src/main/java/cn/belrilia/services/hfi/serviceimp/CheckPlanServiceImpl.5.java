package cn.belrilia.services.hfi.serviceimp;
import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.modules.health.enums.hccheckplan.WandOpStateEnum;
import cn.belrilia.services.hfi.api.entity.CheckFactor;
import cn.belrilia.services.hfi.api.entity.CheckOverPoint;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.CheckSelectItem;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluate;
import cn.belrilia.services.hfi.api.service.ICheckFactorService;
import cn.belrilia.services.hfi.api.service.ICheckOverPointService;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.ICheckSelectItemService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateService;
import cn.belrilia.services.hfi.mapper.CheckPlanMapper;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheck;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;
import cn.belrilia.services.wanda.api.service.IWandaCheckBackPushLogService;
import cn.belrilia.util.common.StringUtils;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.xxl.job.core.context.XxlJobHelper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class CheckPlanServiceImpl extends BaseServiceImp<CheckPlanMapper, CheckPlan> implements ICheckPlanService {

    @Autowired
    private ICheckOverPointService checkOverPointService;

    @Autowired
    private IRiskExposeEvaluateService riskExposeEvaluateService;

    @Autowired
    private ICheckPlanService checkPlanService;

    @Autowired
    private ICheckFactorService checkFactorService;

    @Autowired
    private ICheckSelectItemService checkSelectItemService;

    @Autowired
    private ICheckResultService checkResultService;

    @DubboReference(check = false)
    private IWandaCheckBackPushLogService backPushLogService;




    @Override
    public void updateCheckPlanFromWandaCheck(List<WandaZywsCheck> wandaCheckAllList) {
        //params init
        List<String> oldWandCheckIdList = wandaCheckAllList.stream().map(WandaZywsCheck::getOldCheckId).collect(Collectors.toList());
        // Source ids key the new factor data. Old check ids key the plan lookup.
        List<String> wandaCheckAllIdList = wandaCheckAllList.stream().map(WandaZywsCheck::getSourceId).collect(Collectors.toList());
        //key : wandacheck id
        Map<String, List<WandaZywsCheckFactors>> wandaDataMap = getWandaZywsCheckFactorsByWandaCheckIds(wandaCheckAllIdList, false);
        //get old checkPlan data from database
        List<CheckPlan> oldCheckPlanList = this.lambdaQuery()
                .in(CheckPlan::getWandaZywsCheckId, oldWandCheckIdList)
                .eq(CheckPlan::getIsValid, true)
                .list();
        // With no valid plans for these old check ids, nothing is updated and no push log is
        // written.
        if (CollectionUtils.isEmpty(oldCheckPlanList)) {
            logger.error("需要更新的历史检测数据为空，应该是不会出现这样的情况，万达的sourceId大概为{}", wandaCheckAllIdList);
            XxlJobHelper.log("需要更新的历史检测数据为空，应该是不会出现这样的情况，万达的sourceId大概为{}", wandaCheckAllIdList);
            return;
        }
        //key : old wanda check id
        Map<String, CheckPlan> oldCheckPlanMap = oldCheckPlanList.stream().collect(Collectors.toMap(CheckPlan::getWandaZywsCheckId, Function.identity(), (a, b) -> {
            // Prefer record with later create date
            int dateCompare = a.getCreateDate().compareTo(b.getCreateDate());
            // Several valid plans can share one old Wanda check id, and only one is updated. The
            // later create date wins; on equal dates the larger id wins.
            if (dateCompare != 0) {
                return dateCompare > 0 ? a : b;
            }
            // If create dates are the same, prefer record with larger id
            return a.getId() > b.getId() ? a : b;
        }));
        //旧的检测主检的ID
        List<Long> oldCheckIdList = oldCheckPlanMap.values().stream().map(CheckPlan::getId).distinct().collect(Collectors.toList());
        //get old checkSelectItem from database
        //key : oldCheckId
        Map<Long, List<Integer>> oldCheckSelectItemMap = checkSelectItemService.lambdaQuery()
                .in(CheckSelectItem::getCheckId, oldCheckIdList)
                .eq(CheckSelectItem::getIsValid, true)
                .select(CheckSelectItem::getCheckId, CheckSelectItem::getItemId)
                .list()
                .stream()
                .filter(Objects::nonNull)
                .collect(Collectors.groupingBy(CheckSelectItem::getCheckId, Collectors.mapping(CheckSelectItem::getItemId, Collectors.toList())));
        //get old checkResult from database
        //key : oldCheckId
        Map<Long, List<CheckResult>> oldCheckResultMap = checkResultService.list(new QueryWrapper<CheckResult>()
                .select("DISTINCT check_id,old_item_id,check_code")
                .lambda()
                .in(CheckResult::getCheckId, oldCheckIdList)
                .eq(CheckResult::getIsValid, true)
        )
                .stream()
                .filter(Objects::nonNull)
                .collect(Collectors.groupingBy(CheckResult::getCheckId));

        //待保存的关联结果
        List<CheckPlan> checkPlans = new ArrayList<>();
        List<CheckSelectItem> checkSelectItemList = new ArrayList<>();
        List<CheckResult> checkResultList = new ArrayList<>();
        List<String> updateList = new ArrayList<>();
        List<String> delList = new ArrayList<>();
        Set<Long> delResultAndSelectList = new HashSet<>();
        //轮询检测
        Iterator<WandaZywsCheck> iterator = wandaCheckAllList.iterator();
        while (iterator.hasNext()) {
            //主检
            WandaZywsCheck wandaCheck = iterator.next();
            //历史主检
            CheckPlan checkPlan = oldCheckPlanMap.get(wandaCheck.getOldCheckId());
            if (checkPlan == null) {
                logger.error("更新万达检测转暴露--异常数据找不到checkPlan:{}", wandaCheck.getSourceId());
                XxlJobHelper.log("更新万达检测转暴露--异常数据找不到checkPlan:{}", wandaCheck.getSourceId());
                continue;
            }
            //设置新的主检信息
            settingCheckPlanValue(wandaCheck, checkPlan);
            //compare old item and new item
            boolean isContinue = compareEachItem(wandaCheck, oldCheckResultMap, checkPlan, oldCheckSelectItemMap, wandaDataMap, delResultAndSelectList, updateList, delList, checkSelectItemList, checkResultList);
            //跳过的检测不参与本次更新
            if (isContinue) {
                // Skipped rechecks and replenishments are removed from the caller's list, so the
                // list must support removal. Checks with no plan are not removed, so they still
                // appear in actUpdateList.
                iterator.remove();
                continue;
            }
            checkPlans.add(checkPlan);
        }
        // If nothing is left to update, return before any backup, deletion or push log.
        if (CollectionUtils.isEmpty(checkPlans)) {
            return;
        }
        // 实际更新的万达检测sourceId，用于写入日志
        List<String> actUpdateList = wandaCheckAllList.stream().filter(Objects::nonNull).map(WandaZywsCheck::getSourceId).distinct().collect(Collectors.toList());
        checkPlanService.saveOrUpdateBatch(checkPlans);
        //update old checkPlan and delete old check over point
        List<Long> checkIdList = checkPlans.stream().map(CheckPlan::getId).collect(Collectors.toList());
        //delete item exposure and over point
        checkOverPointService.remove(new QueryWrapper<CheckOverPoint>().lambda().in(CheckOverPoint::getCheckId, checkIdList));
        // Over points and factor rows are removed for every plan in the batch, including plans
        // whose items did not change.
        checkFactorService.remove(new QueryWrapper<CheckFactor>().lambda().in(CheckFactor::getCheckId, checkIdList));
        //delete old item checkcode under the new check plan
        //backup for the data to be first and deleted later
        updateList.addAll(delList);
        // Updated and deleted old item ids are backed up together in one call. The removeAll
        // afterwards drops every id that is also in delList, so an id reported both updated and
        // deleted is handled only as a delete.
        if (CollectionUtils.isNotEmpty(updateList)) {
            dao.backUpWandCheckUpdateAndDel(updateList, null);
            //keep only the updated items
            updateList.removeAll(delList);
        }
        // Checks with no usable history are reset completely: back up, then remove all their
        // results and selected items. This must run before saveBatch below, or the new selected
        // items of these checks would be removed as well.
        if (CollectionUtils.isNotEmpty(delResultAndSelectList)) {
            dao.backUpWandCheckUpdateAndDel(null, new ArrayList<>(delResultAndSelectList));
            checkResultService.remove(new QueryWrapper<CheckResult>().lambda().in(CheckResult::getCheckId, delResultAndSelectList));
            checkSelectItemService.remove(new QueryWrapper<CheckSelectItem>().lambda().in(CheckSelectItem::getCheckId, delResultAndSelectList));
        }

        // Deletes are soft: rows are marked invalid with op state "delete". The match is on old
        // item id alone, not limited to this batch's check ids, and rows already invalid are left
        // untouched.
        if (CollectionUtils.isNotEmpty(delList)) {
            checkResultService.lambdaUpdate()
                    .set(CheckResult::getIsValid, false)
                    .set(CheckResult::getItemOpState, "delete")
                    .set(CheckResult::getUpdateDate, LocalDateTime.now())
                    .in(CheckResult::getOldItemId, delList)
                    .ne(CheckResult::getIsValid, false).update();
        }
        // Old results of changed items are removed physically by old item id. New results carry
        // the same old item id, so this has to run before they are saved further down.
        if (CollectionUtils.isNotEmpty(updateList)) {
            checkResultService.remove(new QueryWrapper<CheckResult>().lambda().in(CheckResult::getOldItemId, updateList));
        }
        List<CheckSelectItem> collect = checkSelectItemList.stream().filter(Objects::nonNull).distinct().collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(collect)) {
            checkSelectItemService.saveBatch(collect);
        }
        //保存新的检测结果，并更新风险评估
        checkResultService.getFetchResults(checkIdList, checkResultList);
        // If one plan id has several evaluations, the first one is kept.
        Map<Long, Long> checkIdKeyRiskIdValue = riskExposeEvaluateService.getRiskByCheckIdAndDeleteOther(checkIdList)
                .stream()
                .distinct()
                .collect(Collectors.toMap(RiskExposeEvaluate::getCheckPlanId, RiskExposeEvaluate::getId, (k1, k2) -> k1));
        riskExposeEvaluateService.autoAddRiskExposeEvaluateFromWandaCheck(checkPlans, checkIdKeyRiskIdValue);
        // 存入日志
        backPushLogService.addPushLogByConvert(actUpdateList, "重新上传的数据已更新");
    }


    /**
     * compare old item and new item
     *
     * @param wandaCheck
     * @param oldCheckResultMap        历史的子项目数据
     * @param checkPlan                主检对象
     * @param oldCheckSelectItemMap
     * @param wandaDataMap
     * @param delResultAndSelectList
     * @param updateList
     * @param delList
     * @param checkSelectItemList
     * @param checkResultList
     * @return true if the check is to be skipped
     */
    private boolean compareEachItem(WandaZywsCheck wandaCheck, Map<Long, List<CheckResult>> oldCheckResultMap, CheckPlan checkPlan, Map<Long, List<Integer>> oldCheckSelectItemMap, Map<String, List<WandaZywsCheckFactors>> wandaDataMap,
                                    Set<Long> delResultAndSelectList, List<String> updateList, List<String> delList, List<CheckSelectItem> checkSelectItemList, List<CheckResult> checkResultList) {
        //历史子项的数据
        List<CheckResult> oldCheckResultList = oldCheckResultMap.get(checkPlan.getId()) == null ? new ArrayList<>() : oldCheckResultMap.get(checkPlan.getId());
        List<Integer> oldCheckSelectItem = oldCheckSelectItemMap.get(checkPlan.getId()) == null ? new ArrayList<>() : oldCheckSelectItemMap.get(checkPlan.getId());
        if (CollectionUtils.isEmpty(oldCheckResultList)) {
            logger.error("更新万达检测转暴露--有历史主检项目，但是没有子表数据，这部分数据应该不正常，但是也进行了转换，wandaCheck:{}", wandaCheck.getSourceId());
            XxlJobHelper.log("更新万达检测转暴露--有历史主检项目，但是没有子表数据，这部分数据应该不正常，但是也进行了转换，wandaCheck:{}", wandaCheck.getSourceId());
        }
        //key : old item id ,value : old check code
        Map<String, String> oldItemIdAndCheckCodeMap = oldCheckResultList.stream()
                .filter(item3 -> item3 != null
                        && StringUtils.isNotBlank(item3.getOldItemId())
                        && StringUtils.isNotBlank(item3.getCheckCode())
                )
                .collect(Collectors.toMap(CheckResult::getOldItemId, CheckResult::getCheckCode, (a, b) -> a));
        // No old item id with a check code counts as no usable history. Old selected items are
        // ignored so every item is selected again.
        if (CollectionUtils.isEmpty(oldItemIdAndCheckCodeMap)) {
            oldCheckSelectItem = new ArrayList<>();
            // A recheck or replenishment needs the main check's history, so it is skipped rather
            // than converted.
            if (wandaCheck.getCheckOpState().equals(WandOpStateEnum.CHECK_OP_RECHECK.getState())
                    || wandaCheck.getCheckOpState().equals(WandOpStateEnum.CHECK_OP_REPLENISH.getState())) {
                logger.error("更新万达检测转暴露--有历史主检项目，但是是补检复检，必须重新上传主检之后，再重新上传补检复检才可以{}", wandaCheck.getSourceId());
                XxlJobHelper.log("更新万达检测转暴露--有历史主检项目，但是是补检复检，必须重新上传主检之后，再重新上传补检复检才可以{}", wandaCheck.getSourceId());
                return true;
            }
        }
        //万达的因子数据无序
        List<WandaZywsCheckFactors> wandaZywsCheckFactorsList = wandaDataMap.get(wandaCheck.getSourceId());
        // With no factors the plan is still updated, and its over points and factor rows are
        // removed below.
        if (CollectionUtils.isEmpty(wandaZywsCheckFactorsList)) {
            return false;
        }
        // Keep one factor per old item id: the latest load time wins, and on equal load times the
        // larger sourceId hashCode wins. The resulting list has no defined order.
        wandaZywsCheckFactorsList = new ArrayList<>(wandaZywsCheckFactorsList.stream()
                .collect(Collectors.toMap(WandaZywsCheckFactors::getOldItemId, Function.identity(), (a, b) -> {
                    // Prefer record with later load time
                    int dateCompare = a.getLoadTime().compareTo(b.getLoadTime());
                    if (dateCompare != 0) {
                        return dateCompare > 0 ? a : b;
                    }
                    // If load times are the same, prefer record with larger hashcode
                    return a.getSourceId().hashCode() > b.getSourceId().hashCode() ? a : b;
                })).values());

        for (WandaZywsCheckFactors checkFactors : wandaZywsCheckFactorsList) {
            if (checkFactors == null) {
                continue;
            }
            //Delete operation,Delete subtotal
            if (checkFactors.getItemOpState().equals("delete")) {
                // A delete only records the old item id. No result or selected item is built for
                // it.
                delList.add(checkFactors.getOldItemId());
                continue;
            }
            //No usable history: every factor is added again and the old results and selected items of this check are removed
            if (CollectionUtils.isEmpty(oldItemIdAndCheckCodeMap)) {
                checkFactors.setItemOpState(WandOpStateEnum.ITEM_OP_ADD.getState());
                // Marks the whole check for the reset of its results and selected items.
                delResultAndSelectList.add(checkPlan.getId());
            } else {
                String checkCode = oldItemIdAndCheckCodeMap.get(checkFactors.getOldItemId());
                // The old item id is unknown to the history, so it is added and no old rows are
                // touched.
                if (checkCode == null) {
                    checkFactors.setItemOpState(WandOpStateEnum.ITEM_OP_ADD.getState());
                } else if (checkCode.equals(checkFactors.getCheckCode())) {
                    // Same check code as before means nothing changed: no result and no selected
                    // item are built.
                    continue;
                } else {
                    // A changed check code replaces the old results of this old item id.
                    checkFactors.setItemOpState(WandOpStateEnum.ITEM_OP_UPDATE.getState());
                    updateList.add(checkFactors.getOldItemId());
                }
            }
            // A selected item is created only for item ids not already selected on this plan.
            if (!oldCheckSelectItem.contains(checkFactors.getItemId())) {
                CheckSelectItem checkSelectItem = new CheckSelectItem();
                checkSelectItem.setCheckId(checkPlan.getId());
                checkSelectItem.setCid(checkPlan.getCid());
                checkSelectItem.setItemId(checkFactors.getItemId());
                checkSelectItem.setIsValid(true);
                checkSelectItemList.add(checkSelectItem);
            }
            List<CheckResult> results = settingCheckResultValue(checkFactors, checkPlan);
            for (CheckResult result : results) {
                result.setSourceId(checkFactors.getSourceId());
                result.setSourceCheckId(checkFactors.getCheckId());
                result.setItemOpState(checkFactors.getItemOpState());
                result.setOldItemId(checkFactors.getOldItemId());
                result.setCheckCode(checkFactors.getCheckCode());
                result.setIsRisk(checkFactors.getIsRisk());
                result.setReason(checkFactors.getOpReason());
                // Create and update dates both take the factor's load time, not the current time.
                result.setCreateDate(DateUtil.getFromDate(checkFactors.getLoadTime()));
                result.setUpdateDate(DateUtil.getFromDate(checkFactors.getLoadTime()));
            }
            checkResultList.addAll(results);
        }
        return false;
    }

    /**
     * Removes the checks whose source id the mapper reports as erroneous data
     *
     * @param list
     * @return wandaCheckList
     */
    private List<WandaZywsCheck> removeErrorData(List<WandaZywsCheck> list) {
        // Null or empty input is returned as is.
        if (CollectionUtils.isEmpty(list)) {
            return list;
        }
        List<String> collect = list.parallelStream().filter(Objects::nonNull).map(WandaZywsCheck::getSourceId).collect(Collectors.toList());
        // The mapper returns factors; their checkId values are the source ids of checks to drop.
        List<String> errorSourceIdList = dao.getWandaWorkShopNameAndNumDiffer(collect)
                .parallelStream()
                .filter(Objects::nonNull)
                .map(WandaZywsCheckFactors::getCheckId)
                .distinct()
                .collect(Collectors.toList());
        // If no errors are found, the original list instance is returned unchanged.
        if (CollectionUtils.isEmpty(errorSourceIdList)) {
            return list;
        }
        // List.contains makes this filter scale with list size times error count.
        return list.stream().filter(item -> !errorSourceIdList.contains(item.getSourceId())).collect(Collectors.toList());
    }
}
