/*
 * Loads WandaHealthCard rows for appkey BIZ_037_ZYWS_HEALTH_CARD_ZJ through inherited
 * WandaBaseTask methods, and runs a related abnormal-data job. syncdata resumes from the latest
 * stored load time up to now via doTask, while syncdataCustom takes a start and end day from the
 * XXL-JOB parameter and calls doTask2. parseData maps JSON into entities marked valid and not
 * converted. save and save2 write a list through batchInsert and batchInsert2 respectively.
 * checkNewData reports the stored load and business maxima, and wandaAbnormalData asks the
 * abnormal service to refresh and then read a date range.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.hutool.core.text.CharSequenceUtil;
import cn.belrilia.modules.health.service.work.check.checkV3221.IPhcPhysicalCheckV3221Service;
import cn.belrilia.services.wanda.api.entity.WandaHcAbnormal;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;
import cn.belrilia.services.wanda.api.service.IWandaHcAbnormalService;
import cn.belrilia.services.wanda.api.service.IWandaHealthCardService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaHealthCardMapper;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.util.common.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
@Slf4j
public class HealthCardTask extends WandaBaseTask<WandaHealthCard> {

    @DubboReference
    private IWandaHealthCardService healthCardService;
    @DubboReference
    private IWandaHcAbnormalService abnormalService;

    @DubboReference
    private IPhcPhysicalCheckV3221Service phcPhysicalCheckV3221Service;

    /**
     * Queried directly in checkNewData, rather than through the remote services, for the latest
     * business time.
     */
    @Resource
    private WandaHealthCardMapper wandaHealthCardMapper;
    @Autowired
    protected IdWorker idworker;

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_HEALTH_CARD_ZJ";
    }


    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public void save(List<WandaHealthCard> reslutList) {
        // A null or empty list is logged and the method returns without calling batchInsert.
        if (reslutList == null || reslutList.isEmpty()) {
            log.error("保存WandaHealthCard数据失败: 传入的数据列表为空或为null");
            return;
        }
        try {
            log.error("开始批量保存WandaHealthCard数据, 数据量: {}", reslutList.size());
            long startTime = System.currentTimeMillis();

            healthCardService.batchInsert(reslutList);

            long costTime = System.currentTimeMillis() - startTime;
            log.error("成功保存WandaHealthCard数据, 数据量: {}, 耗时: {}ms", reslutList.size(), costTime);

        } catch (Exception e) {
            log.error("批量保存WandaHealthCard失败, 数据量: {}", reslutList.size(), e);
            // Failures are logged with the list size and rethrown unchecked, so the caller sees
            // them.
            throw new RuntimeException("保存WandaHealthCard失败", e);
        }
    }

    /**
     * Has the same guard, logging and rethrow as save, but writes through batchInsert2; it is not
     * an override of a base method.
     */
    public void save2(List<WandaHealthCard> reslutList) {
        if (reslutList == null || reslutList.isEmpty()) {
            log.error("保存WandaHealthCard数据失败: 传入的数据列表为空或为null");
            return;
        }
        try {
            log.error("开始批量保存WandaHealthCard数据, 数据量: {}", reslutList.size());
            long startTime = System.currentTimeMillis();

            healthCardService.batchInsert2(reslutList);

            long costTime = System.currentTimeMillis() - startTime;
            log.error("成功保存WandaHealthCard数据, 数据量: {}, 耗时: {}ms", reslutList.size(), costTime);

        } catch (Exception e) {
            log.error("批量保存WandaHealthCard失败, 数据量: {}", reslutList.size(), e);
            throw new RuntimeException("保存WandaHealthCard失败", e);
        }
    }

     @Override
     public void parseData(List<WandaHealthCard> reslutList, JSONArray data) {
         if (data != null && data.size() > 0) {
             for (int i = 0; i < data.size(); i++) {
                 JSONObject jsonObject = data.getJSONObject(i);
                 // The upstream ID is moved to sourceId and removed, so it cannot fill the
                 // entity's id, which idworker supplies below.
                 String sourceId = jsonObject.getString("ID");
                 jsonObject.put("sourceId", sourceId);
                 jsonObject.remove("ID");
                 WandaHealthCard object = jsonObject.toJavaObject(WandaHealthCard.class);
                 object.setId(idworker.nextId());
                 object.setUpdateDate(new Date());
                 object.setCreateDate(new Date());
                 // Each new row is stored as valid, with isConverted set to 0.
                 object.setIsValid(true);
                 object.setIsConverted((byte) 0);
                     // Only a null orgCode falls back to orgName, so an orgCode of "" is kept. For
                     // example, orgCode null and orgName "Clinic A" gives orgCode "Clinic A".
                     object.setOrgCode(object.getOrgCode() == null ? object.getOrgName() : object.getOrgCode());
                 reslutList.add(object);

             }
         }
    }


    @XxlJob("HealthCardTask-syncdata")
    @Transactional(readOnly = false,propagation = Propagation.REQUIRED)
    public synchronized void syncdata() throws UnsupportedEncodingException {
            log.info("定时任务->万达仓体检数据插入开始=============================");
        long start = System.currentTimeMillis();
            List<WandaHealthCard> reslutList = new ArrayList<>();
            Date startDate = null;
            // Here the window resumes at the latest load time, not a business date; with nothing
            // stored, the start is null.
            Date maxLoadTime = healthCardService.getMaxLoadTime();
            if (Objects.nonNull(maxLoadTime)) {
                startDate = maxLoadTime;
            }
            this.doTask(reslutList,"1",startDate, new Date());
        // Elapsed time is logged in whole seconds by integer division, so 2500 ms logs as 2.
        log.info("定时任务->万达仓体检数据插入开始结束，耗时:{}", (System.currentTimeMillis() - start) / 1000L);
    }


    @XxlJob("HealthCardTask-syncdataCustom")
    @Transactional(readOnly = false,propagation = Propagation.REQUIRED)
    public synchronized void syncdataCustom() throws UnsupportedEncodingException {
        log.error("定时任务->万达仓体检数据插入开始=============================");
        long start = System.currentTimeMillis();
        List<WandaHealthCard> reslutList = new ArrayList<>();
        // Expects a job parameter such as {"start":"yyyy-MM-dd","end":"yyyy-MM-dd"}; a missing key
        // gives null.
        String startStr = getParamValue("start");
        String endStr = getParamValue("end");
        Date startDate = null;
        Date endDate = null;
        try{
            if (StringUtils.isNotBlank(startStr)) {
                // SimpleDateFormat is lenient by default, so an out-of-range month rolls into the
                // next year instead of failing to parse.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                startDate = sdf.parse(startStr);
            }
            if (StringUtils.isNotBlank(endStr)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                endDate = sdf.parse(endStr);
            }
        } catch (ParseException e) {
            // A malformed day ends the job before anything is pulled.
            log.error("日期格式转换错误，startStr: {}, endStr: {}", startStr, endStr, e);
            return;
        }
        // Both bounds are required; unlike syncdata, there is no fallback to the stored load time.
        if (startDate == null || endDate == null) {
            log.error("定时任务停止：开始时间或结束时间为空，startDate: {}, endDate: {}", startDate, endDate);
            return;
        }
        // after is strict, so equal start and end days are accepted; both parse to midnight of
        // their day.
        if (startDate.after(endDate)) {
            log.error("定时任务停止：开始时间不能晚于结束时间，startDate: {}, endDate: {}", startDate, endDate);
            return;
        }
        // This job uses doTask2 rather than the doTask used by syncdata.
        this.doTask2(reslutList,"1",startDate, endDate);
        log.error("定时任务->万达仓体检数据插入结束，耗时:{}秒", (System.currentTimeMillis() - start) / 1000L);

    }

    public Map<String,Object> checkNewData() throws UnsupportedEncodingException {
        Date maxLoadTime = healthCardService.getMaxLoadTime();
        Date maxBusiTime = wandaHealthCardMapper.getMaxBusiTime();
         // The inherited checkNewData must return a mutable map, since three entries are added to
         // it. existNoConverted is always the string "false", and busiTime may be null.
         Map<String, Object> map = this.checkNewData(maxLoadTime);
         map.put("busiTime",maxBusiTime);
         map.put("name","healthCard");
         map.put("existNoConverted","false");
         return map;
    }

    private String getParamValue(String paramName) {
        // Returns null when the job has no parameter, when the parameter parses to null, or when
        // the key is absent; a value is always read as a string.
        String paramValue = null;
        String jobParam = XxlJobHelper.getJobParam();
        if (CharSequenceUtil.isNotBlank(jobParam)) {
            // Parameter text that is not JSON makes parseObject throw, and this method does not
            // catch it.
            JSONObject jsonObj = JSON.parseObject(jobParam);
            if (jsonObj != null) {
                paramValue = jsonObj.getString(paramName);
            }
        }
        return paramValue;
    }

    @XxlJob(value = "HealthCardTask-wandaAbnormalData")
    @Transactional(readOnly = false,propagation = Propagation.REQUIRED)
    public void wandaAbnormalData(Date start, Date end) throws InterruptedException {
        // Explicit arguments take precedence; only a null start or end is read from the job
        // parameter.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (start == null) {
                String startStr = getParamValue("start");
                if (StringUtils.isNotBlank(startStr)) {
                    start = sdf.parse(startStr);
                }
            }
            if (end == null) {
                String endStr = getParamValue("end");
                if (StringUtils.isNotBlank(endStr)) {
                    end = sdf.parse(endStr);
                }
            }
        } catch (ParseException e) {
            // A parse failure is only logged, and the job goes on with whatever bounds were set,
            // so start can be parsed while end stays null.
            log.warn("参数解析失败: start={}, end={}", getParamValue("start"), getParamValue("end"), e);
        }
        // The refresh runs first, then the same range is read back, and only the size of the
        // result is used.
        abnormalService.updateBakDbData(start, end);
        List<WandaHcAbnormal> allList = abnormalService.getAbnormalDataByYear(start, end);
        log.error("定时任务->万达仓体检数据插入结束，共获取异常数据 {} 条", allList.size());
    }

}
