/*
 * Pulls learning rows from an upstream feed into local storage as a scheduled XXL-JOB handler
 * built on WandaBaseTask. The job method reads the newest stored business date from the Dubbo
 * learning service and passes it, with the current time, to the inherited doTask. The overrides
 * are the hooks for that flow: parseData turns a JSON array into WandaLearning entities, and save
 * batch-inserts the collected list.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.services.wanda.api.entity.WandaLearning;
import cn.belrilia.services.wanda.api.service.IWandaLearningService;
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
 * 在线学习数据拉取任务
 */
@Component
@Slf4j
public class LearningTask extends WandaBaseTask<WandaLearning> {

    /**
     * Remote service used twice per run: it supplies the newest stored business date and it
     * receives the batch insert.
     */
    @DubboReference
    private IWandaLearningService wandaLearningService;
    /**
     * Supplies the new primary key given to every parsed row.
     */
    @Autowired
    protected IdWorker idworker;

    /**
     * 定时任务->学习数据拉取定时任务->WandaLearning
     *
     * @throws UnsupportedEncodingException
     */
    @XxlJob("LearningTask-LearningListData")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public synchronized void LearningListData() throws UnsupportedEncodingException {

        // Built fresh on each run, so rows from one run never carry into the next.
        List<WandaLearning> reslutList = new ArrayList<>();

        Date maxBizDate = null;

        // The newest stored business date starts the pull window; on an empty table it is null,
        // and null is passed on as the start.
        Date maxLoadTime = wandaLearningService.getMaxBizDate();
        if (Objects.nonNull(maxLoadTime)) {
            maxBizDate = maxLoadTime;
        }
        //执行数据拉取逻辑，获取到数据后，存下数据后调用批量入库方法
        doTask(reslutList, "1", maxBizDate, new Date());
    }

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_LEARNING_ZJ";
    }

    @Override
    public void save(List<WandaLearning> reslutList) {
        wandaLearningService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<WandaLearning> reslutList, JSONArray data) {
        // A null or empty array adds nothing and leaves the list unchanged.
        if (data!=null && data.size()>0){
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                // The upstream ID is moved to sourceId before mapping, e.g. {"ID":"a1",...} maps
                // with sourceId "a1", so the entity's own id comes only from IdWorker below.
                String sourceId = jsonObject.getString("ID");
                jsonObject.put("sourceId",sourceId);
                jsonObject.remove("ID");
                WandaLearning object = jsonObject.toJavaObject(WandaLearning.class);
                object.setId(idworker.nextId());
                // Both dates are the load time, not upstream values; the two separate new Date
                // calls may differ by a millisecond.
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                reslutList.add(object);
            }
        }
    }
}
