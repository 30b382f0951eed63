/*
 * Pulls supervision-info records from a remote feed in increments and links each one to a local
 * company. listData takes the latest stored business date from the remote service as the start of
 * a window, falling back to a fixed early date when there is none. The window ends one day after
 * now and goes, with a new empty list, to the inherited getDataFromUrl. The overridden parseData
 * binds each JSON item, assigns a local id and looks up cid from the unified social credit code.
 * save then keeps one entity per source id before calling deleteAndSave.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideByHSEService;
import cn.belrilia.services.wanda.api.entity.WandaZywsSupervsionInfo;
import cn.belrilia.services.wanda.api.service.IWandaZywsSupervsionInfoService;
import cn.belrilia.snowflake.IdWorker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Component
public class WandaZywsSupervsionInfoTask extends WandaBaseTask<WandaZywsSupervsionInfo> {

    /**
     * Remote service that supplies the start date for each run and persists the deduplicated
     * records.
     */
    @DubboReference
    private IWandaZywsSupervsionInfoService supervsionInfoService;

    /**
     * Resolves a company code to a local cid during parsing, with one call per record that has a
     * code.
     */
    @Autowired
    private ICompanyProvideByHSEService companyProvideByHSEService;

    @Autowired
    protected IdWorker idworker;

    /**
     * synchronized stops two triggers on this bean from overlapping in one JVM, and REQUIRED joins
     * a caller's transaction if one exists.
     */
    @XxlJob(value = "WandaZywsSupervsionInfoTask-listData")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public synchronized void listData() throws UnsupportedEncodingException {
        log.info("定时任务->BIZ_ZYWS_SUPERVSION_INFO检测子表：检测点位:数据同步开始=============================");
        long start = System.currentTimeMillis();
        List<WandaZywsSupervsionInfo> reslutList = new ArrayList<>();
        Date startDate = null;
        Date maxLoadTime = supervsionInfoService.getMaxBizDate();
        // A null date means there is no start point yet, so the fallback makes the first run ask
        // for all history.
        if (Objects.nonNull(maxLoadTime)) {
            startDate = maxLoadTime;
        } else {
            startDate = DateUtils.parseDate("1949-10-01 14:35:27");
        }
        // The end bound is tomorrow, so records stamped later today still fall inside the window.
        getDataFromUrl(reslutList, "1", startDate, DateUtils.addDay(new Date(), 1));
        // Whole seconds are logged: 2500 ms shows as 2.
        log.info("定时任务->BIZ_ZYWS_SUPERVSION_INFO检测子表：检测点位:数据同步结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_SUPERVSION_INFO";
    }

    @Override
    public String getAppSecret() {
        return "APP_SECRET_PLACEHOLDER";
    }

    @Override
    public void save(List<WandaZywsSupervsionInfo> reslutList) {
        // Records without a source id are dropped. For a repeated source id the later loadTime
        // wins (10:05 beats 10:00), and on a tie the second one is kept.
        Map<String, WandaZywsSupervsionInfo> map = reslutList.parallelStream().filter(item -> {
            return item != null && item.getSourceId() != null;
        }).collect(Collectors.toMap(WandaZywsSupervsionInfo::getSourceId, Function.identity(), (c1, c2) -> {
            return c1.getLoadTime().getTime() > c2.getLoadTime().getTime() ? c1 : c2;
        }));
        // An empty map, from empty input or all records filtered out, skips the write entirely.
        if (map.isEmpty()) {
            return;
        }
        supervsionInfoService.deleteAndSave(new ArrayList<>(map.values()));
    }

    @Override
    public void parseData(List<WandaZywsSupervsionInfo> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);

                // The remote ID moves to sourceId before binding. A missing ID gives a null
                // sourceId, and save discards that record.
                String sourceId = jsonObject.getString("ID");
                jsonObject.put("sourceId", sourceId);
                jsonObject.remove("ID");

                WandaZywsSupervsionInfo object = jsonObject.toJavaObject(WandaZywsSupervsionInfo.class);
                // The primary key always comes from the local generator, never from the feed.
                object.setId(idworker.nextId());
                // Surrounding spaces are removed before the code lookup; a record without a code
                // gets no lookup.
                Long cid = object.getUnifiedSocialCc() == null ? null : companyProvideByHSEService.getCidByCode(object.getUnifiedSocialCc().trim());
                // A cid is written only when the lookup finds one. Otherwise the entity keeps
                // whatever cid the JSON binding gave it.
                if (Objects.nonNull(cid)) {
                    object.setCid(cid);
                }
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                // Every parsed record is marked valid, whatever the feed sent for that field.
                object.setIsValid(true);
                reslutList.add(object);
            }
        }
    }
}
