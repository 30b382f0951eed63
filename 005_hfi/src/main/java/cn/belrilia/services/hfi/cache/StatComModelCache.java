package cn.belrilia.services.hfi.cache;

import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.services.hfi.api.model.StatComModel;
import cn.belrilia.services.hfi.comservice.ComDbDataService;

import com.carrotsearch.sizeof.RamUsageEstimator;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class StatComModelCache {
    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private ComDbDataService comDbDataService;

    /**
     * The whole StatComModel list is stored as a single entry under the fixed key 1.
     */
    private Cache<Long, List<StatComModel>> commonCache =
            Caffeine.newBuilder()
                    .maximumSize(Integer.MAX_VALUE)
                    .build();
    private final Long key = 1L;
    /**
     * Status 1 means a reload is running and 2 means idle. The field is volatile so the
     * unsynchronized check in refreshCache sees other threads' writes.
     */
    private volatile int status = 2;

    @Autowired
    private ThreadPoolExecutor executor;

    private LocalDateTime refreshTime = null;
    private static final int EXPIRE_MINUTE = 180;

    /**
     * Replaces the cached list with a fresh database load; between clear and putAll, a getAll
     * finds no list and loads it itself. The memory estimate assumes every element is the size of the first
     * one, e.g. 2 KB × 10,000 items is logged as about 19 M.
     */
    public void init() {
        long s = System.currentTimeMillis();
        List<StatComModel> allComAreaModel = comDbDataService.getAllStatComModel();
        clear();
        putAll(allComAreaModel);
        long e = System.currentTimeMillis();
        long byteSize = 0L;
        if (!CollectionUtils.isEmpty(allComAreaModel)) {
            byteSize = RamUsageEstimator.sizeOf(allComAreaModel.get(0)) * allComAreaModel.size();
        }
        logger.info("获取所有企业数据到缓存,耗时:" + (e - s) / 1000 + "秒;size=" + allComAreaModel.size() + ";所占内存:" + byteSize / 1024 / 1024 + "M");

    }

    /**
     * Double-checked guard: only one thread reloads at a time, and other threads return at once
     * instead of waiting.
     */
    public void refreshCache() {
        if (status == 1) {
            return;
        }
        synchronized (this.key) {
            if (status == 1) {
                return;
            }
            status = 1;
        }

        try {
            init();
        } finally {
            status = 2;
        }
    }

    private void putAll(List<StatComModel> list) {
        commonCache.put(this.key, list);
    }

    public List<StatComModel> getAll() {
        List<StatComModel> all = commonCache.getIfPresent(this.key);
        // The first call (nothing loaded yet) loads the list in the calling thread. Later calls
        // return the current list without waiting; a background reload is queued when the last
        // refresh is more than 180 minutes old.
        if (all == null) {
            init();
            this.refreshTime = LocalDateTime.now();
            all = commonCache.getIfPresent(this.key);
        }
        if (this.refreshTime == null || DateUtil.caculateMinutes(LocalDateTime.now(), this.refreshTime) > EXPIRE_MINUTE) {
            executor.execute(() -> {
                this.refreshCache();
                this.refreshTime = LocalDateTime.now();
            });
        }
        return all;
    }

    private List<StatComModel> get(Long key) {
        return commonCache.getIfPresent(key);
    }

    private void put(Long key, List<StatComModel> value) {
        commonCache.put(key, value);
    }

    private void delete(Long key) {
        commonCache.invalidate(key);
    }

    public void clear() {
        commonCache.invalidateAll();
    }
}
