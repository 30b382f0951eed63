/*
 * Converts grouped ionizing-radiation check rows into list-row models, one per group; covertMap
 * calls covert on each group's rows. covert copies the common record fields from every row and
 * routes the check value by target id. Two separate id sets feed the same position, source, result
 * and judgement fields. Risk is never flagged for this type.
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
public class IonizingRadiationListModel extends BaseResultListMode {

    /**
     * 检查目标项:位置
     */
    private String position;
    /**
     * 检查目标项:检测类型
     */
    private Integer checkResultType;
    /**
     * 检查目标项:检测结果
     */
    private String checkResult;
    /**
     * 检查目标项:放射场源id
     */
    private String deviceOrSourceId;

    public static IonizingRadiationListModel covert(List<CheckResult> results) {
        IonizingRadiationListModel model = new IonizingRadiationListModel();
        results.forEach(l -> {
            model.setResultNo(l.getResultNo());
            model.setCheckId(l.getCheckId());
            model.setSourceId(l.getSourceId());
            model.setSourceCheckId(l.getSourceCheckId());
            model.setItemOpState(l.getItemOpState());
            model.setOldItemId(l.getOldItemId());
            model.setReason(l.getReason());
            model.setCreateDate(l.getCreateDate());
            model.setIsRisk(false);
            Integer targetId = l.getTargetId();
            String checkValue = l.getCheckValue();
            // Ids 76 to 79 and 80 to 83 map onto the same four fields. If one group holds rows
            // from both sets, whichever row comes last wins.
            if (targetId == 77
                    || targetId == 81) {
                model.setPosition(checkValue);
            } else if (targetId == 76
                    || targetId == 80) {
                model.setDeviceOrSourceId(checkValue);
            } else if (targetId == 78
                    || targetId == 82) {
                // Unlike the range fields of the other models, the range type is stored on its own
                // and only the minimum is kept as the result, unformatted; the maximum is not
                // read.
                model.setCheckResultType(l.getCheckValueRangeType());
                model.setCheckResult(l.getCheckValueMin());
            } else if (targetId == 79
                    || targetId == 83) {
                model.setJudged(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(160).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(161).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(162).equals(targetId) && NumberUtil.isDigits(checkValue)) {
                model.setHarmStaffCount(Integer.valueOf(checkValue));
            }
        });
        return model;
    }

    /**
     * Map keys are ignored; models come out in the map's iteration order, and a null or empty map
     * gives an empty list.
     */
    public static List<IonizingRadiationListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<IonizingRadiationListModel> models = new ArrayList<>();
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }
        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            IonizingRadiationListModel model = IonizingRadiationListModel.covert(rowList);
            models.add(model);
        }
        return models;
    }

}
