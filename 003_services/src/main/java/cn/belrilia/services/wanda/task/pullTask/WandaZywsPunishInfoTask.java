/*
 * Pulls punishment detail rows from the Wanda warehouse interface under appkey
 * BIZ_037_ZYWS_PUNISH_INFO and stores them. listData fetches from the latest stored business date
 * to one day past now, falling back to a fixed early date when none is stored. parseData maps each
 * record to an entity with a fresh local id and a company id looked up by credit code. save
 * dedupes the rows by sourceId and hands them to deleteAndSave.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideByHSEService;
import cn.belrilia.services.wanda.api.entity.WandaZywsPunishInfo;
import cn.belrilia.services.wanda.api.service.IWandaZywsPunishInfoService;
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

/**
 * 定时任务->获取处罚详情
 *
 */
@Component
@Slf4j
public class WandaZywsPunishInfoTask extends WandaBaseTask<WandaZywsPunishInfo> {

    @DubboReference
    private IWandaZywsPunishInfoService punishInfoService;

    protected @Autowired
    IdWorker idworker;

    /**
     * Resolves a company cid from a unified social credit code inside parseData.
     */
    @Autowired
    private ICompanyProvideByHSEService companyProvideByHSEService;

    /**
     * 同步处罚详情数据
     *
     * @throws UnsupportedEncodingException
     */
    @XxlJob("WandaZywsPunishInfoTask-listData")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public synchronized void listData() throws UnsupportedEncodingException {
        log.info("定时任务->BIZ_ZYWS_PUNISH_INFO检测子表：检测点位:数据同步开始=============================");
        long start = System.currentTimeMillis();
        List<WandaZywsPunishInfo> reslutList = new ArrayList<>();
        Date startDate = null;
        Date maxLoadTime = punishInfoService.getMaxBizDate();
        // With nothing stored yet, the fixed date below becomes the start, so the first run still
        // has a start date.
        if (Objects.nonNull(maxLoadTime)) {
            startDate = maxLoadTime;
        } else {
            startDate = DateUtils.parseDate("1949-10-01 14:35:27");
        }
        // The window ends one day after now, so records stamped later today are included.
        getDataFromUrl(reslutList, "1", startDate, DateUtils.addDay(new Date(), 1));
        // Elapsed time is logged in whole seconds.
        log.info("定时任务->BIZ_ZYWS_PUNISH_INFO检测子表：检测点位:数据同步结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_PUNISH_INFO";
    }

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    /**
     * 保存数据
     *
     * @param reslutList
     */
    @Override
    public void save(List<WandaZywsPunishInfo> reslutList) {
        // One row per sourceId, the strictly later loadTime winning; rows without a sourceId are
        // dropped.
        Map<String, WandaZywsPunishInfo> map = reslutList.parallelStream().filter(item -> item != null && item.getSourceId() != null).collect(Collectors.toMap(WandaZywsPunishInfo::getSourceId, Function.identity(), (C1, C2) -> C1.getLoadTime().getTime() > C2.getLoadTime().getTime() ? C1 : C2));
        // An empty result returns early, so deleteAndSave is never called with an empty list.
        if (map.isEmpty()) {
            return;
        }
        //删除数据并批量插入数据
        punishInfoService.deleteAndSave(new ArrayList<>(map.values()));
    }

    /**
     * 解析返回数据
     *
     * @param reslutList
     * @param data
     */
    @Override
    public void parseData(List<WandaZywsPunishInfo> reslutList, JSONArray data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        // There is no per-record catch here, so a record that fails to convert throws out of
        // parseData, unlike the two check tasks.
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            // The source ID is moved to sourceId and removed before mapping, so the entity's id is
            // left free for the snowflake id set next.
            String sourceId = jsonObject.getString("ID");
            jsonObject.put("sourceId", sourceId);
            jsonObject.remove("ID");
            WandaZywsPunishInfo object = jsonObject.toJavaObject(WandaZywsPunishInfo.class);
            object.setId(idworker.nextId());
            //根据统一社会信用代码获取cid
            Long cid = object.getUnifiedSocialCc() == null ? null : companyProvideByHSEService.getCidByCode(object.getUnifiedSocialCc().trim());
            if (Objects.nonNull(cid)) {
                object.setCid(cid);
            }
            object.setUpdateDate(new Date());
            object.setCreateDate(new Date());
            // Every parsed row is marked valid.
            object.setIsValid(true);
            reslutList.add(object);
        }
    }
}
