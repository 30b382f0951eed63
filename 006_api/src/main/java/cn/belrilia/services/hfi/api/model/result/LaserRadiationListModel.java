/*
 * Builds list-row models for laser-radiation checks, one per group of CheckResult rows, with
 * covertMap handing each group to covert. covert copies the common record fields and the risk flag
 * from each row, then fills one field per target id. Plain values are copied as they are, and hour
 * and exposure length are built from min and max via ResultUtils.getRange. The exposure time, j
 * and w values go through ResultUtils.getRadiation with the range type and the raw value.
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
public class LaserRadiationListModel extends BaseResultListMode {

    /**
     * 检查目标项:位置
     */
    private String position;
    /**
     * 检查目标项:累计小时数/周
     */
    private String hour;
    /**
     * 检查目标项:光斑带范围
     */
    private String range;
    /**
     * 检查目标项:暴露长度
     */
    private String len;
    /**
     * 检查目标项:暴露时间
     */
    private String time;
    /**
     * 检查目标项:激光能量密度
     */
    private String j;
    /**
     * 检查目标项:激光辐照度
     */
    private String w;

    /**
     * An empty list returns a fresh model with none of these fields set. A null target id on any
     * row throws NullPointerException when it is unboxed for the first comparison.
     */
    public static LaserRadiationListModel covert(List<CheckResult> results) {
        LaserRadiationListModel model = new LaserRadiationListModel();
        results.forEach(l -> {
            model.setResultNo(l.getResultNo());
            model.setCheckId(l.getCheckId());
            model.setSourceId(l.getSourceId());
            model.setSourceCheckId(l.getSourceCheckId());
            model.setItemOpState(l.getItemOpState());
            model.setOldItemId(l.getOldItemId());
            model.setReason(l.getReason());
            model.setCreateDate(l.getCreateDate());
            // A missing risk flag defaults to true; otherwise the row's own flag is used, and the
            // last row's setting stands.
            if (l.getIsRisk() == null) {
                model.setIsRisk(true);
            } else {
                model.setIsRisk(l.getIsRisk());
            }
            Integer targetId = l.getTargetId();
            String checkValue = l.getCheckValue();
            // A row with target id 91 and value "5mm" sets range to "5mm" unchanged. Ids outside
            // 88 to 96 and 168 to 170 change only the common fields.
            if (targetId == 88) {
                model.setCheckObject(checkValue);
            } else if (targetId == 89) {
                model.setPosition(checkValue);
            } else if (targetId == 90) {
                // Hour and length read the min and max columns, while time, j and w read the
                // single check value instead, so the two groups depend on different CheckResult
                // columns.
                model.setHour(ResultUtils.getRange(l.getCheckValueRangeType(),
                        l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 91) {
                model.setRange(checkValue);
            } else if (targetId == 92) {
                model.setLen(ResultUtils.getRange(l.getCheckValueRangeType(),
                        l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 93) {
                model.setTime(ResultUtils.getRadiation(l.getCheckValueRangeType(), checkValue));
            } else if (targetId == 94) {
                model.setJ(ResultUtils.getRadiation(l.getCheckValueRangeType(), checkValue));
            } else if (targetId == 95) {
                model.setW(ResultUtils.getRadiation(l.getCheckValueRangeType(), checkValue));
            } else if (targetId == 96) {
                model.setJudged(JudgeStateEnum.getName(checkValue));
            } else if (Integer.valueOf(168).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(169).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(170).equals(targetId) && NumberUtil.isDigits(checkValue)) {
                model.setHarmStaffCount(Integer.valueOf(checkValue));
            }
        });
        return model;
    }

    /**
     * Every map entry yields exactly one model, even when its row list is empty; a null or empty
     * map returns an empty list.
     */
    public static List<LaserRadiationListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap) {
        List<LaserRadiationListModel> models = new ArrayList<>();
        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }
        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();
            LaserRadiationListModel model = LaserRadiationListModel.covert(rowList);
            models.add(model);
        }
        return models;
    }

}
