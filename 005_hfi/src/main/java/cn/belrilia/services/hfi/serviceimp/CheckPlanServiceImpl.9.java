package cn.belrilia.services.hfi.serviceimp;
import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.services.hfi.api.entity.CheckFactor;
import cn.belrilia.services.hfi.api.entity.CheckOverPoint;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.CheckSelectItem;
import cn.belrilia.services.hfi.api.service.ICheckFactorService;
import cn.belrilia.services.hfi.api.service.ICheckOverPointService;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.ICheckSelectItemService;
import cn.belrilia.services.hfi.mapper.CheckPlanMapper;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckTarget;
import cn.belrilia.util.common.StringUtils;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@DubboService
public class CheckPlanServiceImpl extends BaseServiceImp<CheckPlanMapper, CheckPlan> implements ICheckPlanService {

    @Autowired
    private ICheckOverPointService checkOverPointService;
    @Autowired
    private ICheckFactorService checkFactorService;
    @Autowired
    private ICheckSelectItemService checkSelectItemService;
    @Autowired
    private ICheckResultService checkResultService;

    @Autowired
    private IHarmFactorService harmFactorService;

    /**
     * 生活饮用水卫生检测结果保存
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getSWYSResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {
        //游离余氯
        if (StringUtils.isNotEmpty(wandFactors.getCmeCmac())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(99);
            // The range type is read from the raw text before its markers are stripped. The
            // stripped value fills value, max and min alike.
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getCmeCmac()));
            String value = this.valueDataRemoveLabel(wandFactors.getCmeCmac());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //总余氯
        if (StringUtils.isNotEmpty(wandFactors.getCmeCmac())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(100);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getCmeCmac()));
            String value = this.valueDataRemoveLabel(wandFactors.getCmeCmac());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //浑浊度
        if (StringUtils.isNotEmpty(wandFactors.getCtwa())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(101);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getCtwa()));
            String value = this.valueDataRemoveLabel(wandFactors.getCtwa());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //色度
        if (StringUtils.isNotEmpty(wandFactors.getCsteCstel())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(102);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getCsteCstel()));
            String value = this.valueDataRemoveLabel(wandFactors.getCsteCstel());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //粪大肠菌群
        if (StringUtils.isNotEmpty(wandFactors.getCsteCstel())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(103);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getCsteCstel()));
            String value = this.valueDataRemoveLabel(wandFactors.getCsteCstel());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //缩减系数
        if (StringUtils.isNotEmpty(wandFactors.getReductionFactor())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(194);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getReductionFactor()));
            String value = this.valueDataRemoveLabel(wandFactors.getReductionFactor());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //风险因素数据
        if (wandFactors.getFactorId() != null) {
            //检测因素结果（其他检测因素时取括号内的名称）
            if (StringUtils.isNotEmpty(wandFactors.getFactorName())) {
                //VII.（855）微囊藻毒素（LR）(μg/L)
                // 其中包含全角字符，需要先转半角再解析取值
                String factorName = cn.belrilia.common.util.StringUtils.toDBC(wandFactors.getFactorName());
                // Full-width brackets were converted to half-width just above, so these ASCII
                // searches also match names typed with full-width brackets. The rename only
                // happens for factor id 658 when the name has both brackets.
                if (factorName.contains("(") && factorName.contains(")") && wandFactors.getFactorId().equals(658L)) {
                    HarmFactor factors = new HarmFactor();
                    factors.setType("生物因素");
                    // Takes the text between the first "(" and the first ")". For "X(abc)(mg/L)"
                    // the new name is "abc".
                    factors.setNameCh(factorName.substring(factorName.indexOf("(") + 1, factorName.indexOf(")")));
                    // An entry under false is preferred over one under true. The chosen id
                    // replaces the factor id on wandFactors itself, so the caller's object carries
                    // the new id afterwards.
                    Map<Boolean, HarmFactor> factorMap = harmFactorService.addOtherHarmFactorSubmit(factors, null, cid, false);
                    if (factorMap.get(false) != null) {
                        wandFactors.setFactorId(factorMap.get(false).getId());
                    } else {
                        wandFactors.setFactorId(factorMap.get(true).getId());
                    }
                }
            }
            // This row is added only when a factor id is present, after any rename above.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(98);
            // The result row stores the factor id as text. No range type, max or min is set for
            // it.
            data.setCheckValue(wandFactors.getFactorId().toString());
            checkResultList.add(data);
        }

    }

    /**
     * 危险气候结果保存
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getWXQHResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {
        //温度
        if (StringUtils.isNotEmpty(wandFactors.getTemperature())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(109);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getTemperature()));
            String value = this.valueDataRemoveLabel(wandFactors.getTemperature());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //温度判定
        if (StringUtils.isNotEmpty(wandFactors.getTempJudgeResult())) {
            // Judge results are stored as given, with no range type or stripping.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(110);
            data.setCheckValue(wandFactors.getTempJudgeResult());
            checkResultList.add(data);
        }
        //风速
        if (StringUtils.isNotEmpty(wandFactors.getWindSpeed())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(111);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getWindSpeed()));
            String value = this.valueDataRemoveLabel(wandFactors.getWindSpeed());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //风速判定
        if (StringUtils.isNotEmpty(wandFactors.getWindJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(112);
            data.setCheckValue(wandFactors.getWindJudgeResult());
            checkResultList.add(data);
        }
        //湿度
        if (StringUtils.isNotEmpty(wandFactors.getHumidity())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(113);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getHumidity()));
            String value = this.valueDataRemoveLabel(wandFactors.getHumidity());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //湿度判定
        if (StringUtils.isNotEmpty(wandFactors.getHumiJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(114);
            data.setCheckValue(wandFactors.getHumiJudgeResult());
            checkResultList.add(data);
        }

    }

    /**
     * 接触人数及检测值结果保存
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getXFLResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {
        //接触人数
        if (StringUtils.isNotEmpty(wandFactors.getStaffNum())) {
            // Staff count is stored as given, with no range type or stripping.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(118);
            data.setCheckValue(wandFactors.getStaffNum());
            checkResultList.add(data);
        }
        //检测值
        if (StringUtils.isNotEmpty(wandFactors.getCheckValue())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(116);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getCheckValue()));
            String value = this.valueDataRemoveLabel(wandFactors.getCheckValue());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }

    }


    /**
     * 指标线上来的很多都是 <0.002
     * 或者 0.005-0.01
     * 或者℃-℃-℃   温度
     * 或者 □-℃-□
     * 需要进行处理
     * 这个包含了多种情况，需要处理成  <  <=  -三种情况
     *
     * @param vaule
     * @return
     */
    public String valueDataRemoveLabel(String vaule) {
        if (StringUtils.isNotEmpty(vaule)) {
            // "<=" must be stripped before "<". In the other order "<=0.5" would leave "=0.5". For
            // example "<0.002" becomes "0.002".
            vaule = vaule.replace("<=", "");
            vaule = vaule.replace("<", "");
            // Every "-" is removed, not only a leading one.
            vaule = vaule.replace("-", "");
            vaule = vaule.replace("≤", "");
        } else {
            // Null or empty input always comes back as "", never null.
            vaule = "";
        }
        return vaule;
    }

    /**
     * 指标线上来的很多都是 <0.002
     * 或者 0.005-0.01
     * 或者℃-℃-℃   温度
     * 或者 □-℃-□
     * 需要进行处理
     * 这个包含了多种情况，需要处理成  <  <=  -三种情况
     *
     * @param vaule
     * @return
     */
    public Integer valueDataGetRangType(String vaule) {
        if (StringUtils.isNotEmpty(vaule)) {
            //有-
            if (vaule.contains("-")) {
                return 1;
            }
            // This must come before the plain "<" test, because "<=" also contains "<". For
            // example "≤0.5" gives 3 and "<0.002" gives 2.
            if (vaule.contains("<=") || vaule.contains("≤")) {
                return 3;
            }
            //有<
            if (vaule.contains("<")) {
                return 2;
            }
        }
        // Empty input, null input and plain numbers also fall back to 1.
        return 1;
    }

    /**
     * 根据wandaZywsCheckId集合删除关联其他的检测计划
     *
     * @param sourceIdList
     * @return
     */
    @Transactional(readOnly = false)
    public List<CheckPlan> getCheckPlanByWandaSourceIdAndDeleteOther(List<String> sourceIdList) {
        List<CheckPlan> list = lambdaQuery().in(CheckPlan::getWandaZywsCheckId, sourceIdList).eq(CheckPlan::getIsValid, true).list();
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        } else {
            // 同一wandaZywsCheckId只保留创建时间最新（其次id最大）的一条
            list = list.stream()
                    .collect(Collectors.toMap(CheckPlan::getWandaZywsCheckId, Function.identity(),
                            (a, b) -> {
                                // On the same wandaZywsCheckId, the later createDate wins and the
                                // larger id breaks a tie. Both values are unboxed here, so neither
                                // may be null.
                                int dateCompare = a.getCreateDate().compareTo(b.getCreateDate());
                                if (dateCompare != 0) {
                                    return dateCompare > 0 ? a : b;
                                }
                                return a.getId() > b.getId() ? a : b;
                            }))
                    .values().stream().collect(Collectors.toList());
            //不为空 去关联数据中删除
            List<Long> checkIdList = list.stream().map(BaseEntity::getId).distinct().collect(Collectors.toList());
            // Items, results, over-points and factors are cleared by checkId, so the caller can
            // write them fresh for the returned plans.
            LambdaQueryWrapper<CheckSelectItem> itemWrapper = new LambdaQueryWrapper<>();
            itemWrapper.in(CheckSelectItem::getCheckId, checkIdList);
            checkSelectItemService.remove(itemWrapper);
            LambdaQueryWrapper<CheckResult> resultWrapper = new LambdaQueryWrapper<>();
            resultWrapper.in(CheckResult::getCheckId, checkIdList);
            checkResultService.remove(resultWrapper);
            LambdaQueryWrapper<CheckOverPoint> checkOverPointWrapper = new LambdaQueryWrapper<>();
            checkOverPointWrapper.in(CheckOverPoint::getCheckId, checkIdList);
            checkOverPointService.remove(checkOverPointWrapper);
            LambdaQueryWrapper<CheckFactor> checkFactorWrapper = new LambdaQueryWrapper<>();
            checkFactorWrapper.in(CheckFactor::getCheckId, checkIdList);
            checkFactorService.remove(checkFactorWrapper);
            // The list holds at most one plan per wandaZywsCheckId, in map order, not query order.
            return list;
        }
    }

    /**
     * 根据检测wandaCheckIdList集合获取检测因素 和 属性
     *
     * @param wandaCheckIdList
     * @return
     */
    public Map<String, List<WandaZywsCheckFactors>> getWandaZywsCheckFactorsByWandaCheckIds(List<String> wandaCheckIdList, Boolean isFilterDelete) {
        // isFilterDelete is unboxed below, so it must not be null.
        List<WandaZywsCheckFactors> list = dao.getWandaZywsCheckFactorsByWandaCheckIds(wandaCheckIdList);
        //需要时过滤掉状态是delete的数据
        if (isFilterDelete) {
            // When filtering, itemOpState must be non-null on every row. Only the exact lowercase
            // "delete" is dropped.
            list = list.stream().filter(item -> !item.getItemOpState().equals("delete")).collect(Collectors.toList());
        }
        //要匹配到指标
        Map<String, WandaZywsCheckFactors> map = list.stream().collect(Collectors.toMap(
                WandaZywsCheckFactors::getSourceId, Function.identity(),
                (k1, k2) -> k2));
        //查询指标集合
        List<String> factorsIdList = list.stream().map(WandaZywsCheckFactors::getSourceId).distinct().collect(Collectors.toList());
        // Targets are fetched for the distinct source ids and matched back through the map. If two
        // factors share a sourceId, only the later one in the list receives attributes.
        List<WandaZywsCheckTarget> targetList = dao.getWandaZywsCheckTargetListByFactorsIds(factorsIdList);
        for (WandaZywsCheckTarget target : targetList) {
            WandaZywsCheckFactors factor = map.get(target.getFactorsId());
            String attrName = target.getAttrName();
            String attrValue = target.getAttrValue();
            // "/" marks an attribute with no value and is stored as null.
            if (StringUtils.isNotBlank(attrValue) && attrValue.equals("/")) {
                attrValue = null;
            }
            // 按属性名写入非表字段
            Field[] fields = factor.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    TableField exits = field.getAnnotation(TableField.class);
                    if (exits == null || exits.exist() == true) {
                        continue;
                    }
                    String name = field.getName();
                    // The attribute name must equal the Java field name exactly. The first match
                    // wins.
                    if (name.equals(attrName)) {
                        // The value is a String or null. A field of another type makes set throw,
                        // and that error is printed and skipped.
                        field.set(factor, attrValue);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // groupingBy rejects a null key, so every factor must carry a checkId. Each group keeps
        // list order.
        return list.stream().filter(Objects::nonNull).collect(Collectors.groupingBy(WandaZywsCheckFactors::getCheckId));
    }
}
