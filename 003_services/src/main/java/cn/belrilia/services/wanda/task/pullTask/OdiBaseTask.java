/*
 * Pulls ODI rows into local storage as a scheduled XXL-JOB handler on top of WandaBaseTask. Each
 * run asks the Dubbo ODI service for the newest stored business date and hands it, with the
 * current time, to the inherited doTask. parseData converts each JSON row into a WandaOdiBase with
 * a fresh IdWorker id and load-time dates, and save writes the list in one batch call.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.services.wanda.api.entity.WandaOdiBase;
import cn.belrilia.services.wanda.api.service.IWandaOdiBaseService;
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
 * ODI体检中转表数据
 */
@Slf4j
@Component
public class OdiBaseTask extends WandaBaseTask<WandaOdiBase> {

    /**
     * Remote service both for the start date and for the batch insert.
     */
    @DubboReference
    private IWandaOdiBaseService odiBaseService;
    @Autowired
    protected IdWorker idworker;

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_ODI_BASE_ZJ";
    }

    @Override
    public void save(List<WandaOdiBase> reslutList) {
        odiBaseService.batchInsert(reslutList);
    }

    /**
     * Appends to the list it is given; it never clears it.
     */
    @Override
    public void parseData(List<WandaOdiBase> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                // The upstream ID is copied to sourceId and removed, e.g. "ID":"7" becomes
                // "sourceId":"7", so the source key is kept apart from the local id.
                String sourceId = jsonObject.getString("ID");
                jsonObject.put("sourceId",sourceId);
                jsonObject.remove("ID");

                WandaOdiBase object = data.getObject(i, WandaOdiBase.class);
                // Replaces any id the mapping produced with a new IdWorker value.
                object.setId(idworker.nextId());
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                reslutList.add(object);
            }
        }
    }

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    /**
     * 定时任务->体检数据拉取定时任务->OdiBase()
     *
     * @throws UnsupportedEncodingException
     */
    @XxlJob("OdiBaseTask-addOdiBaseListData")
    @Transactional(readOnly = false,propagation = Propagation.REQUIRED)
    public synchronized void addOdiBaseListData() throws UnsupportedEncodingException {

        // A new list per run, filled through the parseData hook.
        List<WandaOdiBase> reslutList = new ArrayList<>();

        Date maxBizDate = null;

        // Null when nothing is stored yet; in that case the start passed on stays null.
        Date maxLoadTime = odiBaseService.getMaxBizDate();
        if (Objects.nonNull(maxLoadTime)){
            maxBizDate = maxLoadTime;
        }
        // The window ends at the moment the job runs.
        doTask(reslutList,"1",maxBizDate,new Date());
    }
}
