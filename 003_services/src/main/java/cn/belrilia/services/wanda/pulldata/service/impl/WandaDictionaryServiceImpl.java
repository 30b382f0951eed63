/*
 * Serves dictionary and risk-factor lookups from in-memory Caffeine caches backed by the mapper
 * (dao). At startup, init schedules a daily job that rebuilds the name-keyed, type-id-keyed and
 * risk-factor caches from one full dictionary query. The single lookups read a cache first and
 * query dao on a miss, caching only non-empty results. The batch lookups loop over the single
 * ones. The report risk factors and the harm-factor list are loaded lazily whenever their cache is
 * empty, and destroy cancels the scheduled job.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.services.wanda.api.entity.WandaDictValue;
import cn.belrilia.services.wanda.api.service.IWandaDictionaryService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaDictionaryMapper;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@DubboService(timeout = 600000)
public class WandaDictionaryServiceImpl extends BaseServiceImpl<WandaDictionaryMapper, WandaDictValue>
        implements IWandaDictionaryService {
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Static, so every instance of this class shares the same three-thread pool.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(3);

    /**
     * Kept so destroy can cancel the repeating refresh.
     */
    private ScheduledFuture<?> refreshTask;

    /**
     * 缓存字典，name/[key,value]
     */
    public Cache<String, Map<String, String>> dictNameCache = Caffeine.newBuilder().expireAfterWrite(3, TimeUnit.DAYS)
            .maximumSize(Integer.MAX_VALUE).build();

    /**
     * 缓存字典，code/[key,value]
     */
    public Cache<Long, Map<String, String>> dictCodeCache = Caffeine.newBuilder().expireAfterWrite(3, TimeUnit.DAYS)
            .maximumSize(Integer.MAX_VALUE).build();

    /**
     * 缓存风险因素字典，key/WandaDictValue
     */
    public Cache<String, WandaDictValue> riskFactoryCache = Caffeine.newBuilder().expireAfterWrite(3, TimeUnit.DAYS)
            .maximumSize(Integer.MAX_VALUE).build();

    /**
     * 缓存报告中的风险因素，key/WandaDictValue
     */
    public Cache<String, WandaDictValue> riskReportInfoFactoryCache = Caffeine.newBuilder()
            .expireAfterWrite(3, TimeUnit.DAYS).maximumSize(Integer.MAX_VALUE).build();

    /**
     * 缓存风险因素列表，只存一份，与cid无关
     */
    public Cache<String, List<HarmFactor>> ownRiskFactoryCache = Caffeine.newBuilder()
            .expireAfterWrite(1, TimeUnit.DAYS).maximumSize(Integer.MAX_VALUE).build();

    @PostConstruct
    public void init() {
        // Runs at once on startup, then one day after each run ends; an exception in a run is
        // logged and later runs go on. The three caches are cleared before rebuilding, so lookups in between
        // miss and fall back to the database. riskReportInfoFactoryCache and ownRiskFactoryCache
        // are not touched here and refresh only by expiry.
        refreshTask = scheduler.scheduleWithFixedDelay(() -> {
            try {
            dictNameCache.invalidateAll();
            dictNameCache.cleanUp();
            dictCodeCache.invalidateAll();
            dictCodeCache.cleanUp();
            riskFactoryCache.invalidateAll();
            riskFactoryCache.cleanUp();
            logger.info("WandaDictionaryServiceImpl:缓存--》获取所有万达仓的字典...");
            List<WandaDictValue> allDictValue = dao.getAllDictValue();
            // A single full query feeds both groupings, once by dictionary name and once by type
            // id.
            Map<String, List<WandaDictValue>> dictName =
                    allDictValue.stream().collect(Collectors.groupingBy(WandaDictValue::getName));
            dictName.forEach((k, v) -> {
                // On a duplicate value within one dictionary the first label wins. For example,
                // value "1" labelled "A" and then "B" keeps "A".
                Map<String, String> collect = v.stream().collect(
                        Collectors.toMap(WandaDictValue::getValue, WandaDictValue::getValueLabel, (n, o) -> n));
                dictNameCache.put(k, collect);
            });
            Map<Long, List<WandaDictValue>> dictCode =
                    allDictValue.stream().collect(Collectors.groupingBy(WandaDictValue::getTypeId));
            dictCode.forEach((k, v) -> {
                Map<String, String> collect = v.stream().collect(
                        Collectors.toMap(WandaDictValue::getValue, WandaDictValue::getValueLabel, (n, o) -> n));
                dictCodeCache.put(k, collect);
            });
            // dao returns a map that is already keyed, so it is copied into the cache as is.
            Map<String, WandaDictValue> allRiskFactor = dao.getAllWandRiskFactor();
            riskFactoryCache.putAll(allRiskFactor);
            logger.info("WandaDictionaryServiceImpl::缓存--》获取所有万达仓的字典完成");
            } catch (Exception e) {
                logger.error("WandaDictionaryServiceImpl:缓存--》获取所有万达仓的字典失败", e);
            }
        }, 0L, 1L, TimeUnit.DAYS);
    }

    @PreDestroy
    private void destroy() {
        if (refreshTask != null) {
            // Passing false lets a refresh that is already running finish rather than interrupting
            // it.
            refreshTask.cancel(false);
        }
    }

    /**
     * 根据name值获取
     *
     * @param typeName 字典name
     * @return k:key,v:value的字典
     */
    public Map<String, String> getDictValueByNameCache(String typeName) {
        // A blank name returns null without touching the cache or the database.
        if (StringUtils.isBlank(typeName)) {
            return null;
        }

        // 存在缓存
        Map<String, String> wandaDictValueMap = dictNameCache.getIfPresent(typeName);
        // An empty cached map counts as a miss, the same as an absent one.
        if (CollectionUtils.isEmpty(wandaDictValueMap)) {
            Map<String, String> dictValueByName = dao.getDictValueByName(Collections.singletonList(typeName)).stream().collect(
                    Collectors.toMap(WandaDictValue::getValue, WandaDictValue::getValueLabel, (n, o) -> n));
            // Empty query results are not cached, so an unknown name queries the database on every
            // call and returns null.
            if (CollectionUtils.isNotEmpty(dictValueByName)) {
                dictNameCache.put(typeName, dictValueByName);
                wandaDictValueMap = dictValueByName;
            }
        }
        return wandaDictValueMap;
    }

    /**
     * 根据code值获取
     *
     * @param code 字典code
     * @return k:key,v:value的字典
     */
    @Override
    public Map<String, String> getDictValueByCodeCache(Long code) {
        // A null code returns null without a lookup.
        if (code == null) {
            return null;
        }

        // 存在缓存
        Map<String, String> wandaDictValueList = dictCodeCache.getIfPresent(code);
        if (CollectionUtils.isEmpty(wandaDictValueList)) {
            Map<String, String> dictValueByCode = dao.getDictValueByCode(Collections.singletonList(code)).stream().collect(
                    Collectors.toMap(WandaDictValue::getValue, WandaDictValue::getValueLabel, (n, o) -> n));
            // As with names, only non-empty results are cached. An unknown code yields null and is
            // requeried on each call.
            if (CollectionUtils.isNotEmpty(dictValueByCode)) {
                dictCodeCache.put(code, dictValueByCode);
                wandaDictValueList = dictValueByCode;
            }
        }
        return wandaDictValueList;
    }

    /**
     * 根据code值获取
     *
     * @param codeList 字典code
     * @return K:code,V:Map<k:String,String>
     */
    public Map<Long, Map<String, String>> getDictValueByCodesCache(List<Long> codeList) {
        Map<Long, Map<String, String>> map = new HashMap<>();

        // Each code maps to its dictionary or to null, since HashMap accepts null values.
        // Duplicate codes in the list simply overwrite the same key.
        for (Long code : codeList) {
            Map<String, String> wandaDictValueMap = getDictValueByCodeCache(code);
            map.put(code, wandaDictValueMap);
        }
        return map;
    }

    /**
     * 根据name值批量获取
     *
     * @param typeNameList 字典NameList
     * @return K:typename,V:Map<k:String,String>
     */
    public Map<String, Map<String, String>> getDictValueByNamesCache(List<String> typeNameList) {
        Map<String, Map<String, String>> map = new HashMap<>();
        // Blank or unknown names end up mapped to null rather than being skipped.
        for (String typeName : typeNameList) {
            Map<String, String> wandaDictValueMap = getDictValueByNameCache(typeName);
            map.put(typeName, wandaDictValueMap);
        }
        return map;
    }

    /**
     * 获取风险因素
     *
     * @return 风险因素map
     */
    public Map<String, WandaDictValue> getAllWandRiskFactorByCache() {
        // The full reload happens only when the cache reports no entries. Because putAll writes
        // every entry at once, they all expire together after three days, and the next call then
        // reloads.
        if (riskFactoryCache.estimatedSize() == 0) {
            riskFactoryCache.invalidateAll();
            riskFactoryCache.cleanUp();
            Map<String, WandaDictValue> allRiskFactor = dao.getAllWandRiskFactor();
            riskFactoryCache.putAll(allRiskFactor);
        }
        // asMap is a live view of the cache, so a later daily refresh clears and refills what the
        // caller holds.
        Map<String, WandaDictValue> riskFactoryMap = riskFactoryCache.asMap();
        return riskFactoryMap;
    }

    @Override
    public Map<String, WandaDictValue> getAllWandZywsReportRiskFactorByCache() {
        // Follows the same empty-then-reload pattern as the risk-factor cache, but this cache is
        // never touched by the daily refresh, so it renews only after expiry.
        if (riskReportInfoFactoryCache.estimatedSize() == 0) {
            riskReportInfoFactoryCache.invalidateAll();
            riskReportInfoFactoryCache.cleanUp();
            Map<String, WandaDictValue> allReportRiskFactor = dao.getAllWandZywsReportRiskFactorByCache();
            riskReportInfoFactoryCache.putAll(allReportRiskFactor);
        }
        return riskReportInfoFactoryCache.asMap();
    }

    @Override
    public List<HarmFactor> getOwnHarmFactorList(Long cid) {
        // The single "harmFactorList" entry ignores cid. The cid of the first call after the cache
        // empties decides the list for everyone until it expires a day later. For example, cid 7
        // loads it and a call with cid 9 then receives cid 7's list.
        if (ownRiskFactoryCache.estimatedSize() == 0) {
            ownRiskFactoryCache.invalidateAll();
            ownRiskFactoryCache.cleanUp();
            List<HarmFactor> ownHarmFactorList = dao.getOwnHarmFactorList(cid);
            ownRiskFactoryCache.put("harmFactorList", ownHarmFactorList);
        }
        List<HarmFactor> harmFactorList = ownRiskFactoryCache.getIfPresent("harmFactorList");
        // An empty cached list, or an entry that expired between the size check and this read,
        // triggers a reload with the current cid.
        if (CollectionUtils.isEmpty(harmFactorList)) {
            harmFactorList = dao.getOwnHarmFactorList(cid);
            ownRiskFactoryCache.put("harmFactorList", harmFactorList);
        }
        return harmFactorList;
    }

    public String getContactHazardCodes(List<String> codeList) {
        // Passes straight through to dao with no caching.
        return dao.getContactHazardCodes(codeList);
    }
}
