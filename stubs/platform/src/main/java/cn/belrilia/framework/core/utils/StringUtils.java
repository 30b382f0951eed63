// Stand-in for the maker's framework library (cn.belrilia.framework.core), which no registry serves.
package cn.belrilia.framework.core.utils;

/**
 * Commons Lang's string helpers (substring, isBlank, ...), as the framework offers them.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
