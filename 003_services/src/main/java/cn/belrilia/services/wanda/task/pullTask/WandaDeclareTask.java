/*
 * Scheduled XXL-Job handlers for declaration records. declareListData pulls records newer than the
 * stored maximum date through the base class's paging and saves each page by batch insert through
 * a Dubbo service. Three other handlers delegate import and matching jobs to the same service with
 * a null argument. parseData maps each JSON row to a WandaDeclare with a fresh snowflake id and a
 * resolved company id. checkNewData reports, through the base method, whether the remote side has
 * records later than the stored maximum.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.services.wanda.api.entity.WandaDeclare;
import cn.belrilia.services.wanda.api.service.IWandaDeclareService;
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

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Component
public class WandaDeclareTask extends WandaBaseTask<WandaDeclare> {

    /**
     * Supplies the id of each parsed record, replacing any id taken from the JSON.
     */
    @Autowired
    protected IdWorker idworker;

    @DubboReference
    private IWandaDeclareService wandaDeclareService;


    @XxlJob(value = "WandaDeclareTask-declareListData")
    public synchronized void declareListData() throws UnsupportedEncodingException {
        log.info("定时任务->万达仓申报数据插入开始=============================");
        long start = System.currentTimeMillis();
        List<WandaDeclare> reslutList = new ArrayList<>();
        Date startDate = null;
        Date maxLoadTime = wandaDeclareService.getMaxBizDate();
        if (Objects.nonNull(maxLoadTime)) {
            startDate = maxLoadTime;
        }
        // The run covers the stored maximum date up to now, starting at page 1.
        this.doTask(reslutList, "1", startDate, new Date());
        log.info("定时任务->万达仓申报数据结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @XxlJob(value = "WandaDeclareTask-importCompany2024")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public synchronized void importCompany2024() {
        log.info("定时任务->2024年申报企业入库开始=============================");
        long start = System.currentTimeMillis();
        wandaDeclareService.importCompanyDeclare20240730(null);
        log.info("定时任务->2024年申报企业入库结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @XxlJob(value = "WandaDeclareTask-importCompanyWithReason")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public synchronized void importCompanyWithReason() {
        log.info("定时任务->2024年申报企业入库开始=============================");
        long start = System.currentTimeMillis();
        wandaDeclareService.importCompanyWithReason(null);
        log.info("定时任务->2024年申报企业入库结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @XxlJob(value = "WandaDeclareTask-matchWandaDeclareHistoryDate")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public synchronized void matchWandaDeclareHistoryDate() {
        log.info("定时任务->万达申报历史数据匹配开始=============================");
        long start = System.currentTimeMillis();
        wandaDeclareService.matchWandaDeclareHistoryDate(null);
        log.info("定时任务->万达申报历史数据匹配结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_DECLARE_ZJ";
    }

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public void save(List<WandaDeclare> reslutList) {
        wandaDeclareService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<WandaDeclare> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                String sourceId = jsonObject.getString("ID");
                jsonObject.put("sourceId", sourceId);
                jsonObject.remove("ID");
                WandaDeclare object = jsonObject.toJavaObject(WandaDeclare.class);
                object.setId(idworker.nextId());

                String creditCode = object.getCreditCode() == null ? null : object.getCreditCode().trim();
                String empName = object.getEmpName() == null ? null : object.getEmpName().trim();
                List<CompanySuperviseModel> models = wandaDeclareService.getCidByCode(creditCode, empName);
                if (CollectionUtils.isNotEmpty(models)) {
                    CompanySuperviseModel companySuperviseModel = models.stream().filter(CompanyBaseInfoModel::getIsDec).findFirst().orElse(null);
                    if (Objects.nonNull(companySuperviseModel)) {
                        object.setIsDec(true);
                        object.setCid(companySuperviseModel.getId());
                    } else {
                        object.setIsDec(false);
                        object.setCid(models.get(0).getId());
                    }
                } else {
                    List<CompanySuperviseModel> companySuperviseModels = wandaDeclareService.getCompanyNameRecord(creditCode, empName);
                    if (CollectionUtils.isNotEmpty(companySuperviseModels)) {
                        object.setIsDec(true);
                        object.setCid(companySuperviseModels.get(0).getId());
                    }
                }
                // Create and update times are the parse time, not the remote load time.
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                object.setIsValid(true);
                reslutList.add(object);
            }
        }
    }

    /**
     * Uses the stored maximum biz date as the comparison point; when there is none, loadTime is
     * null. The map also carries the fixed name "declare" and the string "false" under
     * existNoConverted.
     */
    public Map<String, Object> checkNewData() throws UnsupportedEncodingException {
        Date loadTime = wandaDeclareService.getMaxBizDate();
        Map<String, Object> map = this.checkNewData(loadTime);
        map.put("name", "declare");
        map.put("existNoConverted", "false");
        return map;
    }
}
