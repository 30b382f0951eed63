// Stand-in for the maker's utility library (cn.belrilia.common.util), which no registry serves.
package cn.belrilia.common.util;

/**
 * Type conversion helpers.
 */
public class Convert {

    /** the value as text; null stays null */
    public static String toStr(Object value) {
        return value == null ? null : value.toString();
    }
}
