/*
 * Turns the result cells of high-frequency electromagnetic field check points into list rows.
 * covert folds the cells of one row into a model by targetId, using 64–69 for the measured item
 * and 152–154 for workshop, post and staff count. Frequency, contact time and both field strengths
 * become display text through ResultUtils.getRange, and other target ids are ignored. covertMap
 * runs covert on each row list of a map and collects the models.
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
 * 高频电磁场（检测点）：<br/>
 * 64、检测对象<br/>
 * 65、设备工作频率<br/>
 * 66、接触时间<br/>
 * 67、电场强度<br/>
 * 68、磁场强度<br/>
 * 69、判定<br/>
 * 152、车间名称 153、岗位名称 154、危害因素岗位接触人数<br/>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class HighFrequencyListModel extends BaseResultListMode {

    /**
     * 结果表对应项目 - 设备工作频率
     */
    private String frequency;

    /**
     * 结果表对应项目 - 接触时间
     */
    private String contactTime;

    /**
     * 结果表对应项目 - 电场强度
     */
    private String electricStrength;

    /**
     * 结果表对应项目 - 磁场强度
     */
    private String magneticStrength;

    /**
     * Folds the cells of one result row into one model, each cell filling the field of its
     * targetId; the shared fields take the last cell's values.
     */
    public static HighFrequencyListModel covert(List<CheckResult> results) {
        HighFrequencyListModel model = new HighFrequencyListModel();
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
            // The == comparisons unbox targetId, so a null targetId throws NullPointerException
            // before any branch is taken.
            if (targetId == 64) {
                model.setCheckObject(checkValue);
            } else if (targetId == 65) {
                // A real range keeps both ends, for example range type 1 with min "27" and max
                // "40" gives "27~40".
                model.setFrequency(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 66) {
                // For example range type 1 with min and max "8" gives "8".
                model.setContactTime(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 67) {
                // A missing end shows the other one, for example range type 1 with no min and max
                // "12" gives "12".
                model.setElectricStrength(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 68) {
                // For example range type 2 with min and max "0.3" gives "<0.3".
                model.setMagneticStrength(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 69) {
                // The stored judgement code is turned into its display name by the enum.
                model.setJudged(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(152).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(153).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(154).equals(targetId)) {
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
    public static List<HighFrequencyListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<HighFrequencyListModel> models = new ArrayList<>();
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }

        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            // Only the value list is used; the resultNo key is ignored.
            HighFrequencyListModel model = HighFrequencyListModel.covert(rowList);
            models.add(model);
        }

        return models;
    }

}
