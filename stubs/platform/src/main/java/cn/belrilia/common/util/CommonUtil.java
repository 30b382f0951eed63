// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions of separated id lists.
 */
public class CommonUtil {

    private CommonUtil() {
    }

    /** the comma-separated numbers of the text as longs */
    public static List<Long> str2LongList(String str) {
        return str2LongList(str, ",");
    }

    /**
     * The numbers of the text, split at the separator, as longs; blank parts are skipped, and a blank text gives an
     * empty list. A part that is not a number throws NumberFormatException.
     */
    public static List<Long> str2LongList(String str, String separator) {
        List<Long> list = new ArrayList<>();
        if (StringUtils.isBlank(str)) {
            return list;
        }
        for (String part : StringUtils.split(str, separator)) {
            if (StringUtils.isNotBlank(part)) {
                list.add(Long.valueOf(part.trim()));
            }
        }
        return list;
    }
}
