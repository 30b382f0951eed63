/*
 * Folds the check-result rows of one microclimate sample into a single list model. covert reads
 * every row and uses its targetId to fill the matching temperature, wind speed, humidity,
 * judgement or check-object field. covertMap runs covert on each group of rows in a map and
 * collects the resulting models. Fields inherited from BaseResultListMode hold the record data
 * that every row shares.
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

/**
 * @description: 微气候Model
 **/
@Data
public class MicroclimateListModel extends BaseResultListMode {

    /**
     * 气温范围
     */
    private String tempResult;

    /**
     * 气温 判定结果
     */
    private String tempJudged;

    /**
     * 风速范围
     */
    private String speedResult;

    /**
     * 风速 判定结果
     */
    private String speedJudged;

    /**
     * 湿度范围
     */
    private String humidityResult;

    /**
     * 湿度 判定结果
     */
    private String humidityJudged;

    /**
     * Applies the rows onto one model in list order, so for the shared fields (resultNo, checkId,
     * reason and the like) the last row's values win. An empty list returns a model that holds
     * only its defaults.
     */
    public static MicroclimateListModel covert(List<CheckResult> results) {
        MicroclimateListModel model = new MicroclimateListModel();
        results.forEach(l -> {
            model.setResultNo(l.getResultNo());
            model.setCheckId(l.getCheckId());
            model.setSourceId(l.getSourceId());
            model.setSourceCheckId(l.getSourceCheckId());
            model.setItemOpState(l.getItemOpState());
            model.setOldItemId(l.getOldItemId());
            model.setReason(l.getReason());
            model.setCreateDate(l.getCreateDate());
            // isRisk is forced to false for every row, whatever the row itself holds.
            model.setIsRisk(false);

            Integer targetId = l.getTargetId();
            String checkValue = l.getCheckValue();

            // targetId must not be null here, because == unboxes it. An id that matches no branch
            // changes only the shared fields set above.
            if (targetId == 108) {
                model.setCheckObject(checkValue);
            } else if (targetId == 109) {
                // Range fields are built by ResultUtils.getRange from the row's range type and
                // min/max values, not from checkValue.
                model.setTempResult(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 110) {
                model.setTempJudged(JudgeStateEnum.getName(checkValue));
            } else if (targetId == 111) {
                model.setSpeedResult(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 112) {
                model.setSpeedJudged(JudgeStateEnum.getName(checkValue));
            } else if (targetId == 113) {
                model.setHumidityResult(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 114) {
                model.setHumidityJudged(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(180).equals(targetId)) {
                //检测对象中 车间
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(181).equals(targetId)) {
                //检测对象中 班组
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(182).equals(targetId)) {
                //检测对象中 接触人数
                if (NumberUtil.isDigits(checkValue)) {
                    // A count that is not all digits is skipped, leaving harmStaffCount as an
                    // earlier row set it, or unset.
                    model.setHarmStaffCount(Integer.valueOf(checkValue));
                }
            }
        });
        return model;
    }

    /**
     * Returns an empty list for a null or empty map. Otherwise it returns one model per entry, in
     * the map's iteration order; the keys themselves are not used.
     */
    public static List<MicroclimateListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<MicroclimateListModel> models = new ArrayList<>();
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }
        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            MicroclimateListModel model = MicroclimateListModel.covert(rowList);
            models.add(model);
        }
        return models;
    }
}
