/*
 * Supplies a window to the inherited doTask for appkey BIZ_037_ZYWS_HC_R_ITEMS_ZZ, running from
 * the latest stored business date of WandaHcRItems up to the time of the call. It also supplies
 * the methods that build and store those rows. parseData turns each JSON object into an entity
 * with a local id and timestamps, and save hands a list to batchInsert. Both override
 * WandaBaseTask methods and are not called directly here.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.services.wanda.api.entity.WandaHcRItems;
import cn.belrilia.services.wanda.api.service.IWandaHcRItemsService;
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

@Component
@Slf4j
public class HcRItemsTask  extends WandaBaseTask<WandaHcRItems> {

    @DubboReference
    private IWandaHcRItemsService wandaHcRItemsService;

    @Autowired
    protected IdWorker idworker;

    @XxlJob("HcRItemsTask-HcRItemsListData")
    @Transactional(readOnly = false,propagation = Propagation.REQUIRED)
    public synchronized void HcRItemsListData() throws UnsupportedEncodingException {
        List<WandaHcRItems> reslutList = new ArrayList<>();
        // With no stored business date, doTask receives a null start.
        Date startDate = null;
        Date maxLoadTime = wandaHcRItemsService.getMaxBizDate();
        if (Objects.nonNull(maxLoadTime)) {
            startDate = maxLoadTime;
        }
        this.doTask(reslutList, "1", startDate, new Date());
    }



    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_HC_R_ITEMS_ZZ";
    }

    @Override
    public void save(List<WandaHcRItems> reslutList) {
        // The list goes to batchInsert without a null or empty check, and exceptions propagate
        // unchanged.
        wandaHcRItemsService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<WandaHcRItems> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                // ID is moved to sourceId and dropped, so the upstream key is kept in sourceId
                // while id is assigned from idworker right after mapping.
                String sourceId = jsonObject.getString("ID");
                jsonObject.put("sourceId", sourceId);
                jsonObject.remove("ID");
                WandaHcRItems object = jsonObject.toJavaObject(WandaHcRItems.class);
                object.setId(idworker.nextId());
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                reslutList.add(object);

            }
        }
    }
}
