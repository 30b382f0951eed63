/*
 * Pulls occupational-hazard check factor rows from the Wanda warehouse interface, one appkey at a
 * time, and writes new or changed rows to storage. hcFactorsListData walks a fixed list of appkeys
 * and gives each a 1-based index. That index selects the stored start date, goes into the fetch
 * and reaches the final insert. The job ends by asking the push-log service to push rows that
 * failed checks. parseData turns each JSON record into an entity and records conversion failures
 * as push logs instead of stopping. save dedupes by sourceId, keeps rows that pass verifyData and
 * splits them into updates and inserts against what is already stored.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.services.wanda.api.entity.WandaCheckBackPushLog;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;
import cn.belrilia.services.wanda.api.enums.WandCheckBackTypeEnm;
import cn.belrilia.services.wanda.api.service.IWandaCheckBackPushLogService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckFactorsService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckService;
import cn.belrilia.snowflake.IdWorker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 定时任务->从万达仓对外接口获取质业危害因素检测接口数据
 *
 */
@Component
@Slf4j
public class WandaZywsCheckFactorsTask extends WandaFactorsBaseTask<WandaZywsCheckFactors> {

    protected @Autowired
    IdWorker idworker;

    @DubboReference
    private IWandaZywsCheckFactorsService checkFactorsService;

    @DubboReference
    private IWandaZywsCheckService wandaZywsCheckService;

    @DubboReference
    private IWandaCheckBackPushLogService backPushLogService;

    @Value("${spring.profiles.active:}")
    private String environment;

    /**
     * 按各危害因素接口依次同步检测子表数据
     *
     * @throws UnsupportedEncodingException
     */
    @XxlJob("WandaZywsCheckFactorsTask-hcFactorsListData")
    @Transactional(propagation = Propagation.REQUIRED)
    public synchronized void hcFactorsListData() throws UnsupportedEncodingException {
        // Each key's position defines its index: WEATHER is 1 and ULTR_RAY is 18, so reordering or
        // inserting keys changes which stored data each key reads and writes.
        String[] appkeyArr = {"BIZ_037_ZYWS_CHECK_WEATHER", "BIZ_037_ZYWS_CHECK_UHFR", "BIZ_037_ZYWS_CHECK_NOISE", "BIZ_037_ZYWS_CHECK_MICRO_RADI", "BIZ_037_ZYWS_CHECK_LASER_RADI", "BIZ_037_ZYWS_CHECK_ION_SOURCE", "BIZ_037_ZYWS_CHECK_ION_RAY", "BIZ_037_ZYWS_CHECK_ILLUM", "BIZ_037_ZYWS_CHECK_HIGH_TEM", "BIZ_037_ZYWS_CHECK_HIGH_FREQ", "BIZ_037_ZYWS_CHECK_HAND_VIBR", "BIZ_037_ZYWS_CHECK_FRESH_AIR", "BIZ_037_ZYWS_CHECK_FREQUENCY", "BIZ_037_ZYWS_CHECK_DUST", "BIZ_037_ZYWS_CHECK_CHEMISTRY", "BIZ_037_ZYWS_CHECK_BIOLOGY", "BIZ_037_ZYWS_CHECK_AIR_SPEED", "BIZ_037_ZYWS_CHECK_ULTR_RAY"};
        // Follows appkeyArr order starting at 1, and is passed to getMaxBizDate, getDataFromUrl
        // and, through save, to inertFactorsInfo.
        Integer appkeyIndex = 1;
        for (String appkey : appkeyArr) {
            log.info("定时任务->万达仓检测子表-检测危害因素数据(" + appkey + ")插入开始=============================");
            long start = System.currentTimeMillis();
            List<WandaZywsCheckFactors> reslutList = new ArrayList<>();
            // Each key resumes from the latest business date stored under its own index.
            Date startDate = checkFactorsService.getMaxBizDate(appkeyIndex);
            // The window ends one day after now, so records stamped later today still fall inside
            // it.
            getDataFromUrl(appkeyIndex, appkey, reslutList, "1", startDate, DateUtils.addDay(new Date(), 1));
            // Incremented after the call so the next key gets the next position.
            appkeyIndex = appkeyIndex + 1;
            // Elapsed time is integer-divided to whole seconds; 2500 ms logs as 2.
            log.info("定时任务->万达仓检测子表-检测危害因素数据(" + appkey + ")结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
        }

        //推送校验失败的数据
        backPushLogService.pushNotBackCheckData();
    }

    /**
     * 保存数据
     *
     * @param appkeyIndex
     * @param appkey
     * @param addList
     */
    @Override
    public void save(Integer appkeyIndex, String appkey, List<WandaZywsCheckFactors> addList) {
        // Counts raw fetched rows, before deduplication and verification.
        log.info("定时任务->万达仓检测子表-检测危害因素数据(" + appkey + ")查询数量为 ： " + addList.size());
        List<WandaZywsCheckFactors> updateList = new ArrayList<>();
        // Rows without a sourceId are dropped, and among duplicates the later loadTime wins. For
        // one sourceId with loadTimes 10:00 and 10:05, the 10:05 row is kept; with equal times the
        // second one met is kept. Both duplicates must carry a loadTime, since the merge reads it.
        Map<String, WandaZywsCheckFactors> map = addList.parallelStream().filter(item -> item != null && item.getSourceId() != null).collect(Collectors.toMap(WandaZywsCheckFactors::getSourceId, Function.identity(), (C1, C2) -> C1.getLoadTime().getTime() > C2.getLoadTime().getTime() ? C1 : C2));
        // The caller's list is emptied here and refilled below as the insert list, so after save
        // it holds only the rows handed to inertFactorsInfo.
        addList.clear();
        // verifyData may shrink the map and its result replaces it; an empty result ends save with
        // nothing written.
        map = checkFactorsService.verifyData(map, appkey);
        if (CollectionUtils.isEmpty(map)) {
            log.info("没有有效数据");
            return;
        }

        //集合转换
        List<String> sourceIdList = map.values().stream().map(WandaZywsCheckFactors::getSourceId).collect(Collectors.toList());
        //查询数据库返回
        Map<String, WandaZywsCheckFactors> dataMap = checkFactorsService.getDataMap(sourceIdList);
        // Each verified row is matched against the stored row with the same sourceId.
        Set<Map.Entry<String, WandaZywsCheckFactors>> entrySet = map.entrySet();
        for (Map.Entry<String, WandaZywsCheckFactors> entry : entrySet) {
            String key = entry.getKey();
            // A sourceId that is non-null but blank is skipped.
            if (StringUtils.isBlank(key)) {
                continue;
            }
            WandaZywsCheckFactors value = entry.getValue();
            WandaZywsCheckFactors dbFactors = dataMap.get(key);
            // A stored row is replaced only when the incoming loadTime is strictly later; equal or
            // older rows are dropped, so re-fetching the same window writes nothing new.
            if (dbFactors != null) {
                if (dbFactors.getLoadTime().getTime() < value.getLoadTime().getTime()) {
                    // Keeps the stored creation date rather than the one parseData stamped.
                    value.setCreateDate(dbFactors.getCreateDate());
                    //数据有变更
                    updateList.add(value);
                    // Changed rows go into both updateList and addList, and both lists are passed
                    // to inertFactorsInfo.
                    addList.add(value);
                }
            } else {
                // Rows with no stored match go only into the insert list.
                addList.add(value);
            }
        }
        //批量更新或者插入
        int pageSize = 500;
        // The batch size of 500 is handed to the service together with this key's index.
        checkFactorsService.inertFactorsInfo(updateList, addList, appkeyIndex, pageSize);

    }

    /**
     * 解析返回数据
     *
     * @param appkey
     * @param reslutList
     * @param data
     */
    @Override
    public void parseData(String appkey, List<WandaZywsCheckFactors> reslutList, JSONArray data) {
        // Null or empty data adds nothing to the result list.
        if (data == null || data.size() <= 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            // Each record is converted on its own, so one bad record is logged and the loop goes
            // on with the next.
            try {
                WandaZywsCheckFactors object = jsonObject.toJavaObject(WandaZywsCheckFactors.class);
                // sourceId mirrors the source record's id, which save uses as the dedupe and
                // lookup key.
                if (object.getId() != null) {
                    object.setSourceId(object.getId());
                }

                // oldItemId defaults to the record's id when the source leaves it blank.
                if (StringUtils.isBlank(object.getOldItemId())) {
                    object.setOldItemId(object.getId());
                }
                //生成本地唯一编号
                object.setCheckCode(WandaZywsCheckFactors.generateCheckCode(object));
                //设置同步时间
                object.setUpdateDate(new Date());
                // Both stamps are the sync time; save restores createDate from storage for changed
                // rows.
                object.setCreateDate(new Date());
                reslutList.add(object);
            } catch (Exception e) {
                e.printStackTrace();
                // Fields are read straight from the raw JSON because the entity could not be
                // built.
                String sourceId = jsonObject.getString("ID");
                Object checkId = jsonObject.get("CHECK_ID");
                Object loadTime = jsonObject.get("LOAD_TIME");
                //保存推送日志
                WandaCheckBackPushLog backPushLog = new WandaCheckBackPushLog();
                backPushLog.setReason(e.getMessage());
                // The log's date is the record's LOAD_TIME when present; otherwise it is now, and
                // a note is appended to the reason.
                if (Objects.isNull(loadTime)) {
                    backPushLog.setCreateDate(new Date());
                    backPushLog.setReason(backPushLog.getReason() + ",并且LOAD_TIME为空");
                } else {
                    Date date = DateUtils.parseDate(loadTime.toString());
                    backPushLog.setCreateDate(date);
                }
                // Without CHECK_ID, the source ID is stored as the check id instead.
                if (Objects.isNull(checkId)) {
                    backPushLog.setReason(backPushLog.getReason() + ",并且CHECK_ID为空");
                    backPushLog.setCheckId(sourceId);
                } else {
                    backPushLog.setCheckId(checkId.toString());
                }
                // Logged under the verifySecondary type; the main-table task uses verifyMain.
                backPushLogService.distinctAddPushLog(Collections.singletonList(backPushLog), WandCheckBackTypeEnm.verifySecondary.getCode());
                log.info("定时任务->万达仓检测主表个别数据转换失败，sourceId=" + sourceId + "，原因" + e.getMessage());
            }
        }
    }
}
