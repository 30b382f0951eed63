/*
 * Pulls training rows into local storage and exposes two further entry points, all built on
 * WandaBaseTask. syncdata sets a window from the newest stored load time up to now, or up to an
 * endDateStr given as XXL-JOB parameter, and runs the inherited doTask; parseData maps each JSON
 * row to a valid WandaTrainData with a fresh id, and save stores the list via saveList.
 * sync2Company is a separate job that calls the service's mitigatingRisks, and checkNewData adds
 * the newest business time from the mapper to the base class's check result.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.modules.health.thirdOrganization.util.StringUtil;
import cn.belrilia.services.wanda.api.entity.WandaTrainData;
import cn.belrilia.services.wanda.api.service.IWandaDeclareService;
import cn.belrilia.services.wanda.api.service.IWandaTrainDataService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaTrainDataMapper;
import cn.belrilia.snowflake.IdWorker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 职卫培训中转表数据拉取
 */
@Slf4j
@Component
public class TrainTask extends WandaBaseTask<WandaTrainData> {

    /**
     * Local Spring bean; it supplies the newest load time, stores pulled rows and runs the company
     * sync.
     */
    @Autowired
    private IWandaTrainDataService wandaTrainDataService;
    @Autowired
    private IWandaDeclareService wandaDeclareService;
    /**
     * Used only by checkNewData, to read the newest business time.
     */
    @Resource
    private WandaTrainDataMapper wandaTrainDataMapper;
    @Autowired
    protected IdWorker idworker;

    @Override
    public String getAppkey() {
        return "YOUR_APP_KEY";
    }

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public void save(List<WandaTrainData> reslutList) {
        wandaTrainDataService.saveList(reslutList);
    }

    @Override
    public void parseData(List<WandaTrainData> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                String sourceId = jsonObject.getString("ID");
                jsonObject.put("sourceId",sourceId);
                jsonObject.remove("ID");
                // The upstream ID was moved to sourceId just above, e.g. "ID":"t5" gives sourceId
                // "t5", so the entity's id comes only from IdWorker.
                WandaTrainData object = jsonObject.toJavaObject(WandaTrainData.class);
                object.setId(idworker.nextId());
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                // Every pulled row is stored marked valid.
                object.setIsValid(true);
                reslutList.add(object);
            }
        }
    }


    /**
     * 定时任务->培训数据拉取->WandaTrainData
     *
     * @throws UnsupportedEncodingException
     */
    @Transactional(readOnly = false,propagation = Propagation.REQUIRED)
    @XxlJob("TrainTask-syncdata")
    public synchronized void syncdata() throws UnsupportedEncodingException {
        log.info("定时任务->万达仓培训数据拉取开始=============================");
        long start = System.currentTimeMillis();
        List<WandaTrainData> reslutList = new ArrayList<>();
        //执行数据拉取逻辑，获取到数据后，存下数据后调用批量入库方法
        Date startDate = null;
        /*xxl-job分发任务时可携带参数，这里读取其中的endDateStr作为结束时间*/
        Date endDate = new Date();
        // The parameter is read as JSON, e.g. {"endDateStr":"..."}; a blank parameter, null parse
        // result or missing or empty endDateStr leaves the end at the current time.
        String jobParam = XxlJobHelper.getJobParam();
        if (StringUtils.isNotBlank(jobParam)) {
            JSONObject jsonObj = JSON.parseObject(jobParam);
            if (jsonObj != null) {
                String endDateStr = jsonObj.getString("endDateStr");
                if (!StringUtil.isEmpty(endDateStr)) {
                    log.info("接收到参数=========={}", endDateStr);
                    // The parsed date replaces the default end, so a run can pull a window that
                    // stops before now.
                    endDate = DateUtils.parseDate(endDateStr);
                }
            }
        }

        // The newest stored load time starts the window; it is null on an empty table, and null is
        // then passed on.
        Date maxLoadTime = wandaTrainDataService.getMaxLoadTime();
        if (Objects.nonNull(maxLoadTime)) {
            startDate = maxLoadTime;
        }
        // The end is either now or the endDateStr given to the job.
        doTask(reslutList, "1", startDate, endDate);
        log.info("定时任务->万达仓培训数据拉取结束，耗时:{}", (System.currentTimeMillis()-start)/1000);
    }

    /**
     * 定时任务->培训数据同步到企业->WandaTrainData
     */
    @XxlJob("TrainTask-sync2Company")
    public void sync2Company() {
        log.info("定时任务->万达仓杭州培训数据同步到企业开始=============================");
        long start = System.currentTimeMillis();
        // Not transactional and not synchronized, unlike syncdata; all work is left to
        // mitigatingRisks, called with null.
        wandaTrainDataService.mitigatingRisks(null);
        log.info("定时任务->万达仓杭州培训数据同步到企业，耗时:{}", (System.currentTimeMillis() - start) / 1000);


    }

    /**
     * 检查最新数据
     *
     * @return
     */
    public Map<String, Object> checkNewData() throws UnsupportedEncodingException {
        // The newest stored load time is the reference passed to the base class check.
        Date maxLoadTime = wandaTrainDataService.getMaxLoadTime();
        // The base map is then extended with this feed's name and business time.
        Map<String, Object> map = super.checkNewData(maxLoadTime);
        map.put("name", "train");
        Date busiTime = wandaTrainDataMapper.getmAxBusiTime();
        map.put("busiTime", busiTime);
        // Always the string "false" here, never computed.
        map.put("existNoConverted", "false");
        return map;
    }


}
