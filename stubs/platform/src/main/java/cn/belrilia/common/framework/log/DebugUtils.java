// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.framework.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The framework's debug log.
 */
public class DebugUtils {

    private static final Logger LOG = LoggerFactory.getLogger(DebugUtils.class);

    private DebugUtils() {
    }

    /** logs at error level, with {} placeholders as in slf4j */
    public static void error(String format, Object... args) {
        LOG.error(format, args);
    }
}
