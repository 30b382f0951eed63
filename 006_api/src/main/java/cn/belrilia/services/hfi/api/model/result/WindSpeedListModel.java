/*
 * Builds wind-speed result rows. covert folds a list of CheckResult records into one model,
 * copying the shared bookkeeping fields from each record and filling the one column the record's
 * target id selects. covertMap applies covert to each list in a map. The measured speed is stored
 * as a range string from ResultUtils.getRange, and the verdict is stored through
 * JudgeStateEnum.getName.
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
 * 风速（检测点）：<br/>
 * 01、风速（检测对象）<br/>
 * 02、风速<br/>
 * 03、判定<br/>
 * 04、车间名称<br/>
 * 05、岗位名称<br/>
 * 06、危害因素岗位接触人数<br/>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class WindSpeedListModel extends BaseResultListMode {

    /**
     * Formatted wind-speed range, filled only by a record whose target id is 122 and built from
     * its range type, min and max.
     */
    private String checkResult;

    public static WindSpeedListModel covert(List<CheckResult> results) {
        WindSpeedListModel model = new WindSpeedListModel();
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
            // Risk is forced to false for every row, whatever the record says.
            model.setIsRisk(false);

            // 检测对象具体信息
            Integer targetId = result.getTargetId();
            String checkValue = result.getCheckValue();
            // targetId is unboxed by ==, so each record needs a non-null target id. The shared
            // fields above end up with the last record's values, and an unmatched id changes only
            // those.
            if (targetId == 121) {
                model.setCheckObject(checkValue);
            } else if (targetId == 122) {
                model.setCheckResult(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 123) {
                model.setJudged(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(191).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(188).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(189).equals(targetId)) {
                // A checkValue that fails NumberUtil.isDigits is skipped, leaving any earlier
                // count in place.
                if (NumberUtil.isDigits(checkValue)) {
                    model.setHarmStaffCount(Integer.valueOf(checkValue));
                }
            }
        });
        return model;
    }

    /**
     * Returns an empty list for a null or empty map. Otherwise it adds one model per entry in
     * iteration order and ignores the keys.
     */
    public static List<WindSpeedListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<WindSpeedListModel> models = new ArrayList<>();
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }

        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            WindSpeedListModel model = WindSpeedListModel.covert(rowList);
            models.add(model);
        }

        return models;
    }

}
