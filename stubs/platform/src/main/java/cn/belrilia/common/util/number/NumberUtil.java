// Stand-in for the maker's utility library (cn.belrilia.common.util), which no registry serves.
package cn.belrilia.common.util.number;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Checks and conversions of numbers given as text.
 */
public class NumberUtil {

    private NumberUtil() {
    }

    /** true when the text is not empty and holds only the digits 0-9 ("12" yes; "-1", "1.5", "" and null no) */
    public static boolean isDigits(String str) {
        return NumberUtils.isDigits(str);
    }

    /** true when the text is a number: sign, decimals, exponent and hex allowed ("-1.5", "2e3", "0x1F") */
    public static boolean isNumber(String str) {
        return NumberUtils.isCreatable(str);
    }

    /** the int value of the text, or 0 when it is no int */
    public static int toInt(String str) {
        return NumberUtils.toInt(str);
    }

    /** the long value of the text, or 0 when it is no long */
    public static long toLong(String str) {
        return NumberUtils.toLong(str);
    }
}
