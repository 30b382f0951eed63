/*
 * Assembles one noise result record from the rows of a single result group, and a list of such
 * records from rows grouped by key. covert walks the rows in list order and copies the shared base
 * fields from every row, so the last row decides them. Each row also fills one column chosen by
 * its target id. covertMap calls covert once per map entry and collects the records.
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
 * 噪声结果
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class NoiseListModel extends BaseResultListMode {
    private String noiseType;
    private String checkedNum;
    private String minNum;
    private String maxNum;
    private String level;
    private String times;
    private String peak;

    /**
     * An empty list returns a model with nothing set here. Later rows overwrite earlier values,
     * including any row that repeats a target id. A null isRisk is stored as true rather than
     * copied.
     */
    public static NoiseListModel covert(List<CheckResult> results) {
        NoiseListModel model = new NoiseListModel();
        results.forEach(l -> {
            model.setResultNo(l.getResultNo());
            model.setCheckId(l.getCheckId());
            model.setSourceId(l.getSourceId());
            model.setSourceCheckId(l.getSourceCheckId());
            model.setItemOpState(l.getItemOpState());
            model.setOldItemId(l.getOldItemId());
            model.setReason(l.getReason());
            model.setCreateDate(l.getCreateDate());
            if (l.getIsRisk() == null){
                model.setIsRisk(true);
            }else {
                model.setIsRisk(l.getIsRisk());
            }

            Integer targetId = l.getTargetId();
            String checkValue = l.getCheckValue();

            // These == comparisons unbox targetId, so each row needs a non-null target id. Ids 132
            // to 134 are compared with equals instead.
            if (targetId == 24) {
                model.setCheckObject(checkValue);
            } else if (targetId == 25) {
                model.setNoiseType(ResultUtils.getNoiseType(checkValue));
            } else if (targetId == 26) {
                // Ids 26 to 31 each fill one column with the text ResultUtils.getRange builds from
                // the row's range type, min and max.
                model.setCheckedNum(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 27) {
                model.setMinNum(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 28) {
                model.setMaxNum(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 29) {
                model.setLevel(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 30) {
                model.setTimes(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 31) {
                model.setPeak(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 32) {
                // The judged text is the name JudgeStateEnum.getName returns for the stored value,
                // not the raw value.
                model.setJudged(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(132).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(133).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(134).equals(targetId)) {
                // The staff count is set only when NumberUtil.isDigits accepts the value.
                // Otherwise it keeps any earlier value.
                if (NumberUtil.isDigits(checkValue)) {
                    model.setHarmStaffCount(Integer.valueOf(checkValue));
                }
            }

        });

        return model;
    }

    /**
     * A null or empty map returns an empty list. Map keys are not used, and the output order
     * follows the map's iteration order.
     */
    public static List<NoiseListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<NoiseListModel> models = new ArrayList<>();
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }

        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            NoiseListModel model = NoiseListModel.covert(rowList);
            models.add(model);
        }

        return models;
    }
}
