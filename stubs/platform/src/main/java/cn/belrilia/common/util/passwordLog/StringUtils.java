// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.util.passwordLog;

/**
 * String helpers of commons-lang3 under the password-log package.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
