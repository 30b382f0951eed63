/*
 * Folds the check-result rows of one microwave radiation sample into a single list model. covert
 * walks the rows and lets each row's targetId pick the field it fills: check object,
 * continuous/intermittent type, hourly, daily, average or microwave level ranges, the overall
 * judgement, or workshop, team and staff count. covertMap applies covert to every row group in a
 * map and returns the models as a list.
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
 * @description: 微波辐射Model
 **/
@Data
public class MicrowaveRadiationListModel extends BaseResultListMode {

    /**
     * 连续
     */
    private String type1;

    /**
     * 间断
     */
    private String type2;

    /**
     * 小时剂量水平
     */
    private String hour;

    /**
     * 日剂量水平
     */
    private String daliy;

    /**
     * 日平均功率密度
     */
    private String avg;

    /**
     * 微波水平
     */
    private String mw;

    /**
     * Every row overwrites the shared record fields, so the last row in the list decides them. An
     * empty list yields a model with default values only.
     */
    public static MicrowaveRadiationListModel covert(List<CheckResult> results) {
        MicrowaveRadiationListModel model = new MicrowaveRadiationListModel();
        results.forEach(l -> {
            model.setResultNo(l.getResultNo());
            model.setCheckId(l.getCheckId());
            model.setSourceId(l.getSourceId());
            model.setSourceCheckId(l.getSourceCheckId());
            model.setItemOpState(l.getItemOpState());
            model.setOldItemId(l.getOldItemId());
            model.setReason(l.getReason());
            model.setCreateDate(l.getCreateDate());
            // A row with no isRisk value counts as at risk. Because each row overwrites the flag,
            // the result is the last row's value, or true if that row has none.
            if (l.getIsRisk() == null) {
                model.setIsRisk(true);
            } else {
                model.setIsRisk(l.getIsRisk());
            }
            Integer targetId = l.getTargetId();
            String checkValue = l.getCheckValue();
            // targetId is unboxed by ==, so it must not be null. Ids outside these branches add
            // nothing beyond the shared fields.
            if (targetId == 57) {
                model.setCheckObject(checkValue);
            } else if (targetId == 58) {
                // checkValue is comma-separated. For "a,b", type1 gets ResultUtils.getType1("a")
                // and type2 gets getType2("b"). A single element leaves type2 unset, elements past
                // the second are ignored, and split drops trailing empty parts, so "a," also sets
                // only type1.
                String[] types = checkValue.split(",");
                for (int i = 0, typesLength = types.length; i < typesLength; i++) {
                    String type = types[i];
                    if (i == 0) {
                        model.setType1(ResultUtils.getType1(type));
                    }
                    if (i == 1) {
                        model.setType2(ResultUtils.getType2(type));
                    }
                }
            } else if (targetId == 59) {
                // Each level field is a range text built from the row's range type and min/max,
                // not from checkValue.
                model.setHour(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 60) {
                model.setDaliy(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 61) {
                model.setAvg(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 62) {
                model.setMw(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 63) {
                // A single overall judgement goes into the inherited judged field.
                model.setJudged(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(148).equals(targetId)) {
                //检测对象中 车间
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(149).equals(targetId)) {
                //检测对象中 班组
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(150).equals(targetId)) {
                //检测对象中 接触人数
                if (NumberUtil.isDigits(checkValue)) {
                    // Set only when checkValue passes NumberUtil.isDigits; any other value keeps
                    // the earlier count.
                    model.setHarmStaffCount(Integer.valueOf(checkValue));
                }
            }
        });
        return model;
    }

    /**
     * A null or empty map gives an empty list. Otherwise each entry's row list becomes one model,
     * added in map iteration order, and the Long keys are never read.
     */
    public static List<MicrowaveRadiationListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<MicrowaveRadiationListModel> models = new ArrayList<>();
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }
        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            MicrowaveRadiationListModel model = MicrowaveRadiationListModel.covert(rowList);
            models.add(model);
        }
        return models;
    }
}
