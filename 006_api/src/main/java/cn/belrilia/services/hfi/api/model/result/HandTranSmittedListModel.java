/*
 * Turns the result cells of hand-transmitted vibration check points into list rows. covert folds
 * the cells of one row into a model by targetId, using 84–87 for the measured item and 164–166 for
 * workshop, post and staff count. Contact time and acceleration become display text through
 * ResultUtils.getRange, and cells with any other targetId are ignored. covertMap runs covert on
 * each row list of a map.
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
 * 手传振动（检测点）：<br/>
 * 84、检测对象<br/>
 * 85、接触时间<br/>
 * 86、4h等能量频率计权振动加速度<br/>
 * 87、判定<br/>
 * 164、车间名称 165、岗位名称 166、危害因素岗位接触人数<br/>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class HandTranSmittedListModel extends BaseResultListMode {

    /**
     * 结果表对应项目 - 接触时间
     */
    private String contactTime;

    /**
     * 结果表对应项目 - 4h等能量频率计权振动加速度
     */
    private String acceleration;

    /**
     * Folds the cells of one result row into one model, each cell filling the field of its
     * targetId; the shared fields take the last cell's values.
     */
    public static HandTranSmittedListModel covert(List<CheckResult> results) {
        HandTranSmittedListModel model = new HandTranSmittedListModel();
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
            if (targetId == 84) {
                model.setCheckObject(checkValue);
            } else if (targetId == 85) {
                // For example range type 1 with min and max "4" gives "4".
                model.setContactTime(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 86) {
                // For example range type 3 with min and max "2.1" gives "≤2.1".
                model.setAcceleration(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 87) {
                model.setJudged(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(164).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(165).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(166).equals(targetId)) {
                // A value that NumberUtil.isDigits rejects leaves the staff count as it was, null
                // if no earlier cell set it.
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
    public static List<HandTranSmittedListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<HandTranSmittedListModel> models = new ArrayList<>();
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }

        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            // Only the value list is used; the resultNo key is ignored.
            HandTranSmittedListModel model = HandTranSmittedListModel.covert(rowList);
            models.add(model);
        }

        return models;
    }

}
