/*
 * Flattens each group of check-result rows into one chemical list model, where every row holds a
 * single target id and one value, and the id picks which model field the value fills. covertMap
 * walks a keyed map of such groups and hands each group to covert. covert starts from a fresh
 * model and fills it row by row. The harm-factor map is only read, to turn a harm code into a
 * display name.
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
 * 化学物质检测数据表列表模型
 * <p>
 *
 * @see BaseResultListMode
 */
@EqualsAndHashCode(callSuper = false)
@Data
@NoArgsConstructor
@ToString
public class ChemicalListModel extends BaseResultListMode {

    /**TypeEnum = 6 */
    private String me;

    /**TypeEnum = 5 */
    private String mac;

    /**TypeEnum = 3 */
    private String twa;

    /**TypeEnum = 7 */
    private String ste;

    /**TypeEnum = 4 */
    private String stel;

    /**TypeEnum = 8 */
    private String peakCon;

    /**TypeEnum = 9 */
    private String overTimes;

    /**减免因子 */
    private String reductionFactor;

    /**
     * 数据转换
     *
     * @param results 数据行列表
     * @param allHarmMap 有害因素映射
     * @return cn.belrilia.services.hfi.api.model.result.ChemicalListModel
     */
    public static ChemicalListModel covert(List<CheckResult> results, Map<String, String> allHarmMap) {
        // A new model per call, so an empty results list yields a model whose fields all keep
        // their defaults.
        ChemicalListModel model = new ChemicalListModel();

        // Every row overwrites these shared fields, so if rows in one group differ here, the last
        // row in list order decides the model's values.
        results.forEach(l -> {
            model.setResultNo(l.getResultNo());
            model.setCheckId(l.getCheckId());
            model.setSourceId(l.getSourceId());
            model.setSourceCheckId(l.getSourceCheckId());
            model.setItemOpState(l.getItemOpState());
            model.setOldItemId(l.getOldItemId());
            model.setReason(l.getReason());

            model.setCreateDate(l.getCreateDate());
            // A missing risk flag counts as true; as with the fields above, the last row's flag is
            // the one kept.
            if (l.getIsRisk() == null) {
                model.setIsRisk(true);
            } else {
                model.setIsRisk(l.getIsRisk());
            }

            // targetId is unboxed by the == tests below, so each row needs a non-null target id;
            // an id that matches no branch leaves the model unchanged.
            Integer targetId = l.getTargetId();
            String checkValue = l.getCheckValue();

            //途径-单位信息
            //1、检测对象 2、有害项目 3、TWA 4、STEL 5、MAC 6、ME 7、STE 8、Peak_Con 9、Over_Times 10、单项判定
            if (targetId == 1) {
                model.setCheckObject(checkValue);
            } else if (targetId == 2) {
                // Treats the value as a harm code: when the map has an entry for it, checkProject
                // gets the mapped name and harmId keeps the code.
                String s = allHarmMap.get(checkValue);
                if (s != null) {
                    model.setCheckProject(s);
                    model.setHarmId(checkValue);
                } else {
                    // With no entry, the raw value itself becomes the project and harmId is set to
                    // an empty string.
                    model.setCheckProject(checkValue);
                    model.setHarmId("");
                }
            } else if (targetId == 3) {
                // Ids 3 to 9 store the text ResultUtils.getRange builds from the row's range type,
                // minimum and maximum, not checkValue.
                model.setTwa(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 4) {
                model.setStel(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 5) {
                model.setMac(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 6) {
                model.setMe(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 7) {
                model.setSte(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 8) {
                model.setPeakCon(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 9) {
                model.setOverTimes(ResultUtils.getRange(l.getCheckValueRangeType(), l.getCheckValueMin(), l.getCheckValueMax()));
            } else if (targetId == 10) {
                // Id 10 stores the name JudgeStateEnum gives for the judgement code in checkValue.
                model.setJudged(JudgeStateEnum.getName(checkValue));
            }
            //途径-其他公共信息
            //124=车间名称 125=工种名称 126=接触人数 192=减免因子
            else if (Integer.valueOf(124).equals(targetId)) {
                model.setWorkshopName(checkValue);
            } else if (Integer.valueOf(125).equals(targetId)) {
                model.setWorkName(checkValue);
            } else if (Integer.valueOf(126).equals(targetId) && NumberUtil.isDigits(checkValue)) {
                // Parsed only when NumberUtil.isDigits accepts the value; otherwise the staff
                // count is left as it was.
                model.setHarmStaffCount(Integer.valueOf(checkValue));
            } else if (Integer.valueOf(192).equals(targetId)) {
                model.setReductionFactor(checkValue);
            }
        });

        return model;
    }


    /**
     * 数据转换
     *
     * @param resultRowMap 数据行经过转换的映射
     * @param allHarmMap   有害因素映射
     * @return List<cn.belrilia.services.hfi.api.model.result.ChemicalListModel>
     */
    public static List<ChemicalListModel> covertMap(Map<Long, List<CheckResult>> resultRowMap, Map<String, String> allHarmMap) {
        // CollectionUtils.isEmpty treats null and empty maps alike, and both give back this empty
        // list.
        List<ChemicalListModel> models = new ArrayList<>();

        if (CollectionUtils.isEmpty(resultRowMap)) {
            return models;
        }

        // Builds one model per map entry, added in the map's iteration order; only the row groups
        // are used, never the Long keys.
        for (Map.Entry<Long, List<CheckResult>> entry : resultRowMap.entrySet()) {
            List<CheckResult> rowList = entry.getValue();

            ChemicalListModel model = ChemicalListModel.covert(rowList, allHarmMap);
            models.add(model);
        }
        return models;

    }

}
