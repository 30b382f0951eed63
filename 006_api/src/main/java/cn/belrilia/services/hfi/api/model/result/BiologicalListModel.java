/*
 * Folds the result-table cells of one biological-factor row into a single list model, and builds
 * one model per row. covert routes each cell by its targetId: 97–104 fill the object, harm
 * project, limit and judgement fields, and 172–174 and 194 fill the workshop fields. Limit values
 * become display text through ResultUtils.getRange, and harm ids are resolved to names through
 * allHarmMap. covertMap applies covert to every row list of a map. Shared fields such as resultNo
 * and isRisk take the last cell's values, so the cells of one row are expected to agree on them.
 */
package cn.belrilia.services.hfi.api.model.result;

import cn.belrilia.common.util.number.NumberUtil;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.enums.JudgeStateEnum;
import cn.belrilia.services.hfi.api.model.BaseResultListMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.util.CollectionUtils;

/**
 * 生物因素检测数据表列表模型
 * <p>
 * The old standard fills MAC (99) and STEL (102), the new one ME (100) and STE (103); TWA (101) is
 * in both, as in {@link ChemicalListModel}.
 *
 * @see BaseResultListMode
 */
@EqualsAndHashCode(callSuper = false)
@Data
@NoArgsConstructor
@ToString
public class BiologicalListModel extends BaseResultListMode {

    /**TypeEnum = 100 */
    private String me;

    /**TypeEnum = 99 */
    private String mac;

    /**TypeEnum = 101 */
    private String twa;

    /**TypeEnum = 103 */
    private String ste;

    /**TypeEnum = 102 */
    private String stel;

    /**减免因子 */
    private String reductionFactor;

    /**
     * 数据转换
     *
     * @param results 数据行列表
     * @param allHarmMap 有害因素映射
     * @return cn.belrilia.services.hfi.api.model.result.BiologicalListModel
     */
    public static BiologicalListModel covert(List<CheckResult> results, Map<String, String> allHarmMap) {
        // A fresh model for each call; an empty results list returns it with every field, isRisk
        // included, still null.
        BiologicalListModel model = new BiologicalListModel();

        // Each cell overwrites the shared fields, so with several cells only the last one's values
        // remain.
        results.forEach(l -> {
            model.setResultNo(l.getResultNo());
            model.setCheckId(l.getCheckId());
            model.setSourceId(l.getSourceId());
            model.setSourceCheckId(l.getSourceCheckId());
            model.setItemOpState(l.getItemOpState());
            model.setOldItemId(l.getOldItemId());
            model.setReason(l.getReason());

            model.setCreateDate(l.getCreateDate());
            // A cell with no risk flag counts as a risk; a later cell can still overwrite the flag
            // with its own value.
            if (l.getIsRisk() == null) {
                model.setIsRisk(true);
            } else {
                model.setIsRisk(l.getIsRisk());
            }

            // The branches below compare with ==, which unboxes targetId, so a cell with a null
            // targetId throws NullPointerException there instead of being skipped.
            Integer targetId = l.getTargetId();
            String checkValue = l.getCheckValue();

            //途径-单位信息
            //97=检测对象 98=有害项目 99=MAC 100=ME 101=TWA 102=STEL 103=STE 104=单项判定
            if (targetId == 97) {
                model.setCheckObject(checkValue);
            } else if (targetId == 98) {
                // A known harm id shows its name and is kept as harmId. An id missing from the map
                // is shown as typed, and harmId becomes "", for example checkValue "X1" not in the
                // map gives checkProject "X1".
                String s = allHarmMap.get(checkValue);
                if (s != null) {
                    model.setCheckProject(s);
                    model.setHarmId(checkValue);
                } else {
                    model.setCheckProject(checkValue);
                    model.setHarmId("");
                }
            } else if (targetId == 99) {
                // The stored range becomes text, for example rangeType 2 with min and max "0.5"
                // gives "<0.5".
                model.setMac(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 100) {
                model.setMe(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 101) {
                model.setTwa(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 102) {
                model.setStel(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 103) {
                model.setSte(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 104) {
                // The stored judgement code is turned into its display name by the enum.
                model.setJudged(JudgeStateEnum.getName(checkValue));
            }
            //途径-其他公共信息
            //172=车间名称 173=工种名称 174=接触人数 194=减免因子
            else if (Integer.valueOf(172).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(173).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(174).equals(targetId) && NumberUtil.isDigits(checkValue)) {
                // Set only when NumberUtil.isDigits accepts the value, otherwise the count keeps
                // its earlier value. A digit string beyond the int range still makes
                // Integer.valueOf throw NumberFormatException.
                model.setHarmStaffCount(Integer.valueOf(checkValue));
            } else if (Integer.valueOf(194).equals(targetId)) {
                // The reduction factor is copied as raw text, with no range formatting.
                model.setReductionFactor(checkValue);
            }
        });

        return model;
    }

    /**
     * 数据转换
     *
     * @param resultRowMap 数据行经过转换的映射
     * @param allHarmMap   有害因素映射
     * @return List<cn.belrilia.services.hfi.api.model.result.BiologicalListModel>
     */
    public static List<BiologicalListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap, Map<String, String> allHarmMap) {
        List<BiologicalListModel> models = new ArrayList<>();

        // A null or empty map returns the empty list instead of failing on entrySet.
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }

        // One model per entry, in the map's iteration order; the key is not read, since each cell
        // carries its own resultNo.
        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();

            BiologicalListModel model = BiologicalListModel.covert(rowList, allHarmMap);
            models.add(model);
        }
        return models;
    }

}
