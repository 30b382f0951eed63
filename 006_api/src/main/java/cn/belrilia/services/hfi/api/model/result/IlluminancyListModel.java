/*
 * Turns the 照度 cells of a result table into one display model per table row. covertMap walks cells
 * already grouped by resultNo, as ResultUtils.splitByRowNum builds them, and hands each group to
 * covert. covert fills the fields by targetId, formatting the measured value with
 * ResultUtils.getRange and the judge code with JudgeStateEnum.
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
 * 照度（检测点）：<br/>
 * 105、检测对象<br/>
 * 106、检测结果<br/>
 * 107、判定<br/>
 * 176、车间名称 177、岗位名称 178、接触人数<br/>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class IlluminancyListModel extends BaseResultListMode {

    /**
     * 结果表对应项目 - 检测结果
     */
    private String checkResult;

    /**
     * Folds the cells of one result row into one model, each cell filling the field of its
     * targetId; the shared fields take the last cell's values.
     */
    public static IlluminancyListModel covert(List<CheckResult> results) {
        // An empty group yields a model with every field left unset, isRisk included.
        IlluminancyListModel model = new IlluminancyListModel();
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
            // This item is no hazard factor, so its rows are never flagged as a risk.
            model.setIsRisk(false);

            // 检测对象具体信息
            Integer targetId = result.getTargetId();
            String checkValue = result.getCheckValue();
            // These comparisons unbox targetId, so each cell must carry a non-null targetId.
            if (targetId == 105) {
                model.setCheckObject(checkValue);
            } else if (targetId == 106) {
                // A cell with range type 2, min "300" and max "300" shows as "<300". One with type
                // 1, min "200" and max "500" shows as "200~500".
                model.setCheckResult(ResultUtils.getRange(result.getCheckValueRangeType(), result.getCheckValueMin(), result.getCheckValueMax()));
            } else if (targetId == 107) {
                model.setJudged(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(176).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(177).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(178).equals(targetId)) {
                // When NumberUtil.isDigits rejects the value, the staff count keeps whatever an
                // earlier cell of the row set, or stays unset.
                if (NumberUtil.isDigits(checkValue)) {
                    model.setHarmStaffCount(Integer.valueOf(checkValue));
                }
            }
        });
        return model;
    }

    public static List<IlluminancyListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<IlluminancyListModel> models = new ArrayList<>();
        // Null or empty input gives an empty list. Otherwise there is one model per entry, in the
        // map's iteration order, so a LinkedHashMap keeps the table-row order. The key itself is
        // never read.
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }

        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            IlluminancyListModel model = IlluminancyListModel.covert(rowList);
            models.add(model);
        }

        return models;
    }

}
