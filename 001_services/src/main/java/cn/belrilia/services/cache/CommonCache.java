/*
 * Wraps a process-local Caffeine cache from string keys to arbitrary objects, shared by every
 * class that injects this singleton component.
 */
package cn.belrilia.services.cache;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

@Component
public class CommonCache {

    /**
     * An entry is dropped two hours after it was written, or after thirty minutes without access,
     * whichever comes first. The size bound is effectively unlimited.
     */
    private Cache<String, Object> commonCache = Caffeine.newBuilder()
        .expireAfterWrite(2L, TimeUnit.HOURS)
        .expireAfterAccess(30L, TimeUnit.MINUTES)
        .maximumSize(Integer.MAX_VALUE)
        .build();


    public Object get(String key) {
        // Returns null for a missing or expired key.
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
