/*
 * Collects static helpers that fold check result codes into one result and turn coded values into
 * display text. They also look up limit enum entries, split records into runs sharing a result
 * number, and convert between comma-separated id strings and Long lists. The label mappers return
 * an empty string or a dash for codes they do not know, instead of failing.
 */
package cn.belrilia.services.hfi.util;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.enums.TouchLimitValueEnum;
import cn.belrilia.services.hfi.api.pojo.bo.ResultNoBo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CheckUtils {

    private CheckUtils() {
    }

    /**
     * Folds result codes into one: any "3" wins and ends the scan, otherwise a "1" beats a "2",
     * and neither gives "". For example ["2", "1"] gives "1", and an empty list gives "". Other
     * codes are ignored.
     */
    public static String getCheckResult(List<String> checkValues) {
        boolean havePass = false;
        boolean haveNoJudge = false;

        for (String checkValue : checkValues) {
            if ("3".equals(checkValue)) {
                return "3";
            }

            if ("2".equals(checkValue)) {
                havePass = true;
            }

            if ("1".equals(checkValue)) {
                haveNoJudge = true;
            }
        }

        if (haveNoJudge) {
            return "1";
        } else if (havePass) {
            return "2";
        } else {
            return "";
        }
    }

    /**
     * Labels the same 1/2/3 codes that getCheckResult returns. Like every switch on a String here,
     * a null argument throws NullPointerException.
     */
    public static String getStrJudgeResult(String resultCode) {
        return switch (resultCode) {
            case "1" -> "不判断";
            case "2" -> "符合";
            case "3" -> "不符合";
            default -> "";
        };
    }

    public static String getStrRangeType(String rangeCode) {
        return switch (rangeCode) {
            case "2" -> "<";
            case "3" -> "≤";
            default -> "-";
        };
    }

    public static String getNoiseType(String checkValue) {
        return switch (checkValue) {
            case "1" -> "个体";
            case "2" -> "场所（稳态噪声）";
            case "3" -> "场所（非稳态噪声）";
            case "4" -> "场所（脉冲噪声）";
            default -> "";
        };
    }

    public static String getValue35(String checkValue) {
        return switch (checkValue) {
            case "1" -> "Ⅰ";
            case "2" -> "Ⅱ";
            case "3" -> "Ⅲ";
            case "4" -> "Ⅳ";
            default -> "";
        };
    }

    public static String getValue39(String checkValue) {
        return switch (checkValue) {
            case "1" -> "中波紫外线";
            case "2" -> "短波紫外线";
            case "3" -> "电焊弧光";
            default -> "";
        };
    }

    /**
     * Accepts null or empty input and returns "". A lone "1" or "2" maps directly. Any other value
     * needs at least two comma-separated parts, or reading split[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getValue58(String checkValue) {
        if (checkValue == null || checkValue.isEmpty()) {
            return "";
        }

        String v1 = "";
        String v2 = "";

        if (checkValue.equals("1")) {
            return "全身辐射";
        } else if (checkValue.equals("2")) {
            return "肢体局部辐射";
        }

        // Each part maps on its own and an unknown part stays empty, so "1,2" gives "全身辐射-脉冲微波"
        // and "3,1" gives "-连续微波".
        String[] split = checkValue.split(",");
        if (split[0].equals("1")) {
            v1 = "全身辐射";
        } else if (split[0].equals("2")) {
            v1 = "肢体局部辐射";
        }

        if (split[1].equals("1")) {
            v2 = "连续微波";
        } else if (split[1].equals("2")) {
            v2 = "脉冲微波";
        }

        return v1 + "-" + v2;
    }

    public static String getValue71(String checkValue) {
        return switch (checkValue) {
            case "1" -> "连续波";
            case "2" -> "脉冲波";
            default -> "";
        };
    }

    public static String getValue89(String checkValue) {
        return switch (checkValue) {
            case "1" -> "眼";
            case "2" -> "皮肤";
            default -> "";
        };
    }

    public static String getValue91(String checkValue) {
        return switch (checkValue) {
            case "1" -> "紫外线";
            case "2" -> "可见光";
            case "3" -> "红外线";
            case "4" -> "远红外线";
            default -> "";
        };
    }

    public static String getValue117(String checkValue) {
        return switch (checkValue) {
            case "1" -> "是";
            case "2" -> "不是";
            default -> "";
        };
    }

    /**
     * Returns the first enum constant, in declaration order, whose factor name and target id both
     * match by equals, or null if none matches.
     */
    public static TouchLimitValueEnum getFactorLimit(String factorName, Integer targetId) {
        for (TouchLimitValueEnum value : TouchLimitValueEnum.values()) {
            if (value.factorName.equals(factorName) && value.targetId.equals(targetId)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Splits the list into runs of consecutive equal resultNo values without sorting, so resultNos
     * [5, 5, 7, 5] give [[5, 5], [7], [5]]. The input must already be ordered to get one group per
     * number. A null resultNo as the current key makes the next comparison throw.
     */
    public static <T extends ResultNoBo> List<List<T>> groupByResultNo(List<T> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }

        Long currentResultNo = list.get(0).getResultNo();
        List<List<T>> rList = new LinkedList<>();
        List<T> currentList = new LinkedList<>();

        for (T o : list) {
            Long resultNo = o.getResultNo();
            if (!currentResultNo.equals(resultNo)) {
                rList.add(currentList);
                currentResultNo = resultNo;
                currentList = new LinkedList<>();
            }
            currentList.add(o);
        }

        // The last run is never closed inside the loop, so it is added here; without this the
        // final group would be lost.
        rList.add(currentList);

        return rList;
    }

    /**
     * Uses the same run splitting as groupByResultNo, typed to CheckResult.
     */
    public static List<List<CheckResult>> groupCheckResultByResultNo(List<CheckResult> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }

        Long currentResultNo = list.get(0).getResultNo();
        List<List<CheckResult>> rList = new LinkedList<>();
        List<CheckResult> currentList = new LinkedList<>();

        for (CheckResult o : list) {
            Long resultNo = o.getResultNo();
            if (!currentResultNo.equals(resultNo)) {
                rList.add(currentList);
                currentResultNo = resultNo;
                currentList = new LinkedList<>();
            }
            currentList.add(o);
        }

        rList.add(currentList);

        return rList;
    }

    /**
     * Parses "3,5" into [3, 5]. String.split drops trailing empty parts, so "3,5," also works, but
     * "3,,5" or "3, 5" throw NumberFormatException.
     */
    public static List<Long> parseStrIds(String ids) {
        if (ids == null || ids.isEmpty()) {
            return Collections.emptyList();
        }

        List<Long> list = new LinkedList<>();

        for (String s : ids.split(",")) {
            list.add(Long.parseLong(s));
        }
        return list;
    }

    /**
     * Appends each id with a comma, then cuts the last comma, so [3, 5] builds "3,5," and returns
     * "3,5". Empty input returns null rather than "".
     */
    public static String formatListIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for (Long id : ids) {
            sb.append(id);
            sb.append(",");
        }

        return sb.substring(0, sb.length() - 1);
    }

}
