package cn.belrilia.services.hfi.serviceimp;
import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckFactor;
import cn.belrilia.services.hfi.api.entity.CheckOverPoint;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.CheckSelectItem;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluate;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluateData;
import cn.belrilia.services.hfi.api.service.ICheckFactorService;
import cn.belrilia.services.hfi.api.service.ICheckOverPointService;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.ICheckSelectItemService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateDataService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateService;
import cn.belrilia.services.hfi.mapper.CheckPlanMapper;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.util.common.StringUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
@DubboService
public class CheckPlanServiceImpl extends BaseServiceImp<CheckPlanMapper, CheckPlan> implements ICheckPlanService {

    @Autowired
    private ICheckOverPointService checkOverPointService;

    @Autowired
    @Lazy
    private ICheckResultService resultService;

    @Autowired
    private IRiskExposeEvaluateService riskExposeEvaluateService;

    @Autowired
    private IRiskExposeEvaluateDataService evaluateDataService;

    @Autowired
    private ICheckFactorService checkFactorService;

    @Autowired
    private FactorService factorService;

    @Autowired
    private ICheckSelectItemService checkSelectItemService;

    @Autowired
    private ICheckResultService checkResultService;

    @Autowired
    protected IdWorker idworker;


    /**
     * 粉尘因子结果获取
     */
    private void getDustResultData(List<CheckResult> checkResultList, List<RiskExposeEvaluateData> datas, Long checkPlanId, Long cid, long resultNo) {
        // Nothing is added when the list is null or empty. The shared fields below come only from
        // the first row; later rows contribute only their own measured values.
        if (datas != null && datas.size() > 0) {

            RiskExposeEvaluateData risk = datas.get(0);
            CheckResult harmResult = this.getResultBaseInfo(checkPlanId, cid, resultNo);
            harmResult.setCheckValue(risk.getFactorId());
            harmResult.setTargetId(12);

            CheckResult checkPoint = this.getResultBaseInfo(checkPlanId, cid, resultNo);
            checkPoint.setCheckValue(risk.getCheckPoint());
            checkPoint.setTargetId(11);

            CheckResult work = this.getResultBaseInfo(checkPlanId, cid, resultNo);
            work.setCheckValue(risk.getWorkName());
            work.setTargetId(129);

            CheckResult workshop = this.getResultBaseInfo(checkPlanId, cid, resultNo);
            workshop.setCheckValue(risk.getWorkshop());
            workshop.setTargetId(128);

            CheckResult workNum = this.getResultBaseInfo(checkPlanId, cid, resultNo);
            workNum.setCheckValue(risk.getWorkName());
            workNum.setTargetId(130);

            checkResultList.add(checkPoint);
            checkResultList.add(work);
            checkResultList.add(workshop);
            checkResultList.add(workNum);
            checkResultList.add(harmResult);
            for (RiskExposeEvaluateData risk1 : datas) {
                // Rows whose factor name contains "总尘" fill target ids 13 to 17 and 193. Every
                // other row, including one with a null factor name, fills 18 to 22 and 195. When
                // several rows match the same branch, each adds its own results, so a target id
                // can repeat.
                if(risk1.getFactorName()!=null && risk1.getFactorName().contains("总尘")) {
                    if (StringUtils.isNotEmpty(risk1.getCtwa())) {
                        // A measured value is stored as a single point: the same string goes into
                        // the value, the minimum and the maximum, with range type 1.
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getCtwa());
                        data.setCheckValueRangeType(1);
                        data.setCheckValueMin(risk1.getCtwa());
                        data.setCheckValueMax(risk1.getCtwa());
                        data.setTargetId(13);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getCmac())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getCmac());
                        data.setCheckValueMin(risk1.getCmac());
                        data.setCheckValueMax(risk1.getCmac());
                        data.setCheckValueRangeType(1);
                        data.setTargetId(14);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getExceedLimit())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getExceedLimit());
                        data.setCheckValueRangeType(1);
                        data.setCheckValueMin(risk1.getExceedLimit());
                        data.setCheckValueMax(risk1.getExceedLimit());
                        data.setTargetId(16);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getPePcTwa())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getPePcTwa());
                        data.setCheckValueRangeType(1);
                        data.setCheckValueMin(risk1.getPePcTwa());
                        data.setCheckValueMax(risk1.getPePcTwa());
                        data.setTargetId(15);
                        checkResultList.add(data);
                    }
                    // The reduction factor is stored as a plain value, without range type, minimum
                    // or maximum.
                    if (StringUtils.isNotEmpty(risk1.getReductionFactor())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getReductionFactor());
                        data.setTargetId(193);
                        checkResultList.add(data);
                    }
                    // Touch level mapping: no level gives 1, level 1 gives 3, and any other level
                    // gives 2. For example, a level of 2 or 0 stores "2".
                    Integer touchLevelValue = 1;
                    if (risk1.getCheckTouchLevel() != null) {
                        if (risk1.getCheckTouchLevel() == 1) {
                            touchLevelValue = 3;
                        } else {
                            touchLevelValue = 2;
                        }
                    }
                    CheckResult resultData = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                    resultData.setCheckValue(touchLevelValue.toString());
                    resultData.setTargetId(17);
                    checkResultList.add(resultData);
                }else{
                    // Same fields as the "总尘" branch, written under the other set of target ids.
                    if (StringUtils.isNotEmpty(risk1.getCtwa())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getCtwa());
                        data.setCheckValueMin(risk1.getCtwa());
                        data.setCheckValueMax(risk1.getCtwa());
                        data.setCheckValueRangeType(1);
                        data.setTargetId(18);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getCmac())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getCmac());
                        data.setCheckValueRangeType(1);
                        data.setCheckValueMin(risk1.getCmac());
                        data.setCheckValueMax(risk1.getCmac());
                        data.setTargetId(19);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getExceedLimit())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getExceedLimit());
                        data.setCheckValueRangeType(1);
                        data.setCheckValueMin(risk1.getExceedLimit());
                        data.setCheckValueMax(risk1.getExceedLimit());
                        data.setTargetId(21);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getPePcTwa())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getPePcTwa());
                        data.setCheckValueRangeType(1);
                        data.setCheckValueMin(risk1.getPePcTwa());
                        data.setCheckValueMax(risk1.getPePcTwa());
                        data.setTargetId(20);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getReductionFactor())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getReductionFactor());
                        data.setTargetId(195);
                        checkResultList.add(data);
                    }
                    Integer touchLevelValue = 1;
                    if (risk1.getCheckTouchLevel() != null) {
                        if (risk1.getCheckTouchLevel() == 1) {
                            touchLevelValue = 3;
                        } else {
                            touchLevelValue = 2;
                        }
                    }
                    CheckResult resultData = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                    resultData.setCheckValue(touchLevelValue.toString());
                    resultData.setTargetId(22);
                    checkResultList.add(resultData);
                }
            }
        }
    }

    /**
     * 生物因子结果获取
     */
    private void getBiologyResultData(List<CheckResult> checkResultList, RiskExposeEvaluateData risk, Long checkId, Long cid, long resultNo) {
        // Each optional concentration adds a result only when it is non-empty, so a row with no
        // values adds nothing.
        if (StringUtils.isNotEmpty(risk.getCtwa())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCtwa());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCtwa());
            data.setCheckValueMax(risk.getCtwa());
            data.setTargetId(101);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCstel())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCstel());
            data.setCheckValueMin(risk.getCstel());
            data.setCheckValueMax(risk.getCstel());
            data.setCheckValueRangeType(1);
            data.setTargetId(102);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCste())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCste());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCste());
            data.setCheckValueMax(risk.getCste());
            data.setTargetId(103);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCmac())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCmac());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCmac());
            data.setCheckValueMax(risk.getCmac());
            data.setTargetId(99);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCme())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCme());
            data.setCheckValueMin(risk.getCme());
            data.setCheckValueMax(risk.getCme());
            data.setCheckValueRangeType(1);
            data.setTargetId(100);
            checkResultList.add(data);
        }
    }


    /**
     * 化学因子结果获取
     */
    private void getChemistryResultData(List<CheckResult> checkResultList, RiskExposeEvaluateData risk, Long checkId, Long cid, Long resultNo) {
        // Chemical factors store the same single-point values as the other factor types, under
        // target ids 3 to 9 and 192.
        if (StringUtils.isNotEmpty(risk.getCtwa())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCtwa());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCtwa());
            data.setCheckValueMax(risk.getCtwa());
            data.setTargetId(3);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCstel())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCstel());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCstel());
            data.setCheckValueMax(risk.getCstel());
            data.setTargetId(4);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCste())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCste());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCste());
            data.setCheckValueMax(risk.getCste());
            data.setTargetId(7);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCmac())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCmac());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCmac());
            data.setCheckValueMax(risk.getCmac());
            data.setTargetId(5);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCme())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCme());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCme());
            data.setCheckValueMax(risk.getCme());
            data.setTargetId(6);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getPePcTwa())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getPePcTwa());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getPePcTwa());
            data.setCheckValueMax(risk.getPePcTwa());
            data.setTargetId(8);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getExceedLimit())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getExceedLimit());
            data.setCheckValueMin(risk.getExceedLimit());
            data.setCheckValueMax(risk.getExceedLimit());
            data.setCheckValueRangeType(1);
            data.setTargetId(9);
            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(risk.getReductionFactor())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getReductionFactor());
            data.setTargetId(192);
            checkResultList.add(data);
        }
    }


    /**
     * 自动暴露风险转检测数据(清除以前由风险暴露转入且未被修改的检测数据,重新转换)
     */
    @Override
    @Transactional
    public List<CheckPlan> autoAddAllRiskToCheck(List<Long> idList) {
        // Runs in one transaction, so a runtime exception in any step rolls back the deletions
        // together with the new inserts.
        logger.info("暴露风险转检测数据,开始同步....");
        long start = System.currentTimeMillis();
        //1.获得需要备份的检测信息(之前自动生成且未被修改的检测信息)
        Map<Long, Long> backRiskNoUpdateCheckMap = new HashMap<>();
        List<CheckPlan> backRiskNoUpdateCheckList = baseMapper.getBackRiskNoUpdateCheck(idList);
        //2.清除相关联的检测信息
        if (CollectionUtils.isNotEmpty(backRiskNoUpdateCheckList)) {
            // Maps each risk evaluation id to its previous check id. When two old checks share one
            // evaluation, the merge keeps the later id, so only that id is reused.
            backRiskNoUpdateCheckMap = backRiskNoUpdateCheckList.stream().collect(Collectors.toMap(CheckPlan::getRiskExposeEvaluateId, BaseEntity::getId, (v1, v2) -> v2));
            // All old check ids are deleted below, including any that are not kept in the map.
            List<Long> checkIdBackList = backRiskNoUpdateCheckList.stream()
                    .map(BaseEntity::getId)
                    .collect(Collectors.toList());
            //清除检测数据
            baseMapper.deleteBatchIds(checkIdBackList);
            //清除检测选中数据
            LambdaQueryWrapper<CheckSelectItem> itemWrapper = new LambdaQueryWrapper<>();
            // Child rows for the old checks are removed here so that the regenerated checks, which
            // may reuse these ids, do not pick them up.
            itemWrapper.in(CheckSelectItem::getCheckId, checkIdBackList);
            checkSelectItemService.remove(itemWrapper);
            //清除检测详情数据
            LambdaQueryWrapper<CheckResult> resultWrapper = new LambdaQueryWrapper<>();
            resultWrapper.in(CheckResult::getCheckId, checkIdBackList);
            checkResultService.remove(resultWrapper);
            //清除超限点信息表数据
            LambdaQueryWrapper<CheckOverPoint> CheckOverPointWrapper = new LambdaQueryWrapper<>();
            CheckOverPointWrapper.in(CheckOverPoint::getCheckId, checkIdBackList);
            checkOverPointService.remove(CheckOverPointWrapper);
            //清除汇总信息数据
            LambdaQueryWrapper<CheckFactor> checkFactorWrapper = new LambdaQueryWrapper<>();
            checkFactorWrapper.in(CheckFactor::getCheckId, checkIdBackList);
            checkFactorService.remove(checkFactorWrapper);
        }
        //3.查询需要添加检测信息的所有未被检测转入的风险暴露评估数据
        List<Long> riskIdList = baseMapper.getAllRiskByNoChecked(idList);
        // When no evaluation is left to convert, the method returns early. The deletions above
        // still stand and are committed with the transaction.
        if (CollectionUtils.isEmpty(riskIdList)) {
            return Collections.emptyList();
        }
        //检测因子分类映射
        Map<Long, String> typeMap = factorService.doGetAllIdAndTypeMap();
        List<CheckPlan> checkPlanList = new ArrayList<>();
        ArrayList<CheckResult> checkResultList = new ArrayList<>();
        ArrayList<CheckSelectItem> checkSelectItemList = new ArrayList<>();

        //根据评估数据生成检测数据
        List<RiskExposeEvaluate> riskExposeEvaluateList = riskExposeEvaluateService.getInfoList(riskIdList);

        //获得风险列表的所有数据
        List<RiskExposeEvaluateData> riskExposeEvaluateDataList = evaluateDataService.lambdaQuery()
                .in(RiskExposeEvaluateData::getRiskExposeEvaluateId, riskIdList)
                .eq(BaseEntity::getIsValid, true)
                .list();
        Map<Long, List<RiskExposeEvaluateData>> riskIdToDataMap = new HashMap<>();
        // Only valid data rows are grouped by evaluation id. An evaluation with no valid rows has
        // no entry, so the lookup below yields null for it.
        if (CollectionUtils.isNotEmpty(riskExposeEvaluateDataList)) {
            riskIdToDataMap =
                    riskExposeEvaluateDataList.parallelStream()
                            .filter(Objects::nonNull).collect(Collectors.groupingBy(RiskExposeEvaluateData::getRiskExposeEvaluateId));
        }
        //风险评估数据转检测数据
        for (RiskExposeEvaluate riskExposeEvaluate : riskExposeEvaluateList) {
            // Converts one plan per evaluation returned by getInfoList, not one per id in
            // riskIdList.
            CheckPlan checkPlan = riskToCheck(riskExposeEvaluate, backRiskNoUpdateCheckMap);
            checkPlanList.add(checkPlan);
        }

        //4.批量添加检测信息
        this.saveBatch(checkPlanList);
        // The ids are already set by riskToCheck before saveBatch, either reused or newly
        // generated.
        List<Long> checkIdList = checkPlanList.parallelStream().map(BaseEntity::getId).collect(Collectors.toList());

        //riskData转checkData
        for (CheckPlan newCheck : checkPlanList) {
            // The shared result and select-item lists collect rows across all plans and are
            // persisted once afterwards, not per plan.
            riskDataDetailToCheckDataAll(newCheck.getId(), newCheck.getCid(), typeMap,
                    riskIdToDataMap.get(newCheck.getRiskExposeEvaluateId()),
                    checkResultList, checkSelectItemList);
        }

        // Receives the new check ids together with every result row built in the loop above.
        resultService.getFetchResults(checkIdList, checkResultList);

        //选中的预设项信息
        checkSelectItemService.saveBatch(checkSelectItemList);
        // Contains one cid per plan, so a company with several plans appears several times.
        List<Long> collect = checkPlanList.parallelStream()
                .filter(Objects::nonNull)
                .map(CheckPlan::getCid)
                .collect(Collectors.toList());
        //进行风险数据统计
        checkFactorService.startStatistic(collect);
        //进行检测结果统计
        resultService.statisticAll(collect);
        long end = System.currentTimeMillis();
        // Whole seconds by integer division. For example, 2999 ms is logged as "2s".
        this.logger.info("暴露风险转检测数据结束,同步耗时" + (end - start) / 1000 + "s");
        return checkPlanList;
    }

    /**
     * Builds an unsaved plan from one evaluation. The caller persists it.
     */
    public CheckPlan riskToCheck(RiskExposeEvaluate ev, Map<Long, Long> backRiskNoUpdateCheckMap) {
        CheckPlan convertCheck = new CheckPlan();
        //如果有被清除的检测数据则保留原检测id, 否则生成新id
        if (backRiskNoUpdateCheckMap.containsKey(ev.getId())) {
            convertCheck.setId(backRiskNoUpdateCheckMap.get(ev.getId()));
        } else {
            convertCheck.setId(idworker.nextId());
        }
        //基础数据赋值
        convertCheck.setRegisterName(ev.getOrgName());
        convertCheck.setCid(ev.getCid());
        convertCheck.setTargetStandardId(ev.getTargetStandardId());
        convertCheck.setCheckDateBegin(ev.getCheckDate());
        convertCheck.setCheckDateEnd(ev.getCheckDateEnd());
        convertCheck.setCheckType(ev.getCheckType());
        // Fixed source, edit and report status values are set on every converted plan.
        convertCheck.setCheckFrom(2);
        convertCheck.setEditStatus(2);
        // The project name fills both the check work name and the project name.
        convertCheck.setCheckWorkName(ev.getProjectName());
        convertCheck.setProjectName(ev.getProjectName());
        convertCheck.setProjectAreaId(ev.getProjectAreaId());
        convertCheck.setProjectAddress(ev.getProjectAddress());
        convertCheck.setReportStatus(2);
        convertCheck.setThirdOrgId(ev.getOrgId());
        convertCheck.setCreateBy(ev.getCreateBy());
        // Both the create and update dates take the evaluation's data update date, so a
        // regenerated plan carries the evaluation's timestamp.
        convertCheck.setCreateDate(ev.getDataUpdateDate());
        convertCheck.setUpdateBy(ev.getUpdateBy());
        convertCheck.setUpdateDate(ev.getDataUpdateDate());
        convertCheck.setRiskLevel(ev.getRiskType());
        // Links the plan back to its evaluation. This link is the key used to reuse the id on the
        // next sync.
        convertCheck.setRiskExposeEvaluateId(ev.getId());
        return convertCheck;
    }


}
