package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.mapper.CheckPlanMapper;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;
import cn.belrilia.util.common.StringUtils;
import java.util.List;
import java.util.Map;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered both as a Spring bean and as a Dubbo service, so the same instance serves local and
 * remote callers.
 */
@Service
@DubboService
public class CheckPlanServiceImpl extends BaseServiceImp<CheckPlanMapper, CheckPlan> implements ICheckPlanService {

    /**
     * Used only to add or look up custom harm factors for factor ids 654 and 655.
     */
    @Autowired
    private IHarmFactorService harmFactorService;

    /**
     * Appends one CheckResult per non-empty chemical field to checkResultList, in a fixed target
     * order; empty or null fields add nothing. Each record starts from getResultBaseInfo for the
     * same check, cid and result number. It may call harmFactorService and change wandFactors'
     * factor id.
     */
    private void getChemistryResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {
        if (StringUtils.isNotEmpty(wandFactors.getCtwa())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(3);
            // The range type is read from the raw string before valueDataRemoveLabel runs, so it
            // still sees the full input.
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCtwa()));
            String value = valueDataRemoveLabel(wandFactors.getCtwa());
            data.setCheckValue(value);
            // A single reading is stored as value, maximum and minimum alike.
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCsteCstel())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(4);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCsteCstel()));
            String value = valueDataRemoveLabel(wandFactors.getCsteCstel());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCmeCmac())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(5);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCmeCmac()));
            String value = valueDataRemoveLabel(wandFactors.getCmeCmac());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCmeCmac())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(6);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCmeCmac()));
            String value = valueDataRemoveLabel(wandFactors.getCmeCmac());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCsteCstel())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(7);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCsteCstel()));
            String value = valueDataRemoveLabel(wandFactors.getCsteCstel());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getExceedPeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(8);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getExceedPeak()));
            String value = valueDataRemoveLabel(wandFactors.getExceedPeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getExceedPeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(9);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getExceedPeak()));
            String value = valueDataRemoveLabel(wandFactors.getExceedPeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        // The reduction factor is copied as-is, with no range type, min/max or label stripping.
        if (StringUtils.isNotEmpty(wandFactors.getReductionFactor())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(wandFactors.getReductionFactor());
            data.setTargetId(192);

            checkResultList.add(data);
        }
        if (wandFactors.getFactorId() != null) {
            if (StringUtils.isNotEmpty(wandFactors.getFactorName())) {
                // The bracket checks below look for ASCII "(" and ")", so they are run on the name
                // returned by toDBC rather than on the raw factor name.
                String factorName = cn.belrilia.common.util.StringUtils.toDBC(wandFactors.getFactorName());
                // 不存在则添加自定义框架因素
                if (wandFactors.getFactorId().equals(655L) && !factorName.equals("其他化学因素")) {
                    HarmFactor factors = new HarmFactor();
                    factors.setType("化学因素");
                    if (factorName.contains("(") && factorName.contains(")")) {
                        // Keeps the text between the first "(" and the first ")", so "X(abc)(d)"
                        // gives "abc". This assumes the first "(" comes before the first ")".
                        factors.setNameCh(factorName.substring(factorName.indexOf("(") + 1, factorName.indexOf(")")));
                    } else {
                        if (factorName.contains("其他化学因素")) {
                            // Removes every occurrence of the generic label, so "其他化学因素abc"
                            // becomes "abc". A name made only of repeats of the label becomes
                            // empty.
                            factors.setNameCh(factorName.replace("其他化学因素", ""));
                        } else {
                            factors.setNameCh(factorName);
                        }
                    }
                    // The returned map is read by Boolean key. The false entry wins when present;
                    // otherwise the true entry must be present, or getId below fails on null.
                    Map<Boolean, HarmFactor> factorMap = harmFactorService.addOtherHarmFactorSubmit(factors, null, cid, false);
                    if (factorMap.get(false) != null) {
                        // This overwrites the factor id on the caller's wandFactors object. The
                        // target 2 record below and any later reader of that object see the
                        // replaced id.
                        wandFactors.setFactorId(factorMap.get(false).getId());
                    } else {
                        wandFactors.setFactorId(factorMap.get(true).getId());
                    }
                }
            }

            // The factor record is appended last and always carries the id as it stands after the
            // custom-factor step. If getFactorId is null, no factor record is written, even when a
            // name is present.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(2);
            data.setCheckValue(wandFactors.getFactorId().toString());
            checkResultList.add(data);
        }
    }

    /**
     * Appends dust results to checkResultList for the total and respirable fractions, one record
     * per non-empty field. It ends with the factor-id record (target 12), which may first create a
     * custom factor and rewrite wandFactors' factor id.
     */
    private void getDustCheckResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {

        if (StringUtils.isNotEmpty(wandFactors.getTotalCtwa())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(13);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTotalCtwa()));
            String value = valueDataRemoveLabel(wandFactors.getTotalCtwa());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getTotalRange())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(14);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTotalRange()));
            String value = valueDataRemoveLabel(wandFactors.getTotalRange());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getTotalExceedPeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(15);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTotalExceedPeak()));
            String value = valueDataRemoveLabel(wandFactors.getTotalExceedPeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getTotalExceedPeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(16);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTotalExceedPeak()));
            String value = valueDataRemoveLabel(wandFactors.getTotalExceedPeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        // The total reduction factor is copied without range type or min/max, like target 192 in
        // the chemical path.
        if (StringUtils.isNotEmpty(wandFactors.getTotalReductionFactor())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(193);
            data.setCheckValue(wandFactors.getTotalReductionFactor());

            checkResultList.add(data);
        }
        // The judge result is stored verbatim, with no range type or label stripping.
        if (StringUtils.isNotEmpty(wandFactors.getTotalJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(17);
            data.setCheckValue(wandFactors.getTotalJudgeResult());

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getRespirableCtwa())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(18);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getRespirableCtwa()));
            String value = valueDataRemoveLabel(wandFactors.getRespirableCtwa());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getRespirableRange())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(19);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getRespirableRange()));
            String value = valueDataRemoveLabel(wandFactors.getRespirableRange());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getRespirableExceedPeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(20);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getRespirableExceedPeak()));
            String value = valueDataRemoveLabel(wandFactors.getRespirableExceedPeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getRespirableExceedPeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(21);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getRespirableExceedPeak()));
            String value = valueDataRemoveLabel(wandFactors.getRespirableExceedPeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        // The respirable reduction factor is copied as-is.
        if (StringUtils.isNotEmpty(wandFactors.getRespirableReductionFactor())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(195);
            data.setCheckValue(wandFactors.getRespirableReductionFactor());

            checkResultList.add(data);
        }
        // The respirable judge result is stored verbatim, the same way as the total judge result.
        if (StringUtils.isNotEmpty(wandFactors.getRespirableJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(22);
            data.setCheckValue(wandFactors.getRespirableJudgeResult());

            checkResultList.add(data);
        }
        if (wandFactors.getFactorId() != null) {
            if (StringUtils.isNotEmpty(wandFactors.getFactorName())) {
                String factorName = cn.belrilia.common.util.StringUtils.toDBC(wandFactors.getFactorName());
                // 不存在则添加自定义框架因素
                if (wandFactors.getFactorId().equals(654L) && !factorName.equals("其他粉尘")) {
                    HarmFactor factors = new HarmFactor();
                    factors.setType("粉尘");
                    if (factorName.contains("(") && factorName.contains(")")) {
                        // Keeps the text between the first "(" and the first ")". This assumes the
                        // first "(" comes before the first ")".
                        factors.setNameCh(factorName.substring(factorName.indexOf("(") + 1, factorName.indexOf(")")));
                    } else {
                        if (factorName.contains("其他粉尘")) {
                            factors.setNameCh(factorName.replace("其他粉尘", ""));
                        } else {
                            factors.setNameCh(factorName);
                        }
                    }
                    // The false entry is preferred; otherwise the true entry must exist, or getId
                    // fails on null.
                    Map<Boolean, HarmFactor> factorMap = harmFactorService.addOtherHarmFactorSubmit(factors, null, cid, false);

                    if (factorMap.get(false) != null) {
                        // This mutates the caller's wandFactors. The target 12 record below uses
                        // the replaced id.
                        wandFactors.setFactorId(factorMap.get(false).getId());
                    } else {
                        wandFactors.setFactorId(factorMap.get(true).getId());
                    }
                }
            }
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(12);
            data.setCheckValue(wandFactors.getFactorId().toString());
            checkResultList.add(data);
        }
    }

    /**
     * Appends noise results to checkResultList, one per non-empty field. Unlike the chemical and
     * dust paths, it writes no factor-id record and never calls harmFactorService.
     */
    private void getNoisesResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {
        // The noise type is stored verbatim. Only the measured values below get a range type and
        // label stripping.
        if (StringUtils.isNotEmpty(wandFactors.getNoiseType())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(25);
            data.setCheckValue(wandFactors.getNoiseType());

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCheckValue())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(26);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCheckValue()));
            String value = valueDataRemoveLabel(wandFactors.getCheckValue());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        // The minimum reading becomes its own record (target 27). Inside that record it fills
        // value, max and min alike.
        if (StringUtils.isNotEmpty(wandFactors.getCheckValueMin())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(27);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCheckValueMin()));
            String value = valueDataRemoveLabel(wandFactors.getCheckValueMin());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        // The maximum reading is likewise a separate record (target 28), not the max of the target
        // 27 record.
        if (StringUtils.isNotEmpty(wandFactors.getCheckValueMax())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(28);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCheckValueMax()));
            String value = valueDataRemoveLabel(wandFactors.getCheckValueMax());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCheckValue840())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(29);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCheckValue840()));
            String value = valueDataRemoveLabel(wandFactors.getCheckValue840());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getTouchTimes())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(30);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTimes()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTimes());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getNoisePeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(31);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getNoisePeak()));
            String value = valueDataRemoveLabel(wandFactors.getNoisePeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
    }

    /**
     * Appends heat results to checkResultList, one per non-empty field. It writes no factor-id
     * record and has no side effects beyond the list.
     */
    private void getHotResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {
        //接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(34);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        //体力劳动强度
        if (StringUtils.isNotEmpty(wandFactors.getPhysicalStrength())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(35);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getPhysicalStrength()));
            String value = valueDataRemoveLabel(wandFactors.getPhysicalStrength());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        // getCheckValue feeds target 36 here and target 26 in the noise path; the target id
        // depends only on which method is called.
        if (StringUtils.isNotEmpty(wandFactors.getCheckValue())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(36);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCheckValue()));
            String value = valueDataRemoveLabel(wandFactors.getCheckValue());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
    }

}
