// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.thirdOrganization.util;

import java.util.List;
import java.util.stream.Collectors;

/**
 * String helpers.
 */
public class StringUtil {

    /** whether the text is null or "" */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /** the items' texts joined by the separator */
    public static String listToString(List<?> list, String separator) {
        return list.stream().map(String::valueOf).collect(Collectors.joining(separator));
    }
}
