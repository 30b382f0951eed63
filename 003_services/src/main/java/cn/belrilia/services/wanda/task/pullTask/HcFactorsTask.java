/*
 * Supplies a time window to the inherited doTask for appkey BIZ_037_ZYWS_HC_FACTORS_ZZ, plus the
 * methods that turn JSON into WandaHcFactors rows and store them. The scheduled job
 * hcFactorsListData starts the window at the latest business date already stored and ends it at
 * the time of the call. parseData maps each JSON object into an entity with a fresh local id and
 * timestamps. save writes a whole list in one batch insert. Both override WandaBaseTask methods,
 * and nothing in this file calls them directly.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.services.wanda.api.entity.WandaHcFactors;
import cn.belrilia.services.wanda.api.service.IWandaHcFactorsService;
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
public class HcFactorsTask extends WandaBaseTask<WandaHcFactors> {

    @DubboReference
    private IWandaHcFactorsService wandaHcFactorsService;

    @Autowired
    protected IdWorker idworker;

    @XxlJob("HcFactorsTask-hcFactorsListData")
    @Transactional(readOnly = false,propagation = Propagation.REQUIRED)
    public synchronized void hcFactorsListData() throws UnsupportedEncodingException {
        List<WandaHcFactors> reslutList = new ArrayList<>();
            // When nothing is stored yet, getMaxBizDate yields null, startDate stays null, and
            // doTask is called with a null start.
            Date startDate = null;
            Date maxLoadTime = wandaHcFactorsService.getMaxBizDate();
            if (Objects.nonNull(maxLoadTime)) {
                startDate = maxLoadTime;
            }
            // The window ends at the moment of the call, and "1" is passed unchanged as doTask's
            // second argument.
            this.doTask(reslutList, "1", startDate, new Date());
    }



     @Override
     public String getAppSecret() {
         return "YOUR_APP_SECRET";
     }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_HC_FACTORS_ZZ";
    }

    @Override
    public void save(List<WandaHcFactors> reslutList) {
        // A null or empty list is logged and skipped, so batchInsert is never called with nothing
        // to write.
        if (reslutList == null || reslutList.isEmpty()) {
            log.error("保存WandaHcFactors数据失败: 传入的数据列表为空或为null");
            return;
        }
        try {
            log.error("开始批量保存WandaHcFactors数据, 数据量: {}", reslutList.size());
            long startTime = System.currentTimeMillis();

            wandaHcFactorsService.batchInsert(reslutList);

            long costTime = System.currentTimeMillis() - startTime;
            log.error("成功保存WandaHcFactors数据, 数据量: {}, 耗时: {}ms", reslutList.size(), costTime);

        } catch (Exception e) {
            log.error("批量保存WandaHcFactors失败, 数据量: {}", reslutList.size(), e);
            // Any failure of the batch insert is logged with the list size and rethrown unchecked,
            // so it reaches the caller instead of being swallowed.
            throw new RuntimeException("保存WandaHcFactors数据失败", e);
        }
    }

     @Override
     public void parseData(List<WandaHcFactors> reslutList, JSONArray data) {
         if (data != null && data.size() > 0) {
             for (int i = 0; i < data.size(); i++) {
                 JSONObject jsonObject = data.getJSONObject(i);
                 // The upstream ID is moved to the key sourceId and removed before mapping, so it
                 // lands in sourceId and cannot fill the entity's id. For example
                 // {"ID":"A7","x":1} becomes {"x":1,"sourceId":"A7"}, and id is then taken from
                 // idworker.
                 String sourceId = jsonObject.getString("ID");
                 jsonObject.put("sourceId", sourceId);
                 jsonObject.remove("ID");
                 WandaHcFactors object = jsonObject.toJavaObject(WandaHcFactors.class);
                 object.setId(idworker.nextId());
                 // createDate and updateDate come from two separate new Date() calls, so they can
                 // differ by a millisecond.
                 object.setUpdateDate(new Date());
                 object.setCreateDate(new Date());
                 reslutList.add(object); 
             }
         } 
     }
 
}
