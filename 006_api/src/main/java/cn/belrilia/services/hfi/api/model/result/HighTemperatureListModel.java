/*
 * Turns grouped high-temperature check rows into list-row models, one model per group. covertMap
 * passes each group's rows to covert, which copies the shared record fields from every row. covert
 * then puts each row's value into the field its target id selects, formatting ranges through
 * ResultUtils.getRange and the hazard grade through getValue35. Later rows overwrite earlier ones.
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

import org.springframework.util.CollectionUtils;

@Data
public class HighTemperatureListModel extends BaseResultListMode {

    /**
     * 检查目标项:接触率,检测值
     */
    private String contactRate;
    /**
     * 检查目标项:危险程度,检测值
     */
    private String strength;
    /**
     * 检查目标项:检测结果,检测值
     */
    private String checkResult;

    public static HighTemperatureListModel covert(List<CheckResult> results) {
        HighTemperatureListModel model = new HighTemperatureListModel();
        results.forEach(l -> {
            model.setResultNo(l.getResultNo());
            model.setCheckId(l.getCheckId());
            model.setSourceId(l.getSourceId());
            model.setSourceCheckId(l.getSourceCheckId());
            model.setItemOpState(l.getItemOpState());
            model.setOldItemId(l.getOldItemId());
            model.setReason(l.getReason());
            model.setCreateDate(l.getCreateDate());
            // A row without a risk flag counts as risky. Because each row writes the flag, the
            // last row decides it: rows carrying null and then false end as false.
            if (l.getIsRisk() == null) {
                model.setIsRisk(true);
            } else {
                model.setIsRisk(l.getIsRisk());
            }
            Integer targetId = l.getTargetId();
            String checkValue = l.getCheckValue();
            // Target ids 33 to 37 fill the check fields and 136 to 138 fill the workshop, job and
            // staff count. Any other id only updates the common fields.
            if (targetId == 33) {
                model.setCheckObject(checkValue);
            } else if (targetId == 34) {
                model.setContactRate(ResultUtils.getRange(l.getCheckValueRangeType(),
                        l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 35) {
                model.setStrength(getValue35(checkValue));
            } else if (targetId == 36) {
                model.setCheckResult(ResultUtils.getRange(l.getCheckValueRangeType(),
                        l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 37) {
                model.setJudged(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(136).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(137).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(138).equals(targetId) && NumberUtil.isDigits(checkValue)) {
                model.setHarmStaffCount(Integer.valueOf(checkValue));
            }
        });
        return model;
    }

    public static List<HighTemperatureListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<HighTemperatureListModel> models = new ArrayList<>();
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }
        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            HighTemperatureListModel model = HighTemperatureListModel.covert(rowList);
            models.add(model);
        }
        return models;
    }

    /**
     * Maps grade codes to Roman numerals, so "3" becomes "Ⅲ" and "5" becomes an empty string. A
     * null code throws NullPointerException, because a switch on a String dereferences it.
     */
    private static String getValue35(String checkValue) {
        switch (checkValue) {
            case "1":
                return "Ⅰ";
            case "2":
                return "Ⅱ";
            case "3":
                return "Ⅲ";
            case "4":
                return "Ⅳ";
            default:
                return "";
        }
    }

}
