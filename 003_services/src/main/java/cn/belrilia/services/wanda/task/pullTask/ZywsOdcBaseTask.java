/*
 * Scheduled pull job for occupational-disease case records. It asks the Dubbo service for the
 * latest business date already stored and passes the base task a window from that date up to now.
 * It also supplies the hooks for app key, secret, parsing and saving. parseData turns each JSON
 * element into a new entity, and save hands the whole list to the service's batchInsert.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.services.wanda.api.entity.WandaZywsOdcBase;
import cn.belrilia.services.wanda.api.model.WandaZywsOdcBaseModel;
import cn.belrilia.services.wanda.api.service.IWandaZywsOdcBaseService;

import com.alibaba.fastjson.JSONArray;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description:职业病病例数据拉取
 */
@Component
@Slf4j
public class ZywsOdcBaseTask extends WandaBaseTask<WandaZywsOdcBase> {

    @DubboReference
    private IWandaZywsOdcBaseService zywsOdcBaseService;

    /**
     * Triggered by XXL-JOB under the handler name shown; synchronized, so overlapping triggers on
     * this instance run one after the other inside one transaction.
     */
    @XxlJob("ZywsOdcBaseTask-zywsListData")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public synchronized void zywsListData() throws UnsupportedEncodingException {
        log.info("定时任务->万达仓职业卫生-职业病病例数据插入开始=============================");
        long start = System.currentTimeMillis();

        List<WandaZywsOdcBase> reslutList = new ArrayList<>();

        // The start date stays null when the service returns no stored maximum, for example on an
        // empty table; otherwise the window begins at that maximum, so only newer records are
        // requested.
        Date startDate = null;
        //查询业务数据库的数据最晚时间
        final Date maxLoadTime = zywsOdcBaseService.getMaxBizDate();
        if(Objects.nonNull(maxLoadTime)){
            startDate = maxLoadTime;
        }
        // The list is filled through the base task, and the window ends at the current time.
        getDataFromUrl(reslutList, "1", startDate,new Date());

        // Elapsed time is logged in whole seconds because integer division drops the remainder,
        // e.g. 2500 ms is logged as 2.
        log.info("定时任务->万达仓职业卫生-职业病病例数据结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_ODC_BASE_ZJ";
    }

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public void save(List<WandaZywsOdcBase> reslutList) {
        zywsOdcBaseService.batchInsert(reslutList);
    }

    /**
     * A null or empty array adds nothing; otherwise each element becomes one new entity appended
     * to reslutList.
     */
    @Override
    public void parseData(List<WandaZywsOdcBase> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++){
                WandaZywsOdcBase target = new WandaZywsOdcBase();
                WandaZywsOdcBaseModel source = data.getObject(i, WandaZywsOdcBaseModel.class);
                // The remote id is left out of the copy so it does not land in the entity's own
                // id; it is kept as sourceId instead.
                BeanUtils.copyProperties(source, target,"id");
                target.setSourceId(source.getId());
                // Both timestamps record the local time of parsing, not values from the remote
                // record.
                target.setCreateDate(new Date());
                target.setUpdateDate(new Date());
                reslutList.add(target);
            }
        }
    }
}
