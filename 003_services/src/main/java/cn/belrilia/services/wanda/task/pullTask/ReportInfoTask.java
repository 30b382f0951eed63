/*
 * Pulls report-info rows into local storage as an XXL-JOB handler extending WandaBaseTask.
 * syncData logs the start, reads the newest stored business date from the Dubbo report-info
 * service, passes it with the current time to the inherited doTask, and logs the elapsed seconds.
 * parseData maps each JSON row to a WandaReportInfo with a new IdWorker id and load-time dates,
 * and save inserts the list in one batch.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.services.wanda.api.entity.WandaReportInfo;
import cn.belrilia.services.wanda.api.service.IWandaReportInfoService;
import cn.belrilia.snowflake.IdWorker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 职生中转表数据
 */
@Slf4j
@Component
public class ReportInfoTask extends WandaBaseTask<WandaReportInfo>{

    /**
     * Remote service giving the start date and taking the batch insert.
     */
    @DubboReference
    private IWandaReportInfoService wandaReportInfoService;
    @Autowired
    protected IdWorker idworker;

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_REPORT_INFO_ZJ";
    }

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public void save(List<WandaReportInfo> reslutList) {
        wandaReportInfoService.batchInsert(reslutList);
    }

    @XxlJob("ReportInfoTask-syncData")
    @Transactional(readOnly = false,propagation = Propagation.REQUIRED)
    public void syncData() throws UnsupportedEncodingException {
        log.info("定时任务->万达仓职业卫生-职业病危害因素检测数据插入开始=============================");
        // Start time in milliseconds for the duration logged at the end.
        long start = System.currentTimeMillis();

        List<WandaReportInfo> resultList = new ArrayList<>();
        Date startDate = null;
        // Without any stored rows this is null, so doTask receives a null start.
        Date maxLoadTime = wandaReportInfoService.getMaxBizDate();
        if (Objects.nonNull(maxLoadTime)){
            startDate = maxLoadTime;
        }
        doTask(resultList, "1", startDate, new Date());

        // Integer division gives whole seconds, truncated: a 2500 ms run logs 2.
        log.info("定时任务->万达仓职业卫生-职业病危害因素检测数据结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Override
    public void parseData(List<WandaReportInfo> resultList, JSONArray data) {
        // A null or empty array leaves the list untouched.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                // The upstream ID becomes sourceId, e.g. "ID":"r9" becomes "sourceId":"r9", and
                // the local id is set below.
                String sourceId = jsonObject.getString("ID");
                jsonObject.put("sourceId",sourceId);
                jsonObject.remove("ID");
                WandaReportInfo object = data.getObject(i, WandaReportInfo.class);
                // Every row gets a new IdWorker id and the current time as both create and update
                // date.
                object.setId(idworker.nextId());
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                resultList.add(object);
            }
        }
    }
}
