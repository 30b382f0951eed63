// Stand-in for the maker's utility library (cn.belrilia.common.util), which no registry serves.
package cn.belrilia.common.util;

import jakarta.servlet.http.HttpServletRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Commons Lang's string helpers plus the framework's own.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /**
     * The non-empty parts joined by the separator; null when every part is empty.
     */
    public static String concatStr(String separator, String... parts) {
        StringBuilder sb = new StringBuilder();
        boolean any = false;
        for (String part : parts) {
            if (isEmpty(part)) {
                continue;
            }
            if (any) {
                sb.append(separator);
            }
            sb.append(part);
            any = true;
        }
        return any ? sb.toString() : null;
    }

    /**
     * The client address: the first of the X-Real-IP, X-Forwarded-For, Proxy-Client-IP and WL-Proxy-Client-IP
     * headers that is not blank, else the remote address of the connection.
     */
    public static String getRemoteAddr(HttpServletRequest request) {
        String remoteAddr = request.getHeader("X-Real-IP");
        if (isBlank(remoteAddr)) {
            remoteAddr = request.getHeader("X-Forwarded-For");
        }
        if (isBlank(remoteAddr)) {
            remoteAddr = request.getHeader("Proxy-Client-IP");
        }
        if (isBlank(remoteAddr)) {
            remoteAddr = request.getHeader("WL-Proxy-Client-IP");
        }
        return isNotBlank(remoteAddr) ? remoteAddr : request.getRemoteAddr();
    }

    /** whether the text is a whole number that fits a long */
    public static boolean isLong(String str) {
        if (isBlank(str)) {
            return false;
        }
        try {
            Long.parseLong(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** whether the text is a decimal number, such as "12", "-0.5" or "1.2E3" */
    public static boolean isNumber(String str) {
        if (isBlank(str)) {
            return false;
        }
        try {
            new BigDecimal(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** the comma-separated ids as longs; blank items are skipped */
    public static List<Long> parseToLongList(String str) {
        return parseToLongList(str, ",");
    }

    /** the ids separated by the separator as longs; blank items are skipped */
    public static List<Long> parseToLongList(String str, String separator) {
        List<Long> list = new ArrayList<>();
        if (isBlank(str)) {
            return list;
        }
        for (String item : splitByWholeSeparator(str, separator)) {
            if (isNotBlank(item)) {
                list.add(Long.valueOf(item.trim()));
            }
        }
        return list;
    }

    /** the items separated by the separator, trimmed; blank items are skipped */
    public static List<String> parseToStringList(String str, String separator) {
        List<String> list = new ArrayList<>();
        if (isBlank(str)) {
            return list;
        }
        for (String item : splitByWholeSeparator(str, separator)) {
            if (isNotBlank(item)) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * Full-width characters to half-width: the ideographic space becomes a space, and U+FF01..U+FF5E become
     * the ASCII characters 0x21..0x7E.
     */
    public static String toDBC(String str) {
        if (str == null) {
            return null;
        }
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }
}
