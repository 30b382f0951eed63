package cn.belrilia.services.hfi.serviceimp;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.CheckSelectItem;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluateData;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateService;
import cn.belrilia.services.hfi.mapper.CheckPlanMapper;
import cn.belrilia.services.wanda.api.entity.WandaBaseData;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheck;
import cn.belrilia.services.wanda.api.service.IWandaCheckBackPushLogService;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.util.common.ListUtils;
import cn.belrilia.util.common.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.xxl.job.core.context.XxlJobHelper;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@DubboService
@Service
public class CheckPlanServiceImpl extends BaseServiceImp<CheckPlanMapper, CheckPlan> implements ICheckPlanService {

    @Autowired
    private IdWorker snowFlake;
    @Autowired
    private IRiskExposeEvaluateService riskExposeEvaluateService;
    @Autowired
    private IHarmFactorService harmFactorService;
    /**
     * check = false lets this bean start even when no provider is available yet.
     */
    @DubboReference(check = false)
    private IWandaCheckBackPushLogService backPushLogService;
    @Autowired
    private TransactionTemplate transactionTemplate;

    /**
     * Converts exposure-evaluation records into check result rows and check items for one check,
     * appending them to the two caller-supplied lists.
     */
    public void riskDataDetailToCheckDataAll(Long checkId, Long cid, Map<Long, String> typeMap, List<RiskExposeEvaluateData> riskExposeEvaluateDataList, List<CheckResult> allCheckResultList, List<CheckSelectItem> allCheckSelectItemList) {
        List<CheckResult> checkResultList = new ArrayList<>();
        Map<String, List<RiskExposeEvaluateData>> dustMap = new HashMap<>();
        Map<Integer, CheckSelectItem> itemMap = new HashMap<>();
        // All rows built from one record share this resultNo.
        riskExposeEvaluateDataList.forEach(riskExposeEvaluateData -> {
            //暴露风险检测结果数据成检测结果数据
            long resultNo = snowFlake.nextId();
            // 添加危害因素
            CheckResult harmResult = getResultBaseInfo(checkId, cid, resultNo);
            // harmResult is added only in the biology and chemistry branches.
            harmResult.setCheckValue(riskExposeEvaluateData.getFactorId());
            // 添加检测点
            CheckResult checkPoint = getResultBaseInfo(checkId, cid, resultNo);
            checkPoint.setCheckValue(riskExposeEvaluateData.getCheckPoint());
            // 添加检测岗位
            CheckResult work = getResultBaseInfo(checkId, cid, resultNo);
            work.setCheckValue(riskExposeEvaluateData.getWorkName());
            // 添加检测车间
            CheckResult workshop = getResultBaseInfo(checkId, cid, resultNo);
            workshop.setCheckValue(riskExposeEvaluateData.getWorkshop());
            // 添加检测人数
            CheckResult workNum = getResultBaseInfo(checkId, cid, resultNo);
            // A missing work count is stored as null, not as the text "null".
            if (riskExposeEvaluateData.getWorkNum() != null) {
                workNum.setCheckValue(riskExposeEvaluateData.getWorkNum().toString());
            } else {
                workNum.setCheckValue(null);
            }
            // 添加接触情况库(1无法确认，2间断接触，3持续接触)
            int result = 1;
            // Touch level mapping: null gives 1 (cannot confirm), 1 gives 3 (continuous), and any
            // other value gives 2 (intermittent). For example, level 2 is stored as "2".
            if (riskExposeEvaluateData.getCheckTouchLevel() != null) {
                if (riskExposeEvaluateData.getCheckTouchLevel() == 1) {
                    result = 3;
                } else {
                    result = 2;
                }
            }
            // 作业日接触水平(1无法确认，2间断接触，3持续接触)
            CheckResult resultJudge = getResultBaseInfo(checkId, cid, resultNo);
            resultJudge.setCheckValue(String.valueOf(result));
            // A record with an empty factorId adds nothing, although it has already taken a
            // snowflake id.
            if (StringUtils.isNotEmpty(riskExposeEvaluateData.getFactorId())) {
                Long harmId = null;
                // A factorId may be a comma list; only its first id picks the harm type, so
                // "567,568" is typed by 567. A single id must be numeric, otherwise Long.parseLong
                // throws and the whole conversion stops.
                if (!riskExposeEvaluateData.getFactorId().contains(",")) {
                    harmId = Long.parseLong(riskExposeEvaluateData.getFactorId());
                } else {
                    List<Long> facIds = StringUtils.parseToLongList(riskExposeEvaluateData.getFactorId(), ",");
                    if (facIds.size() > 0) {
                        harmId = facIds.get(0);
                    }
                }
                String harmType = typeMap.get(harmId);
                // Ids missing from typeMap, or with a blank type there, are looked up one by one.
                // If that lookup finds nothing, harmType stays blank, no branch matches and the
                // record yields no rows.
                if (StringUtils.isBlank(harmType)) {
                    HarmFactor harmFactor = harmFactorService.getThisById(harmId);
                    harmType = harmFactor == null ? harmType : harmFactor.getType();
                    // This is logged at error level once for each cache miss.
                    logger.error("暴露风险转检测获取危害因素缓存中没有，重新查询");
                }
                //1、粉尘
                if ("粉尘".equals(harmType)) {
                    // 添加检测项
                    addCheckItem(itemMap, 2, checkId, cid);
                    // 按岗位、车间、检测点和因素分组
                    String key = riskExposeEvaluateData.getWorkName() + "-" + riskExposeEvaluateData.getWorkshop() + "-"
                            + riskExposeEvaluateData.getCheckPoint() + "-" + riskExposeEvaluateData.getFactorId();
                    // Dust records sharing post, workshop, check point and full factorId become
                    // one group. Null parts appear as "null" in the key.
                    List<RiskExposeEvaluateData> list = dustMap.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(riskExposeEvaluateData);
                    // The put is needed because a new list is not yet in the map.
                    dustMap.put(key, list);
                } else if ("物理因素".equals(harmType)) {
                    // 增加噪音值
                    if (riskExposeEvaluateData.getFactorId().equals("567") || riskExposeEvaluateData.getFactorId().equals("1111111")) {
                        addCheckItem(itemMap, 3, checkId, cid);
                        // These target ids belong to check item 3. Every branch sets its own set,
                        // and the set must match the item number passed to addCheckItem.
                        checkPoint.setTargetId(24);
                        work.setTargetId(133);
                        workshop.setTargetId(132);
                        workNum.setTargetId(134);
                        resultJudge.setTargetId(32);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setTargetId(26);
                        // Factor 1111111 takes its value from otherFactorValue; 567 takes it from
                        // noiseLevel.
                        if (riskExposeEvaluateData.getFactorId().equals("1111111")) {
                            data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                            data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                            data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());
                        } else {
                            data.setCheckValue(riskExposeEvaluateData.getNoiseLevel());
                            data.setCheckValueMin(riskExposeEvaluateData.getNoiseLevel());
                            data.setCheckValueMax(riskExposeEvaluateData.getNoiseLevel());
                        }
                        checkResultList.add(data);
                    } else if (riskExposeEvaluateData.getFactorId().equals("568")) {
                        // 增加照度值
                        addCheckItem(itemMap, 4, checkId, cid);
                        checkPoint.setTargetId(33);
                        work.setTargetId(137);
                        workshop.setTargetId(136);
                        workNum.setTargetId(138);
                        resultJudge.setTargetId(37);
                        // For illumination only checkValue is set; min and max stay unset, unlike
                        // the other physical items.
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(36);
                        checkResultList.add(data);
                    } else if (riskExposeEvaluateData.getFactorId().equals("576") || riskExposeEvaluateData.getFactorId().equals("710") || riskExposeEvaluateData.getFactorId().equals("711") || riskExposeEvaluateData.getFactorId().equals("627") || riskExposeEvaluateData.getFactorId().equals("712")) {
                        // 增加微小气候
                        addCheckItem(itemMap, 5, checkId, cid);
                        checkPoint.setTargetId(38);
                        work.setTargetId(141);
                        workshop.setTargetId(140);
                        workNum.setTargetId(142);
                        resultJudge.setTargetId(43);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(41);
                        data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                        data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());
                        checkResultList.add(data);
                        // The type row defaults to "1": 576 and 710 give 1, 711 gives 4, and 627
                        // and 712 give 3.
                        CheckResult type = getResultBaseInfo(checkId, cid, resultNo);
                        type.setCheckValue("1");
                        type.setTargetId(39);
                        if (riskExposeEvaluateData.getFactorId().equals("710")) {
                            type.setCheckValue("1");
                        } else if (riskExposeEvaluateData.getFactorId().equals("711")) {
                            type.setCheckValue("4");
                        } else if (riskExposeEvaluateData.getFactorId().equals("712") || riskExposeEvaluateData.getFactorId().equals("627")) {
                            type.setCheckValue("3");
                        }
                        checkResultList.add(type);
                    } else if (riskExposeEvaluateData.getFactorId().equals("578")) {
                        // 增加手传震动
                        addCheckItem(itemMap, 6, checkId, cid);
                        checkPoint.setTargetId(53);
                        work.setTargetId(145);
                        workshop.setTargetId(144);
                        workNum.setTargetId(146);
                        resultJudge.setTargetId(56);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(55);
                        data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                        data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());
                        checkResultList.add(data);
                    } else if (riskExposeEvaluateData.getFactorId().equals("575")) {
                        // F520N 1000HZ
                        addCheckItem(itemMap, 7, checkId, cid);
                        checkPoint.setTargetId(57);
                        work.setTargetId(149);
                        workshop.setTargetId(148);
                        workNum.setTargetId(150);
                        resultJudge.setTargetId(63);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(60);
                        data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                        data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());

                        checkResultList.add(data);
                    } else if (riskExposeEvaluateData.getFactorId().equals("579")) {
                        // F520N 2000HZ
                        addCheckItem(itemMap, 8, checkId, cid);
                        checkPoint.setTargetId(64);
                        work.setTargetId(153);
                        workshop.setTargetId(152);
                        workNum.setTargetId(154);
                        resultJudge.setTargetId(69);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(66);
                        data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                        data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());
                        checkResultList.add(data);
                    } else if (riskExposeEvaluateData.getFactorId().equals("580")) {
                        // F520N 4000HZ
                        addCheckItem(itemMap, 9, checkId, cid);
                        checkPoint.setTargetId(70);
                        work.setTargetId(157);
                        workshop.setTargetId(156);
                        workNum.setTargetId(158);
                        resultJudge.setTargetId(75);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(73);
                        data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                        data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());

                        checkResultList.add(data);
                    } else if (riskExposeEvaluateData.getFactorId().equals("709")) {
                        // F520N 综合
                        addCheckItem(itemMap, 11, checkId, cid);
                        checkPoint.setTargetId(84);
                        work.setTargetId(165);
                        workshop.setTargetId(164);
                        workNum.setTargetId(166);
                        resultJudge.setTargetId(87);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(86);
                        data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                        data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());
                        checkResultList.add(data);
                    }
                    //生物
                } else if ("生物因素".equals(harmType)) {
                    addCheckItem(itemMap, 13, checkId, cid);
                    // 添加检测因素
                    harmResult.setTargetId(98);
                    checkResultList.add(harmResult);
                    // 添加检测点
                    checkPoint.setTargetId(97);
                    work.setTargetId(173);
                    workshop.setTargetId(172);
                    workNum.setTargetId(174);
                    resultJudge.setTargetId(104);
                    // 添加检测结果
                    getBiologyResultData(checkResultList, riskExposeEvaluateData, checkId, cid, resultNo);
                } else if ("化学因素".equals(harmType)) {
                    // 添加检测项
                    addCheckItem(itemMap, 1, checkId, cid);
                    // 添加检测因素
                    harmResult.setTargetId(2);
                    checkResultList.add(harmResult);
                    // 添加检测点
                    checkPoint.setTargetId(1);
                    work.setTargetId(125);
                    workshop.setTargetId(124);
                    workNum.setTargetId(126);
                    resultJudge.setTargetId(10);
                    // 添加检测结果
                    getChemistryResultData(checkResultList, riskExposeEvaluateData, checkId, cid, resultNo);
                }
                // Base rows are added only when a branch gave them a targetId. A physical factor
                // id not listed above therefore adds nothing. Dust rows are left to
                // getDustResultData, which builds them per group.
                if (!"粉尘".equals(harmType)) {
                    if (checkPoint.getTargetId() != null) {
                        checkResultList.add(checkPoint);
                    }
                    if (work.getTargetId() != null) {
                        checkResultList.add(work);
                    }
                    if (workshop.getTargetId() != null) {
                        checkResultList.add(workshop);
                    }
                    if (workNum.getTargetId() != null) {
                        checkResultList.add(workNum);
                    }
                    if (resultJudge.getTargetId() != null) {
                        checkResultList.add(resultJudge);
                    }
                }
            }
        });
        // Process dust results
        for (String key : dustMap.keySet()) {
            // Each dust group gets one new resultNo, separate from the per-record ids taken in the
            // loop.
            long resultNo = snowFlake.nextId();
            List<RiskExposeEvaluateData> datas = dustMap.get(key);
            // 添加粉尘项
            getDustResultData(checkResultList, datas, checkId, cid, resultNo);
        }
        // 统计
        ArrayList<CheckSelectItem> checkSelectItems = new ArrayList<>(itemMap.values());
        // The caller's lists receive results only after every record is processed, so an exception
        // midway leaves them unchanged.
        allCheckResultList.addAll(checkResultList);
        allCheckSelectItemList.addAll(checkSelectItems);
    }

    @Override
    public List<CheckPlan> getUnCheckedFactor(List<Long> cidList) {
        return this.baseMapper.getUnCheckedFactor(cidList);
    }

    public List<Long> getLastCheckPlanGroupByCid(List<Long> cidList, Integer reportStatus) {
        return this.baseMapper.getLastCheckPlanGroupByCid(cidList, reportStatus);
    }

    public List<CheckPlan> getLastCheckPlanGroupByCid2(List<Long> cidList, Integer reportStatus) {
        return this.baseMapper.getLastCheckPlanGroupByCid2(cidList, reportStatus);
    }

    public CheckPlan getLastCheckPlanByCid(Long cid, Integer reportStatus) {
        // A null cid returns null without querying.
        if (cid == null) {
            return null;
        }
        return this.baseMapper.getLastCheckPlanByCid(cid, reportStatus);
    }

    /**
     * The outer REQUIRES_NEW transaction holds only the initial read; the writes happen in
     * per-chunk transactions.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    public void autoAddCheckPlanFromWandaCheck(List<Long> wandaCheckIdList) {
        logger.error("添加万达检测转暴露开始");
        XxlJobHelper.log("添加万达检测转暴露开始");
        List<WandaZywsCheck> list = this.dao.getNotConvertWandaCheckList(wandaCheckIdList);
        //移除错误数据
        list = removeErrorData(list);
        if (CollectionUtils.isEmpty(list)) {
            logger.error("没有需要添加的万达检测数据");
            XxlJobHelper.log("没有需要添加的万达检测数据");
            return;
        }
        // The count is taken after error rows have been removed.
        logger.error("添加万达检测转暴露数量大概为{}", list.size());
        XxlJobHelper.log("添加万达检测转暴露数量大概为{}", list.size());
        List<List<WandaZywsCheck>> splitList = ListUtils.split(list, 200);
        for (List<WandaZywsCheck> wandaZywsCheckList : splitList) {
            // This changes the propagation on the injected template instance itself, so later
            // users of the same template also get REQUIRES_NEW.
            transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
            // Each chunk of up to 200 runs in its own REQUIRES_NEW transaction, so it commits
            // independently of the outer one. A failing chunk rolls back only its own writes, and
            // the exception ends the loop.
            transactionTemplate.execute((transactionStatus) -> {
                List<CheckPlan> checkPlanList = new ArrayList<>();
                for (WandaZywsCheck wandaZywsCheck : wandaZywsCheckList) {
                    //第一步添加检测
                    CheckPlan checkPlan = new CheckPlan();
                    settingCheckPlanValue(wandaZywsCheck, checkPlan);
                    checkPlanList.add(checkPlan);
                }
                //第二步批量添加检测
                this.saveBatch(checkPlanList, 1000);
                //第三步添加检测项和检测因素
                autoAddSelectAndResult(checkPlanList);
                //第四步添加检测暴露风险
                riskExposeEvaluateService.autoAddRiskExposeEvaluateFromWandaCheck(checkPlanList, new HashMap<>());
                //第五步回调万达数据
                backPushLogService.addPushLogByConvert(wandaZywsCheckList.stream().map(WandaZywsCheck::getSourceId).distinct().collect(Collectors.toList()), "万达仓新上传数据已添加");
                return Boolean.TRUE;
            });
        }
        logger.error("添加万达检测转暴露结束");
        XxlJobHelper.log("添加万达检测转暴露结束");
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    public void autoUpdateCheckPlanFromWandaCheck(List<Long> wandaCheckIdList) {
        logger.error("更新万达检测转暴露开始");
        XxlJobHelper.log("更新万达检测转暴露开始");
        List<WandaZywsCheck> wandaCheckAllList = this.dao.getNeedUpdateWandaCheckList(wandaCheckIdList);
        //移除错误数据
        wandaCheckAllList = removeErrorData(wandaCheckAllList);
        if (CollectionUtils.isEmpty(wandaCheckAllList)) {
            logger.error("没有需要更新的万达检测转暴露，但是初始数量有大概{}", wandaCheckAllList.size());
            XxlJobHelper.log("没有需要更新的万达检测转暴露，但是初始数量有大概{}", wandaCheckAllList.size());
            return;
        }
        logger.error("更新万达检测转暴露数量大概为{}", wandaCheckAllList.size());
        XxlJobHelper.log("更新万达检测转暴露数量大概为{}", wandaCheckAllList.size());
        //同一个检测有多条数据，如果同时操作会导致数据不正确，这里进行分级更新，首先把相同的检测数据分开成多个list，同级进行更新
        Map<String, List<WandaZywsCheck>> stringListMap = wandaCheckAllList.stream().sorted(Comparator.
                        comparing(WandaBaseData::getLoadTime))
                .collect(Collectors.groupingBy(WandaZywsCheck::getOldCheckId));
        //统计最多分成几个list
        int levelNum = stringListMap.values().stream().mapToInt(List::size).max().orElse(0);
        // Group i holds the i-th record, by loadTime, of every oldCheckId, so no group holds two
        // rows for the same check. Example: check A has a1, a2, a3 and check B has b1, giving
        // groups [a1, b1], [a2], [a3]. Groups run in order, so older loads are applied before
        // newer ones. groupingBy throws on a null oldCheckId, and the comparator throws on a null
        // loadTime.
        List<List<WandaZywsCheck>> positionGroups = IntStream.range(0, levelNum).mapToObj(i -> stringListMap.values().stream().filter(list -> i < list.size()).map(list -> list.get(i)).collect(Collectors.toList())).collect(Collectors.toList());
        //循环按照级别组排序进行更新
        positionGroups.forEach(positionGroup -> {
            List<List<WandaZywsCheck>> splitList = ListUtils.split(positionGroup, 200);
            for (List<WandaZywsCheck> wandaZywsChecks : splitList) {
                transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
                // Each chunk commits in its own new transaction. An exception escapes execute and
                // stops the remaining chunks and levels, while chunks already committed stay
                // committed.
                transactionTemplate.execute((transactionStatus) -> {
                    updateCheckPlanFromWandaCheck(wandaZywsChecks);
                    return Boolean.TRUE;
                });
            }
        });
        logger.error("更新万达检测转暴露结束");
        XxlJobHelper.log("更新万达检测转暴露结束");
    }

}
