/*
 * Pulls suspected-disease rows into local storage as a scheduled XXL-JOB handler based on
 * WandaBaseTask. WarningListData logs the start, takes the maximum returned by the Dubbo service's
 * getMaxLoadTime as the start date, calls the inherited doTask with the current time as the end,
 * and logs the elapsed seconds. parseData turns each JSON row into a SodBase with a fresh id and
 * load-time dates, and save hands the list to one batch insert.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.services.wanda.api.entity.SodBase;
import cn.belrilia.services.wanda.api.service.IWandaSodBaseService;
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
 * 疑似职业病
 */
@Slf4j
@Component
public class SodBaseTask extends WandaBaseTask<SodBase> {

    /**
     * Remote service used for the start date and for the batch insert.
     */
    @DubboReference
    private IWandaSodBaseService sodBaseService;
    @Autowired
    protected IdWorker idworker;


    /**
     * 定时任务->万达仓职业卫生-疑似职业病(SodBase)数据插入任务
     *
     * @throws UnsupportedEncodingException
     */
    @XxlJob("SodBaseTask-WarningListData")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public synchronized void WarningListData() throws UnsupportedEncodingException {

        log.info("定时任务->万达仓职业卫生-疑似职业病(SodBase)数据插入开始=============================");
        // Millisecond timestamp used for the closing duration log.
        long start = System.currentTimeMillis();

        List<SodBase> resultList = new ArrayList<>();
        Date startDate = null;
        // Unlike the business-date lookups elsewhere, this start comes from getMaxLoadTime; it is
        // null when nothing is stored, and null is then passed as the start.
        Date maxLoadTime = sodBaseService.getMaxLoadTime();
        if (Objects.nonNull(maxLoadTime)) {
            startDate = maxLoadTime;
        }
        doTask(resultList, "1", startDate, new Date());

        // Elapsed milliseconds divided by 1000 in integer arithmetic, so 1999 ms logs 1.
        log.info("定时任务->万达仓职业卫生-疑似职业病(SodBase)数据结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_SOD_BASE_ZJ";
    }

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public void save(List<SodBase> reslutList) {
        sodBaseService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<SodBase> resultList, JSONArray data) {
        // Null or empty input appends nothing.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                // Moving ID to sourceId keeps the upstream key, e.g. "ID":"s3" gives sourceId
                // "s3", while the local id is assigned below.
                String sourceId = jsonObject.getString("ID");
                jsonObject.put("sourceId",sourceId);
                jsonObject.remove("ID");
                SodBase object = data.getObject(i, SodBase.class);
                // New IdWorker id; create and update dates both record the load time.
                object.setId(idworker.nextId());
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                resultList.add(object);
            }
        }
    }
}
