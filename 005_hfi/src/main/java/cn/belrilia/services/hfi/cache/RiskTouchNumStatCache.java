/*
 * Stores factor touch-number statistics under string keys in a Caffeine cache. Callers fill it
 * with put, and get returns null for any key not yet put.
 */
package cn.belrilia.services.hfi.cache;

import cn.belrilia.services.hfi.api.pojo.vo.riskev.FactorTouchNumVo;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateService;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RiskTouchNumStatCache {
    protected Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    private IRiskExposeEvaluateService riskExposeEvaluateService;
    /**
     * There is no expiry and the size cap is effectively unbounded. Entries therefore stay until
     * delete or clear removes them, and callers must remove outdated statistics themselves.
     */
    private Cache<String, FactorTouchNumVo> commonCache =
            Caffeine.newBuilder()
                    .maximumSize(Integer.MAX_VALUE)
                    .build();


    public FactorTouchNumVo get(String key) {
        return commonCache.getIfPresent(key);
    }

    public void put(String key, FactorTouchNumVo vo) {
        commonCache.put(key, vo);
    }

    public void delete(String key) {
        commonCache.invalidate(key);
    }

    public void clear() {
        // Removes every key at once; later gets return null until new values are put.
        commonCache.invalidateAll();
    }

}
