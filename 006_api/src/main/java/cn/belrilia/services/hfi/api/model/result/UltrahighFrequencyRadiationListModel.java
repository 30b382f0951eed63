/*
 * Turns the 超高频辐射 cells of a result table into one display model per table row. covertMap hands
 * each resultNo group to covert, which fills the fields by targetId. Contact time, power density
 * and field strength are formatted with ResultUtils.getRange, the wave type code with getValue71
 * and the judge code with JudgeStateEnum. Unlike the 照度 model, the row's risk flag is taken from
 * its cells.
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
 * 超高频辐射（检测点）：<br/>
 * 70、检测对象<br/>
 * 71、辐射类型：1 连续波、2 脉冲波<br/>
 * 72、接触时间<br/>
 * 73、功率密度<br/>
 * 74、电场强度<br/>
 * 75、判定<br/>
 * 156、车间名称 157、岗位名称 158、危害因素岗位接触人数<br/>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class UltrahighFrequencyRadiationListModel extends BaseResultListMode {

    /**
     * 结果表对应项目 - 辐射类型
     */
    private String waveType;

    /**
     * 结果表对应项目 - 接触时间
     */
    private String contactTime;

    /**
     * 结果表对应项目 - 功率密度
     */
    private String powerDensity;

    /**
     * 结果表对应项目 - 电场强度
     */
    private String electricStrength;

    /**
     * Folds the cells of one result row into one model, each cell filling the field of its
     * targetId; the shared fields take the last cell's values.
     */
    public static UltrahighFrequencyRadiationListModel covert(List<CheckResult> results) {
        // An empty group yields a model with every field left unset.
        UltrahighFrequencyRadiationListModel model = new UltrahighFrequencyRadiationListModel();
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
            // A cell without isRisk counts as a risk. Every cell overwrites the flag, so the row
            // takes the last cell's value: cells true then null give true, and a false last cell
            // gives false.
            if (result.getIsRisk() == null) {
                model.setIsRisk(true);
            } else {
                model.setIsRisk(result.getIsRisk());
            }

            // 检测对象具体信息
            Integer targetId = result.getTargetId();
            String checkValue = result.getCheckValue();
            // These comparisons unbox targetId, so each cell must carry a non-null targetId to
            // reach the equals checks below.
            if (targetId == 70) {
                model.setCheckObject(checkValue);
            } else if (targetId == 71) {
                // Code "2" becomes 脉冲波, and an unknown code leaves the field as "".
                model.setWaveType(getValue71(checkValue));
            } else if (targetId == 72) {
                model.setContactTime(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 73) {
                // Type 3 with min "0.1" and max "0.5" gives "≤0.1~0.5". Min "0.1" with no max
                // gives "≤0.1".
                model.setPowerDensity(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 74) {
                model.setElectricStrength(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 75) {
                model.setJudged(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(156).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(157).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(158).equals(targetId)) {
                // A value that NumberUtil.isDigits rejects leaves harmStaffCount as an earlier
                // cell set it, or unset.
                if (NumberUtil.isDigits(checkValue)) {
                    model.setHarmStaffCount(Integer.valueOf(checkValue));
                }
            }
        });
        return model;
    }

    public static List<UltrahighFrequencyRadiationListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<UltrahighFrequencyRadiationListModel> models = new ArrayList<>();
        // Null or empty input gives an empty list. Otherwise the models follow the map's iteration
        // order and the key is not read; each model takes its resultNo from its own cells.
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }

        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            UltrahighFrequencyRadiationListModel model = UltrahighFrequencyRadiationListModel.covert(rowList);
            models.add(model);
        }

        return models;
    }

    /**
     * The wave type code of target 71: "1" 连续波, "2" 脉冲波; any other code, null included, gives "".
     */
    private static String getValue71(String checkValue) {
        // Calling equals on the constant keeps a null code from throwing.
        if ("1".equals(checkValue)) {
            return "连续波";
        } else if ("2".equals(checkValue)) {
            return "脉冲波";
        }
        return "";
    }

}
