package cn.belrilia.services.hfi.api.model.result;

import cn.belrilia.services.hfi.api.entity.CheckResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 检测结果展示工具
 * <p>
 * A measured value is stored as checkValueRangeType with checkValueMin and checkValueMax: range type
 * 1 is a plain value (等于), 2 a value below (小于, "&lt;") and 3 a value at most (小于等于, "≤"). A
 * single value has min = max, a range min &lt; max ("0.1~0.5").
 */
public class ResultUtils {

    private ResultUtils() {
    }

    /**
     * Groups the cells of a result table by resultNo, one entry per table row, in the order each
     * resultNo first appears; the cells keep their order. Null or empty gives an empty map.
     */
    public static Map<Long, List<CheckResult>> splitByRowNum(List<CheckResult> list) {
        Map<Long, List<CheckResult>> map = new LinkedHashMap<>();
        if (list == null) {
            return map;
        }
        for (CheckResult result : list) {
            map.computeIfAbsent(result.getResultNo(), k -> new ArrayList<>()).add(result);
        }
        return map;
    }

    /**
     * The text of a measured value, as the import sheets write it: the sign of the range type, then
     * the value, or min~max for a range. (2, "0.5", "0.5") gives "&lt;0.5", (3, "0.1", "0.5") gives
     * "≤0.1~0.5", (1, "3", "3") gives "3". A missing min or max shows the other one; both missing
     * give "".
     */
    public static String getRange(Integer rangeType, String min, String max) {
        boolean noMin = min == null || min.isEmpty();
        boolean noMax = max == null || max.isEmpty();
        if (noMin && noMax) {
            return "";
        }
        String value;
        if (noMin) {
            value = max;
        } else if (noMax || min.equals(max)) {
            value = min;
        } else {
            value = min + "~" + max;
        }
        return getRangeSign(rangeType) + value;
    }

    /**
     * The text of a laser radiation value (targets 93 to 95). The import stores a range
     * "a*10^x~b*10^y" as "a,x,b,y"; it shows as "a×10^x~b×10^y", or "a×10^x" when both ends are the
     * same, behind the sign of the range type: (2, "1,-3,2,-1") gives "&lt;1×10^-3~2×10^-1". Any other
     * value (one taken over from Wanda as a plain number) shows as it is, behind the sign. Null or
     * "" gives "".
     */
    public static String getRadiation(Integer rangeType, String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        String[] arr = getRadiationArr(value);
        if (arr.length != 4) {
            return getRangeSign(rangeType) + value;
        }
        String min = arr[0] + "×10^" + arr[1];
        String max = arr[2] + "×10^" + arr[3];
        return getRangeSign(rangeType) + (min.equals(max) ? min : min + "~" + max);
    }

    /**
     * The parts of a stored laser radiation value, for the edit form: "1,-3,2,-1" gives
     * [1, -3, 2, -1]. Null or "" gives an empty array.
     */
    public static String[] getRadiationArr(String value) {
        if (value == null || value.isEmpty()) {
            return new String[0];
        }
        return value.split(",");
    }

    /**
     * The noise type of target 25, by the code the import gives it: 1 个体, 2 场所-稳态噪声,
     * 3 场所-非稳态噪声, 4 场所-脉冲噪声; any other code gives "".
     */
    public static String getNoiseType(String code) {
        if ("1".equals(code)) {
            return "个体";
        } else if ("2".equals(code)) {
            return "场所-稳态噪声";
        } else if ("3".equals(code)) {
            return "场所-非稳态噪声";
        } else if ("4".equals(code)) {
            return "场所-脉冲噪声";
        }
        return "";
    }

    /**
     * The radiation type of a microwave result (first part of target 58): 1 全身辐射, 2 肢体局部辐射;
     * any other code gives "".
     */
    public static String getType1(String code) {
        if ("1".equals(code)) {
            return "全身辐射";
        } else if ("2".equals(code)) {
            return "肢体局部辐射";
        }
        return "";
    }

    /**
     * The wave type of a microwave result (second part of target 58): 1 连续微波, 2 脉冲微波; any
     * other code gives "".
     */
    public static String getType2(String code) {
        if ("1".equals(code)) {
            return "连续微波";
        } else if ("2".equals(code)) {
            return "脉冲微波";
        }
        return "";
    }

    /**
     * "&lt;" for range type 2, "≤" for 3, nothing for 1, null or any other type.
     */
    private static String getRangeSign(Integer rangeType) {
        if (Integer.valueOf(2).equals(rangeType)) {
            return "<";
        } else if (Integer.valueOf(3).equals(rangeType)) {
            return "≤";
        }
        return "";
    }
}
