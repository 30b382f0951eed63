/*
 * Maps industry classification ids to names, loaded once at startup from the remote
 * system-parameter service over Dubbo. Entries never expire, so classifications added upstream
 * later stay unknown until the service restarts or a caller puts them.
 */
package cn.belrilia.services.hfi.cache;

import cn.belrilia.modules.datacentre.model.system.IndustrialClassification;
import cn.belrilia.modules.datacentre.provider.system.ISysParamProvideService;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import jakarta.annotation.PostConstruct;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class IndustrialCache {
    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * The remote call may wait up to 60 seconds before timing out. init runs during bean creation,
     * so that wait delays context startup.
     */
    @DubboReference(version = "1.0.0", timeout = 60000)
    private ISysParamProvideService sysParamProvideService;
    private Cache<Long, String> commonCache =
            Caffeine.newBuilder()
                    .maximumSize(Integer.MAX_VALUE)
                    .build();

    @PostConstruct
    public void init() {
        logger.info("加载行业....");
        // If this call fails or times out, the exception leaves init and the bean cannot be
        // created.
        List<IndustrialClassification> list = sysParamProvideService.getIndustrialClassification();
        for (IndustrialClassification classification : list) {
            // If an id appears more than once, the name that comes last in the list order is kept.
            put(classification.getId(), classification.getName());
        }
        logger.info("加载行业完成....");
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
