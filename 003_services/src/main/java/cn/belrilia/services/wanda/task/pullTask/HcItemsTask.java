/*
 * Catches up WandaHcItems data one day at a time through the inherited doTask, for appkey
 * BIZ_037_ZYWS_HC_ITEMS_ZZ. The scheduled entry ContinuousExecution only hands hcItemsListData to
 * the async executor and returns. hcItemsListData resumes from the latest stored business date, or
 * a fixed default start, and walks forward in one-day windows. Both entry methods synchronize on
 * the task instance, so an async run and a direct call cannot overlap. parseData and save override
 * WandaBaseTask methods: one maps JSON to entities, the other batch inserts them.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.services.component.AsyncTask;
import cn.belrilia.services.component.AsyncTaskExecutor;
import cn.belrilia.services.wanda.api.entity.WandaHcItems;
import cn.belrilia.services.wanda.api.service.IWandaHcItemsService;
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

@Component
@Slf4j
public class HcItemsTask extends WandaBaseTask<WandaHcItems> {

    @DubboReference
    private IWandaHcItemsService wandaHcItemsService;

    @Autowired
    protected IdWorker idworker;
    @Autowired
    private AsyncTaskExecutor executor;

    @XxlJob("HcItemsTask-ContinuousExecution")
    public synchronized void ContinuousExecution(){
        // The anonymous task calls the outer instance's hcItemsListData, so it takes the same
        // monitor as a direct call. An UnsupportedEncodingException is only printed and ends that
        // run.
        executor.execute(new AsyncTask() {
            @Override
            public void runTask() {
                try {
                    hcItemsListData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        // Logged right after submission, so the async work may not have started yet.
        log.info("开始异步执行体检转换");

    }

    public synchronized void hcItemsListData() throws UnsupportedEncodingException {
        List<WandaHcItems> reslutList = new ArrayList<>();
            Date startDate = DateUtil.getDate("2022-12-20", "yyyy-MM-dd");
            Date maxLoadTime = wandaHcItemsService.getMaxBizDate();
            if (Objects.nonNull(maxLoadTime)) {
                startDate = maxLoadTime;
            }
            // The first window spans exactly one day from startDate.
            Date endDate = DateUtil.getNextDate(startDate   , 1);
            // The 04:00 cutoff is built once before the loop, while the current time is read again
            // on every loop check.
            String dateString = DateUtil.getDateString(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getDay()) + " 04:00:00";
            Date date = DateUtil.getDate(dateString, "yyyy-MM-dd HH:mm:ss");
            // pull one day at a time, only while it is still before 04:00 today
            while(endDate.before(new Date()) && date.after(new Date())){
                // Each window must end before now, so a trailing partial day is left for a later
                // run. Example: with a stored maximum three days ago at noon and the clock at
                // 01:00, windows end two days ago at noon and one day ago at noon, then the loop
                // stops because today's noon is not yet past. The same reslutList is passed to
                // every doTask call.
                this.doTask(reslutList,"1",startDate,endDate);
                startDate = endDate;
                endDate = DateUtil.getNextDate(startDate,1);
            }

    }


   @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_HC_ITEMS_ZZ";
    }

    @Override
    public void save(List<WandaHcItems> reslutList) {
        // There is no null or empty check here: the list goes straight to batchInsert, and its
        // exceptions propagate unchanged.
        wandaHcItemsService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<WandaHcItems> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                // ID is renamed to sourceId before mapping, so the entity's id is left for
                // idworker to fill just below.
                String sourceId = jsonObject.getString("ID");
                jsonObject.put("sourceId", sourceId);
                jsonObject.remove("ID");
                WandaHcItems object = jsonObject.toJavaObject(WandaHcItems.class);
                object.setId(idworker.nextId());
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                reslutList.add(object);

            }
        }
    }
}
