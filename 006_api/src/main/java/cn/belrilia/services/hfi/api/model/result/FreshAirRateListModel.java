/*
 * Builds list-row view models for fresh-air-rate checks by folding each group of CheckResult rows
 * into one model. covertMap walks the group map and hands each group's row list to covert. covert
 * copies the shared record fields from every row and routes each row's check value into the one
 * field its target id selects. Row order matters, because a later row overwrites whatever an
 * earlier row set.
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
public class FreshAirRateListModel extends BaseResultListMode {

    /**
     * 检查目标项:是否有粉尘
     */
    private String isDirty;
    /**
     * 检查目标项:检测结果
     */
    private String checkResult;
    /**
     * 检查目标项:个数/台数
     */
    private String num;
    /**
     * 检查目标项:平均新风量
     */
    private String avg;

    /**
     * An empty list yields a model with none of these fields set. A null list, or a row with a
     * null target id, throws NullPointerException, since forEach and the int comparisons below
     * need real objects.
     */
    public static FreshAirRateListModel covert(List<CheckResult> results) {
        FreshAirRateListModel model = new FreshAirRateListModel();
        results.forEach(l -> {
            // These common fields are rewritten by every row, so the model ends up holding the
            // values of the last row in the list.
            model.setResultNo(l.getResultNo());
            model.setCheckId(l.getCheckId());
            model.setSourceId(l.getSourceId());
            model.setSourceCheckId(l.getSourceCheckId());
            model.setItemOpState(l.getItemOpState());
            model.setOldItemId(l.getOldItemId());
            model.setReason(l.getReason());
            model.setCreateDate(l.getCreateDate());
            // Risk is always false for this check type, whatever the rows carry.
            model.setIsRisk(false);
            Integer targetId = l.getTargetId();
            String checkValue = l.getCheckValue();
            if (targetId == 115) {
                model.setCheckObject(checkValue);
            } else if (targetId == 116) {
                model.setCheckResult(ResultUtils.getRange(l.getCheckValueRangeType(),
                        l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 117) {
                // Only "1" and "2" are mapped; any other value leaves isDirty as it was, which is
                // null unless an earlier row set it.
                if ("1".equals(checkValue)) {
                    model.setIsDirty("是");
                } else if ("2".equals(checkValue)) {
                    model.setIsDirty("否");
                }
            } else if (targetId == 118) {
                model.setNum(checkValue);
            } else if (targetId == 119) {
                model.setAvg(checkValue);
            } else if (targetId == 120) {
                model.setJudged(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(187).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(184).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(185).equals(targetId) && NumberUtil.isDigits(checkValue)) {
                model.setHarmStaffCount(Integer.valueOf(checkValue));
            }
        });
        return model;
    }

    /**
     * Produces one model per map entry, in the map's iteration order; the Long keys are not read.
     * A null or empty map returns an empty, mutable list.
     */
    public static List<FreshAirRateListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<FreshAirRateListModel> models = new ArrayList<>();
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }
        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            FreshAirRateListModel model = FreshAirRateListModel.covert(rowList);
            models.add(model);
        }
        return models;
    }

}
