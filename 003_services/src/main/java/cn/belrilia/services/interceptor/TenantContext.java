/*
 * Holds one map of operator attachments per thread. addAttachments replaces the map with a copy of
 * its argument, and the getters read single keys from it, so a missing key gives null. clear drops
 * the thread's map. After that, the next read starts from a new empty map.
 */
package cn.belrilia.services.interceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Operator information of the current thread (ip_addr, operator_id, operator_name), passed along Dubbo calls by
 * WandaServiceSensitiveDataFilter.
 */
public class TenantContext {

    /**
     * withInitial ensures that get() never returns null, even before any attachments are set.
     */
    private static final ThreadLocal<Map<String, Object>> ATTACHMENTS = ThreadLocal.withInitial(HashMap::new);

    public static void addAttachments(Map<String, Object> attachments) {
        // Takes a copy, so later changes to the caller's map are not seen here.
        ATTACHMENTS.set(new HashMap<>(attachments));
    }

    public static void clear() {
        // Pooled threads keep a ThreadLocal across tasks. Without clear, a later task on the same
        // thread would read the previous operator.
        ATTACHMENTS.remove();
    }

    public static String getIpAddr() {
        // The cast throws ClassCastException if a non-String value was stored under this key.
        return (String) ATTACHMENTS.get().get("ip_addr");
    }

    public static String getOperatorId() {
        return (String) ATTACHMENTS.get().get("operator_id");
    }

    public static String getOperatorName() {
        return (String) ATTACHMENTS.get().get("operator_name");
    }
}
