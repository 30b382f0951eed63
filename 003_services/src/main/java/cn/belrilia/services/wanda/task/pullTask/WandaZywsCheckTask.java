/*
 * Pulls check main-table rows from the Wanda warehouse interface under appkey BIZ_037_ZYWS_CHECK
 * and writes new or changed ones to storage. hcFactorsListData first calls
 * updateCompanyNameRecord(null). It then fetches from the latest stored business date to one day
 * past now. Finally it asks the push-log service to push rows that failed checks. parseData builds
 * entities and records per-record conversion failures as push logs. save dedupes by sourceId,
 * stores the raw rows, keeps those passing verifyData and batch-updates the new and changed ones.
 * A second job runs updateCompanyNameRecord alone, with company ids taken from the job parameter.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.modules.health.enums.hccheckplan.WandOpStateEnum;
import cn.belrilia.services.wanda.api.entity.WandaCheckBackPushLog;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheck;
import cn.belrilia.services.wanda.api.enums.WandCheckBackTypeEnm;
import cn.belrilia.services.wanda.api.service.IWandaCheckBackPushLogService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.xxl.job.core.context.XxlJobHelper;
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
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 定时任务->从万达仓对外接口获取检测主表数据
 *
 */
@Component
@Slf4j
public class WandaZywsCheckTask extends WandaBaseTask<WandaZywsCheck> {

    @DubboReference
    private IWandaZywsCheckService wandaZywsCheckService;

    @DubboReference
    private IWandaCheckBackPushLogService backPushLogService;

    /**
     * 通过任务参数中的cids更新公司名称记录
     */
    @XxlJob("WandaZywsCheckTask-updateCompanyNameRecord")
    public void updateCompanyNameRecord() {
        // The parameter is read as a JSON object with a cids field; a blank parameter or a missing
        // or blank cids passes an empty string.
        String jobParam = XxlJobHelper.getJobParam();
        String cids = "";
        if (StringUtils.isNotBlank(jobParam)) {
            // A parameter that is not valid JSON makes parseObject throw, so the job fails before
            // the service call.
            JSONObject jsonObj = JSON.parseObject(jobParam);
            if (jsonObj != null && StringUtils.isNotBlank(jsonObj.getString("cids"))) {
                cids = jsonObj.getString("cids");
            }
        }
        wandaZywsCheckService.updateCompanyNameRecord(cids);
    }

    /**
     * 同步检测主表数据
     *
     * @throws UnsupportedEncodingException
     */
    @XxlJob("WandaZywsCheckTask-hcFactorsListData")
    @Transactional(propagation = Propagation.REQUIRED)
    public synchronized void hcFactorsListData() throws UnsupportedEncodingException {
        // Runs before the fetch and passes null, not the empty string used by the standalone job
        // above.
        wandaZywsCheckService.updateCompanyNameRecord(null);
        log.error("定时任务->万达仓检测主表数据插入开始=============================");
        long start = System.currentTimeMillis();
        List<WandaZywsCheck> reslutList = new ArrayList<>();
        // No fallback date is applied here; whatever getMaxBizDate returns becomes the window
        // start.
        Date startDate = wandaZywsCheckService.getMaxBizDate();
        getDataFromUrl(reslutList, "1", startDate, DateUtils.addDay(new Date(), 1));
        // Elapsed time is logged in whole seconds, integer-divided.
        log.error("定时任务->万达仓检测主表数据结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);

        //推送校验失败的数据
        backPushLogService.pushNotBackCheckData();

    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_CHECK";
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
    public void save(List<WandaZywsCheck> reslutList) {
        List<WandaZywsCheck> updateList = new ArrayList<>();
        // Rows without a sourceId are dropped, and for duplicate sourceIds the strictly later
        // loadTime wins, so both duplicates must carry a loadTime.
        Map<String, WandaZywsCheck> map = reslutList.parallelStream().filter(item -> item != null && item.getSourceId() != null).collect(Collectors.toMap(WandaZywsCheck::getSourceId, Function.identity(), (C1, C2) -> C1.getLoadTime().getTime() > C2.getLoadTime().getTime() ? C1 : C2));
        //保存源数据后再校验
        wandaZywsCheckService.insertCheckSourceList(new ArrayList<>(map.values()));
        // Verification may remove entries; an empty result returns before any main-table write.
        map = wandaZywsCheckService.verifyData(map);
        if (CollectionUtils.isEmpty(map)) {
            log.error("没有有效数据");
            return;
        }

        //集合转换
        List<String> sourceIdList = map.values().stream().map(WandaZywsCheck::getSourceId).collect(Collectors.toList());
        // Empties the caller's list; from here on only the map is used.
        reslutList.clear();
        //查询数据库返回
        Map<String, WandaZywsCheck> dataMap = wandaZywsCheckService.getDataMap(sourceIdList);
        Set<Map.Entry<String, WandaZywsCheck>> entries = map.entrySet();
        for (Map.Entry<String, WandaZywsCheck> entry : entries) {
            String key = entry.getKey();
            if (com.baomidou.mybatisplus.core.toolkit.StringUtils.isBlank(key)) {
                continue;
            }
            WandaZywsCheck value = entry.getValue();
            WandaZywsCheck wandaZywsCheck = dataMap.get(key);
            // A stored row is replaced only when the incoming loadTime is strictly later, and the
            // stored createDate is kept. Equal or older versions are skipped.
            if (wandaZywsCheck != null) {
                if (wandaZywsCheck.getLoadTime().getTime() < value.getLoadTime().getTime()) {
                    value.setCreateDate(wandaZywsCheck.getCreateDate());
                    //数据有变更
                    updateList.add(value);
                }
            } else {
                // New rows share updateList with changed ones, so batchUpdate receives both.
                updateList.add(value);
            }
        }
        //批量更新或者插入
        wandaZywsCheckService.batchUpdate(updateList);
    }

    /**
     * 解析返回数据
     *
     * @param reslutList
     * @param data
     */
    @Override
    public void parseData(List<WandaZywsCheck> reslutList, JSONArray data) {
        // Null or empty data adds nothing to the result list.
        if (data == null || data.size() <= 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            // Conversion is per record, so a failure is logged and the loop continues with the
            // next one.
            try {
                WandaZywsCheck object = jsonObject.toJavaObject(WandaZywsCheck.class);

                if (object.getId() != null) {
                    object.setSourceId(object.getId());
                }
                // A null checkOpState makes equals throw, so such a record goes to the catch
                // below, which is why that branch checks CHECK_OP_STATE.
                if (object.getCheckOpState().equals(WandOpStateEnum.CHECK_OP_ADD.getState()) || object.getCheckOpState().equals(WandOpStateEnum.CHECK_OP_UPDATE.getState())) {
                    // oldCheckId is set to the record's id only for the add and update op states;
                    // other states leave it as mapped.
                    object.setOldCheckId(object.getId());
                }

                //设置同步时间
                object.setUpdateDate(new Date());
                // Both stamps are the sync time; save keeps the stored createDate for changed
                // rows.
                object.setCreateDate(new Date());
                reslutList.add(object);
            } catch (Exception e) {
                e.printStackTrace();
                String sourceId = jsonObject.getString("ID");
                Object loadTime = jsonObject.get("LOAD_TIME");
                Object checkOpState = jsonObject.get("CHECK_OP_STATE");

                //保存推送日志
                WandaCheckBackPushLog backPushLog = new WandaCheckBackPushLog();
                // Unlike the factors task, the raw ID is always used as the log's check id.
                backPushLog.setCheckId(sourceId);
                backPushLog.setReason(e.getMessage());
                // The now date set here is overwritten whenever LOAD_TIME is present. For example,
                // a missing op state with LOAD_TIME present gives LOAD_TIME as the date and the
                // op-state note in the reason.
                if (Objects.isNull(checkOpState)) {
                    backPushLog.setCreateDate(new Date());
                    backPushLog.setReason(backPushLog.getReason() + ",并且CHECK_OP_STATE为空");
                }
                if (Objects.isNull(loadTime)) {
                    backPushLog.setCreateDate(new Date());
                    backPushLog.setReason(backPushLog.getReason() + ",并且LOAD_TIME为空");
                } else {
                    Date date = DateUtils.parseDate(loadTime.toString());
                    backPushLog.setCreateDate(date);
                }
                // Logged under verifyMain; the factors task uses verifySecondary.
                backPushLogService.distinctAddPushLog(Collections.singletonList(backPushLog), WandCheckBackTypeEnm.verifyMain.getCode());

                log.error("定时任务->万达仓检测主表个别数据转换失败，sourceId=" + sourceId + "，原因" + e.getMessage());
            }
        }
    }
}
