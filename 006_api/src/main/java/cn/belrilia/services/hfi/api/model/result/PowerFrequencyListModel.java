/*
 * Turns the result cells of power-frequency electric field check points into list rows. covert
 * folds the cells of one row into a model by targetId, using 53–56 for the measured item and
 * 144–146 for workshop, post and staff count. Contact time and field strength become display text
 * through ResultUtils.getRange, and other target ids are ignored. covertMap runs covert on each
 * row list of a map.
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

import org.springframework.util.CollectionUtils;

/**
 * 【检测项目检测结果与职业病危害因素对应关系】<br/>
 * 工频电场（检测点）：<br/>
 * 53、检测对象<br/>
 * 54、接触时间<br/>
 * 55、电场强度<br/>
 * 56、判定<br/>
 * 144、车间名称 145、岗位名称 146、危害因素岗位接触人数<br/>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class PowerFrequencyListModel extends BaseResultListMode {

    /**
     * 结果表对应项目 - 接触时间
     */
    private String contactTime;

    /**
     * 结果表对应项目 - 电场强度
     */
    private String strength;

    /**
     * Folds the cells of one result row into one model, each cell filling the field of its
     * targetId; the shared fields take the last cell's values.
     */
    public static PowerFrequencyListModel covert(List<CheckResult> results) {
        PowerFrequencyListModel model = new PowerFrequencyListModel();
        // An empty results list returns a model whose fields, isRisk included, are all null.
        results.forEach(result -> {
            // 原始检测对象信息
            model.setResultNo(result.getResultNo());
            model.setCheckId(result.getCheckId());
            model.setSourceId(result.getSourceId());
            model.setSourceCheckId(result.getSourceCheckId());
            model.setItemOpState(result.getItemOpState());
            model.setOldItemId(result.getOldItemId());
            model.setReason(result.getReason());
            model.setCreateDate(result.getCreateDate());
            // A cell with no risk flag counts as a risk.
            if (result.getIsRisk() == null) {
                model.setIsRisk(true);
            } else {
                model.setIsRisk(result.getIsRisk());
            }

            // 检测对象具体信息
            Integer targetId = result.getTargetId();
            String checkValue = result.getCheckValue();
            // The == comparisons unbox targetId, so a null targetId throws NullPointerException.
            if (targetId == 53) {
                model.setCheckObject(checkValue);
            } else if (targetId == 54) {
                // When both min and max are missing the text is "", whatever the range type.
                model.setContactTime(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 55) {
                // For example range type 3 with min "5" and max "10" gives "≤5~10".
                model.setStrength(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 56) {
                model.setJudged(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(144).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(145).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(146).equals(targetId)) {
                // Non-digit values leave the staff count as it was; a digit string beyond the int
                // range still throws in Integer.valueOf.
                if (NumberUtil.isDigits(checkValue)) {
                    model.setHarmStaffCount(Integer.valueOf(checkValue));
                }
            }
        });
        return model;
    }

    /**
     * One model per entry, in map iteration order. A null or empty map gives an empty list.
     */
    public static List<PowerFrequencyListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<PowerFrequencyListModel> models = new ArrayList<>();
        // A null or empty map returns an empty list.
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }

        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            // Only the value list is used; the resultNo key is ignored.
            PowerFrequencyListModel model = PowerFrequencyListModel.covert(rowList);
            models.add(model);
        }

        return models;
    }

}
