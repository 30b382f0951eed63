/*
 * Flattens each group of check-result rows into one dust list model, where every row holds a
 * single target id and one value. The model keeps total-dust and respirable-dust readings,
 * judgements and reduction factors in separate fields. covertMap walks a keyed map of such groups
 * and passes each group to covert, which fills a fresh model row by row. The harm-factor map is
 * only read, to turn a harm code into a display name.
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
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.util.CollectionUtils;

/**
 * 粉尘检测数据表列表模型
 * <p>
 *
 * @see BaseResultListMode
 */
@EqualsAndHashCode(callSuper = false)
@Data
@NoArgsConstructor
@ToString
public class DustListModel extends BaseResultListMode {

    /**TypeEnum = 13 */
    private String totalTwa;

    /**TypeEnum = 14 */
    private String totalRange;

    /**TypeEnum = 15 */
    private String totalPeak;

    /**TypeEnum = 16 */
    private String totalOverTimes;

    /**减免因子 */
    private String reductionFactorTotal;

    /**总粉尘单项判定 */
    private String totalResult;

    /**TypeEnum = 18 */
    private String respTwa;

    /**TypeEnum = 19 */
    private String respRange;

    /**TypeEnum = 20 */
    private String respPeak;

    /**TypeEnum = 21 */
    private String respOverTimes;

    /**减免因子 */
    private String reductionFactorResp;

    /**呼尘单项判定 */
    private String respResult;

    /**
     * 数据转换
     *
     * @param results 数据行列表
     * @param allHarmMap 有害因素映射
     * @return cn.belrilia.services.hfi.api.model.result.DustListModel
     */
    public static DustListModel covert(List<CheckResult> results, Map<String, String> allHarmMap) {
        // A new model per call, so an empty results list gives a model whose fields all stay at
        // their defaults.
        DustListModel model = new DustListModel();

        // These shared fields are written by every row, so the last row in the group's list order
        // decides them when rows disagree.
        results.forEach(l -> {
            model.setResultNo(l.getResultNo());
            model.setCheckId(l.getCheckId());
            model.setSourceId(l.getSourceId());
            model.setSourceCheckId(l.getSourceCheckId());
            model.setItemOpState(l.getItemOpState());
            model.setOldItemId(l.getOldItemId());
            model.setReason(l.getReason());

            model.setCreateDate(l.getCreateDate());
            // A null risk flag is stored as true; a later row with an explicit flag replaces it.
            if (l.getIsRisk() == null) {
                model.setIsRisk(true);
            } else {
                model.setIsRisk(l.getIsRisk());
            }

            // The == tests below unbox targetId, so each row needs a non-null target id; any id
            // matching no branch is ignored and changes nothing.
            Integer targetId = l.getTargetId();
            String checkValue = l.getCheckValue();

            //途径-单位信息
            //11=检测对象 12=有害项目 13=总粉尘TWA 14=总粉尘MVE 15=总粉尘Peak_Con 16=总粉尘Over_Times 17=总粉尘粉尘总单项判定 18=呼尘TWA 19=呼尘MVE
            // 20=呼尘Peak_Con 21=呼尘Over_Times 22=呼尘粉尘单项判定
            if (targetId == 11) {
                model.setCheckObject(checkValue);
            } else if (targetId == 12) {
                // Treats the value as a harm code: when the map has an entry for it, checkProject
                // shows the mapped name and harmId keeps the code.
                String s = allHarmMap.get(checkValue);
                if (s != null) {
                    model.setCheckProject(s);
                    model.setHarmId(checkValue);
                } else {
                    // With no entry, the raw value is shown as the project and harmId is set to an
                    // empty string.
                    model.setCheckProject(checkValue);
                    model.setHarmId("");
                }
            } else if (targetId == 13) {
                // Ids 13 to 16 fill the total-dust fields and ids 18 to 21 fill the matching
                // respirable-dust fields. Each field gets the text ResultUtils.getRange builds
                // from the row's range type, minimum and maximum, not checkValue.
                model.setTotalTwa(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 14) {
                model.setTotalRange(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 15) {
                model.setTotalPeak(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 16) {
                model.setTotalOverTimes(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 17) {
                // Ids 17 and 22 turn the judgement code into its JudgeStateEnum name, stored in
                // totalResult and respResult.
                model.setTotalResult(JudgeStateEnum.getName(checkValue));
            } else if (targetId == 18) {
                model.setRespTwa(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 19) {
                model.setRespRange(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 20) {
                model.setRespPeak(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 21) {
                model.setRespOverTimes(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 22) {
                model.setRespResult(JudgeStateEnum.getName(checkValue));
            }
            //途径-其他公共信息
            //128=车间名称 129=工种名称 130=接触人数 193=减免因子 195=减免因子
            else if (Integer.valueOf(128).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(129).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(130).equals(targetId) && NumberUtil.isDigits(checkValue)) {
                // Parsed only when NumberUtil.isDigits accepts the value; otherwise the staff
                // count is left untouched.
                model.setHarmStaffCount(Integer.valueOf(checkValue));
            } else if (Integer.valueOf(193).equals(targetId)) {
                // Id 193 sets the total-dust reduction factor and id 195 sets the respirable one,
                // both as raw text. A group with both rows fills both fields.
                model.setReductionFactorTotal(checkValue);
            } else if (Integer.valueOf(195).equals(targetId)) {
                model.setReductionFactorResp(checkValue);
            }
        });

        return model;
    }


    /**
     * 粉尘检测数据表-企业列表数据
     *
     * @param resultRowMap 数据行经过转换的映射
     * @param allHarmMap 有害因素映射
     * @return 粉尘检测数据表-企业列表数据列表
     */
    public static List<DustListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap, Map<String, String> allHarmMap) {
        // The result list; a null or empty map, which CollectionUtils.isEmpty treats alike,
        // returns it empty.
        List<DustListModel> models = new ArrayList<>();

        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }

        // Builds one model per map entry, in the map's iteration order; the Long keys only group
        // rows and are not copied into any model.
        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();

            DustListModel model = DustListModel.covert(rowList, allHarmMap);
            models.add(model);
        }
        return models;
    }

}
