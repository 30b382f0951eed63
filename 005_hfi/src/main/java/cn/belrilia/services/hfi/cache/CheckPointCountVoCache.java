/*
 * Holds lists of check point count views under string keys in an in-memory Caffeine cache, which
 * callers read and write directly.
 */
package cn.belrilia.services.hfi.cache;

import cn.belrilia.services.hfi.api.pojo.vo.CheckPointCountVo;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

@Component
public class CheckPointCountVoCache {
    /**
     * An entry expires 2 hours after it was written, or after 30 minutes with no access, whichever
     * comes first. For example, an entry written at 9:00 and read every 10 minutes still expires
     * at 11:00.
     */
    private Cache<String, List<CheckPointCountVo>> commonCache =
            Caffeine.newBuilder()
                    .expireAfterWrite(2, TimeUnit.HOURS)
                    .expireAfterAccess(30, TimeUnit.MINUTES)
                    .maximumSize(Integer.MAX_VALUE)
                    .build();

    public List<CheckPointCountVo> get(String key) {
        // Returns null for a missing or expired key; nothing is loaded on a miss.
        return commonCache.getIfPresent(key);
    }

    public void put(String key, List<CheckPointCountVo> value) {
        commonCache.put(key, value);
    }

    public void delete(String key) {
        commonCache.invalidate(key);
    }

    public void clear() {
        commonCache.invalidateAll();
    }
}
