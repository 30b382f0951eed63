/*
 * Builds one ultraviolet-radiation result row from a list of CheckResult records, where each
 * record carries one cell picked out by its target id, and turns a map of such lists into a list
 * of rows. covertMap calls covert once per map entry. covert starts from an empty model and lets
 * every record fill the shared bookkeeping fields, then the single column its target id selects.
 * Range columns are formatted by ResultUtils.getRange from the record's range type, minimum and
 * maximum, and verdict columns go through JudgeStateEnum.getName.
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
 * 紫外线（检测点）：<br/>
 * 01、检测对象<br/>
 * 02、种类:中波紫外线、短波紫外线、电焊弧光<br/>
 * 03、接触时间<br/>
 * 04、uw|B段紫外辐射强度<br/>
 * 05、MEDj|B段紫外辐射加权系数<br/>
 * 06、判定<br/>
 * 07、uw|C段紫外辐射强度(眼)<br/>
 * 08、MEDj|C段紫外辐射加权系数(眼)<br/>
 * 09、判定(眼)<br/>
 * 10、uw|C段紫外辐射强度(面)<br/>
 * 11、MEDj|C段紫外辐射加权系数(面)<br/>
 * 12、判定(面)<br/>
 * 13、uw|C段紫外辐射强度(裸露皮肤)<br/>
 * 14、MEDj|C段紫外辐射加权系数(裸露皮肤)<br/>
 * 15、判定(裸露皮肤)<br/>
 * 16、车间名称<br/>
 * 17、岗位名称<br/>
 * 18、危害因素岗位接触人数<br/>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class UltravioletLightListModel extends BaseResultListMode {

    /**
     * 结果表对应项目 - 种类
     */
    private String ultraType;

    /**
     * 结果表对应项目 - 接触时间
     */
    private String contactTime;

    /**
     * 结果表对应项目 - uw|B段紫外辐射强度
     */
    private String uw;

    /**
     * 结果表对应项目 - MEDj|B段紫外辐射加权系数
     */
    private String mj;

    /**
     * 结果表对应项目 - uw|C段紫外辐射强度(眼)
     */
    private String uwEye;

    /**
     * 结果表对应项目 - MEDj|C段紫外辐射加权系数(眼)
     */
    private String mjEye;

    /**
     * 结果表对应项目 - 判定(眼)
     */
    private String judgedEye;

    /**
     * 结果表对应项目 - uw|C段紫外辐射强度(面)
     */
    private String uwFace;

    /**
     * 结果表对应项目 - MEDj|C段紫外辐射加权系数(面)
     */
    private String mjFace;

    /**
     * 结果表对应项目 - 判定(面)
     */
    private String judgedFace;

    /**
     * 结果表对应项目 - uw|C段紫外辐射强度(裸露皮肤)
     */
    private String uwNone;

    /**
     * 结果表对应项目 - MEDj|C段紫外辐射加权系数(裸露皮肤)
     */
    private String mjNone;

    /**
     * 结果表对应项目 - 判定(裸露皮肤)
     */
    private String judgedNone;


    /**
     * Records are applied in list order, so the shared fields (result number, check ids, state,
     * reason, create date, risk flag) end up holding the last record's values. An empty list
     * yields a model with every field unset. A record whose target id matches no branch only
     * touches those shared fields.
     */
    public static UltravioletLightListModel covert(List<CheckResult> results) {
        UltravioletLightListModel model = new UltravioletLightListModel();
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

            // A missing risk flag counts as at risk: a null isRisk sets true, otherwise the
            // record's own value is copied, and the last record decides.
            if (result.getIsRisk() == null) {
                model.setIsRisk(true);
            } else {
                model.setIsRisk(result.getIsRisk());
            }

            // 检测对象具体信息
            Integer targetId = result.getTargetId();
            String checkValue = result.getCheckValue();
            // The == comparisons unbox targetId, so each record must carry a non-null target id
            // before the later equals-based branches are reached. A later record with the same
            // target id overwrites the earlier value.
            if (targetId == 38) {
                model.setCheckObject(checkValue);
            } else if (targetId == 39) {
                // The type code maps "1", "2" and "3" to the three type names. Any other code,
                // including a null checkValue, leaves the type as an empty string rather than
                // null.
                String type = "";
                if ("1".equals(checkValue)) {
                    type = "中波紫外线";
                } else if ("2".equals(checkValue)) {
                    type = "短波紫外线";
                } else if ("3".equals(checkValue)) {
                    type = "电焊弧光";
                }
                model.setUltraType(type);
            } else if (targetId == 40) {
                // Contact time and the intensity and weighting columns below ignore checkValue.
                // They are built from the record's range type, min and max instead.
                model.setContactTime(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 41) {
                model.setUw(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 42) {
                model.setMj(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 43) {
                // Verdict columns store the name JudgeStateEnum gives the raw checkValue code
                // rather than the code itself.
                model.setJudged(JudgeStateEnum.getName(checkValue));
            } else if (targetId == 44) {
                model.setUwEye(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 45) {
                model.setMjEye(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 46) {
                model.setJudgedEye(JudgeStateEnum.getName(checkValue));
            } else if (targetId == 47) {
                model.setUwFace(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 48) {
                model.setMjFace(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 49) {
                model.setJudgedFace(JudgeStateEnum.getName(checkValue));
            } else if (targetId == 50) {
                model.setUwNone(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 51) {
                model.setMjNone(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 52) {
                model.setJudgedNone(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(140).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(141).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(142).equals(targetId)) {
                // The staff count is set only when checkValue passes NumberUtil.isDigits.
                // Otherwise it keeps any count from an earlier record or stays unset.
                if (NumberUtil.isDigits(checkValue)) {
                    model.setHarmStaffCount(Integer.valueOf(checkValue));
                }
            }
        });
        return model;
    }

    /**
     * Map keys are not used. One model per entry is added in the map's iteration order, and a null
     * or empty map returns an empty list that callers can still add to.
     */
    public static List<UltravioletLightListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<UltravioletLightListModel> models = new ArrayList<>();
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }

        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            UltravioletLightListModel model = UltravioletLightListModel.covert(rowList);
            models.add(model);
        }

        return models;
    }

}
