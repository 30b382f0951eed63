/*
 * Generic store of objects under string keys, with 2-hour write and 30-minute idle expiry. It is
 * not a Spring component, so each instance created with new has its own separate cache.
 */
package cn.belrilia.services.hfi.cache;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.concurrent.TimeUnit;

public class CommonCache {
    private Cache<String, Object> commonCache =
            Caffeine.newBuilder()
                    .expireAfterWrite(2, TimeUnit.HOURS)
                    .expireAfterAccess(30, TimeUnit.MINUTES)
                    .maximumSize(Integer.MAX_VALUE)
                    .build();

    public Object get(String key) {
        // Callers must cast the result. null means the key is absent or has expired.
        return commonCache.getIfPresent(key);
    }

    public void put(String key, Object value) {
        commonCache.put(key, value);
    }

    public void delete(String key) {
        commonCache.invalidate(key);
    }

    public void clear() {
        commonCache.invalidateAll();
    }
}
