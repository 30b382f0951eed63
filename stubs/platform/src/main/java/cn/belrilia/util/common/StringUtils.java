// Stand-in for the maker's utility library (cn.belrilia.util.common), which no registry serves.
package cn.belrilia.util.common;

import java.util.List;

/**
 * Commons Lang's string helpers plus the library's own.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /** whether the text is a whole number that fits an int */
    public static boolean isInteger(String str) {
        if (isBlank(str)) {
            return false;
        }
        try {
            Integer.parseInt(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** whether the text is a decimal number, such as "12", "-0.5" or "1.2E3" */
    public static boolean isNumber(String str) {
        return cn.belrilia.common.util.StringUtils.isNumber(str);
    }

    /** the ids separated by the separator as longs; blank items are skipped */
    public static List<Long> parseToLongList(String str, String separator) {
        return cn.belrilia.common.util.StringUtils.parseToLongList(str, separator);
    }
}
