/*
 * Maps fixed registration-type ids to their names, filling the cache from a hard-coded table when
 * the bean is built. The cache never expires, and get returns null for any id outside the table.
 */
package cn.belrilia.services.hfi.cache;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import jakarta.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class RegisterTypeCache {
    private Cache<Long, String> commonCache =
            Caffeine.newBuilder()
                    .maximumSize(Integer.MAX_VALUE)
                    .build();

    @PostConstruct
    public void init() {
        // The ids are not contiguous: 3 to 29, then 4258 to 4261. put overwrites, so calling init
        // again restores any table entries deleted or changed since.
        this.put(3L,"国有企业");this.put(4L,"集体企业");
        this.put(5L,"股份合作企业");this.put(6L,"联营企业");
        this.put(11L,"有限责任公司");this.put(14L,"股份有限公司");
        this.put(15L,"私营企业");this.put(22L,"其他企业");
        this.put(23L,"港、澳、台商投资企业");this.put(29L,"外商投资企业");
        this.put(4258L,"个人独资企业");this.put(4259L,"非企业单位");
        this.put(4260L,"事业单位");this.put(4261L,"其他");
    }

    public String get(Long key) {
        return commonCache.getIfPresent(key);
    }

    public void put(Long key, String value) {
        commonCache.put(key, value);
    }

    public void delete(Long key) {
        commonCache.invalidate(key);
    }

    public void clear() {
        commonCache.invalidateAll();
    }
}
