/*
 * Shared base for parsers that turn one spreadsheet sheet into a flat list of CheckResult records.
 * parseData stores the caller's factor-name-to-id map under the import's check id, then hands
 * control to the subclass's doParseData. Subclass code can then call getFactorIdValue, which reads
 * that same map, so parseData must run first for a check id. The other helpers are text
 * conversions used while filling results: judgement text to a code, removing a leading less-than
 * sign, and splitting a reading into range type, minimum and maximum. parseData is synchronized,
 * and map entries stay for the life of the instance because nothing in the class removes them.
 */
package cn.belrilia.services.hfi.checkparser;

import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.pojo.bo.ImportCheckParamBo;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.util.common.excel.model.SheetModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 父解析类
 */
public abstract class BaseCheckDataParser implements CheckDataParser {

    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    protected IdWorker snowFlake;

    /**
     * Holds the caller's map object itself, so a factor created in getFactorIdValue is also added
     * to the map the caller passed in.
     */
    private Map<Long, Map<String, String>> checkIdToFactorMap = new HashMap<>();

    @DubboReference(version = "1.0.0", timeout = 60000)
    private IHarmFactorService harmFactorService;

    @Autowired
    private ICheckPlanService checkPlanService;

    @Override
    public synchronized List<CheckResult> parseData(SheetModel sheetModel, ImportCheckParamBo param,
            Map<String, String> factorNameToIdMap) throws ParseException {
        // Stored before parsing because doParseData may look up factors by this check id; a later
        // call with the same check id replaces the earlier map.
        checkIdToFactorMap.put(param.getCheckId(), factorNameToIdMap);
        return doParseData(sheetModel, param);
    }

    /**
     * 解析数据
     *
     * @param sheetModel
     * @return
     * @throws ParseException
     */
    protected abstract List<CheckResult> doParseData(SheetModel sheetModel, ImportCheckParamBo param) throws ParseException;

    // 判定结果转为编码
    protected String getJudgeResult(String judgeResultValue) {
        // Unknown text returns an empty string; a null argument throws NullPointerException from
        // the string switch.
        switch (judgeResultValue) {
        case "符合":
            return "2";
        case "不符合":
            return "3";
        case "不判定":
            return "1";
        default:
            return "";
        }
    }

    // 有范围的情况下将小于符号去除
    protected String filterRange(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        if (value.startsWith("<") || value.startsWith("＜") || value.startsWith("≤")) {
            value = value.substring(1);
        }
        return value;
    }

    // 获取范围类型
    protected Integer getRangeType(String symbol) {
        // Only a single character is matched, so a digit or any other sign, such as "5" or ">",
        // gives type 1; null throws NullPointerException.
        switch (symbol) {
        case "<":
        case "＜":
            return 2; // 小于
        case "≤":
            return 3; // 小于等于
        default:
            return 1; // 等于
        }
    }

    /**
     * Returns false instead of throwing when the text is not a number or range, but a null
     * argument throws NullPointerException at the empty check. Empty text clears min and max with
     * type 1, and a plain number sets both min and max to itself. Example: "≤1.2～3.4(x)" loses its
     * bracket part, takes type 3 from '≤' and stores min "1.2", max "3.4"; "<0.05" gives type 2
     * with min and max "0.05".
     */
    protected boolean setRangeValue(CheckResult result, String v) {
        String value = v;
        if (value.isEmpty()) {
            result.setCheckValue("");
            result.setCheckValueRangeType(1);
            result.setCheckValueMax("");
            result.setCheckValueMin("");
            return true;
        }
        try {
            Double.parseDouble(value);
            result.setCheckValue("");
            result.setCheckValueRangeType(1);
            result.setCheckValueMax(value);
            result.setCheckValueMin(value);
            return true;
        } catch (NumberFormatException e) {
            // Text that starts with '(' becomes empty here, so charAt fails and the method returns
            // false.
            if (value.contains("(") && value.contains(")")) {
                value = value.substring(0, value.indexOf("("));
            }
            try {
                int startIndex = 1;
                // Any non-digit first character, including '-' or '.', is taken as the range
                // symbol and skipped when the numbers are cut out.
                if (value.charAt(0) >= '0' && value.charAt(0) <= '9') {
                    startIndex = 0;
                }
                Integer rangeType = getRangeType(value.substring(0, 1)); // 范围类型
                value = value.replace("～", "~");
                if (!value.contains("~")) {
                    String minValue = value.substring(startIndex);
                    String maxValue = minValue;
                    Double.parseDouble(minValue);
                    Double.parseDouble(maxValue);

                    result.setCheckValueRangeType(rangeType);
                    result.setCheckValueMin(minValue);
                    result.setCheckValueMax(maxValue);

                } else {// 存在~号时
                    int index = value.indexOf("~");
                    String minValue = value.substring(startIndex, index);
                    String maxValue = value.substring(index + 1);

                    Double.parseDouble(minValue);
                    Double.parseDouble(maxValue);

                    result.setCheckValueRangeType(rangeType);
                    result.setCheckValueMin(minValue);
                    result.setCheckValueMax(maxValue);
                }

                return true;

            } catch (Exception e2) {
                e2.printStackTrace();
                logger.error("设置检测结果范围值异常：value=" + value, e2);
                return false;
            }
        }
    }

    /**
     * Always uses range type 1 and splits on the first '~' only; without '~' the index is -1,
     * substring throws and false is returned. Example: "1.5~3" gives min "1.5", max "3".
     */
    protected boolean setRangeValue2(CheckResult result, String value) {
            try {
                Integer rangeType = getRangeType(""); // 范围类型
                    int index = value.indexOf("~");
                    String minValue = value.substring(0, index);
                    String maxValue = value.substring(index + 1);
                    Double.parseDouble(minValue);
                    Double.parseDouble(maxValue);

                    result.setCheckValueRangeType(rangeType);
                    result.setCheckValueMin(minValue);
                    result.setCheckValueMax(maxValue);

                return true;

            } catch (Exception e2) {
                e2.printStackTrace();
                logger.error("设置检测结果范围值异常：value=" + value, e2);
                return false;
            }

    }

    /**
     * Needs parseData to have run for this check id, otherwise the map is null and the lookup
     * throws. The trimmed name is tried as given, then with full-width characters turned
     * half-width. A missing name that contains 其他 and the harm type is created through the remote
     * factor service and cached under the name it returns; any other missing name raises
     * ParseException with NO_FACTOR.
     */
    protected String getFactorIdValue(String factorName, String harmType, ImportCheckParamBo paramBo) throws ParseException {
        Map<String, String> factorNameToIdMap = checkIdToFactorMap.get(paramBo.getCheckId());
        if (factorName != null) {
            factorName = factorName.trim();
        }
        String id = factorNameToIdMap.get(factorName);
        if (id == null) {
            id = factorNameToIdMap.get(toDBC(factorName));
        }
        if (id == null) {
            logger.warn("危害因素不存在:" + factorName);
            if (factorName.contains("其他") && factorName.contains(harmType)) {
                HarmFactor harmFactor = harmFactorService.addByNameAndType(factorName, harmType, paramBo.getCid(), paramBo.getCreateUserId());
                id = "" + harmFactor.getId();
                factorNameToIdMap.put(harmFactor.getNameCh(), "" + harmFactor.getId());
            } else {
                throw new cn.belrilia.services.hfi.api.exception.ParseException(cn.belrilia.services.hfi.api.exception.ParseException.NO_FACTOR,
                        harmType + "：\"" + factorName + "\"在系统中不存在,如果是其他" + harmType + "请按\"其他" + harmType + "(具体成分)\"填写");
            }
        }
        return id;
    }

    /**
     * 全角转半角
     */
    public static String toDBC(String input) {
        // Maps the ideographic space U+3000 to an ASCII space and shifts each character from
        // U+FF01 to U+FF5E down by 65248 to its ASCII form, so '＜' becomes '<'; other characters
        // are kept.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                c[i] -= 65248;
            }
        }
        return new String(c);
    }
}
