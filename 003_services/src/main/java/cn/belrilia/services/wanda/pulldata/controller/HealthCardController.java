/*
 * Synchronises health examination master records by calling the inherited doTask from a start time
 * to now. The start time is the latest load time already stored by the Dubbo health card service.
 * parseData moves the upstream ID into sourceId, gives each row a new snowflake id and sets
 * defaults for validity, conversion and org code. save hands batches to the service for bulk
 * insert. syncdata is synchronized, so overlapping sync runs on this controller instance wait for
 * each other.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaHealthCardService;
import cn.belrilia.snowflake.IdWorker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Slf4j
@RequestMapping("/wanda/healthcard")
public class HealthCardController extends WandaBaseController<WandaHealthCard> {

    @DubboReference
    private IWandaHealthCardService healthCardService;

    /**
     * Supplies the primary key that parseData assigns to every parsed row in place of the upstream
     * identifier.
     */
    @Autowired
    protected IdWorker idworker;

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_HEALTH_CARD_ZJ";
    }

    @Override
    public void save(List<WandaHealthCard> reslutList) {
        healthCardService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<WandaHealthCard> reslutList, JSONArray data) {

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                // The upstream "ID" is copied to "sourceId" and then removed before binding. This
                // way it survives only as a reference field, and the entity id comes solely from
                // idworker on the next lines.
                String sourceId = jsonObject.getString("ID");
                jsonObject.put("sourceId", sourceId);
                jsonObject.remove("ID");
                WandaHealthCard object = jsonObject.toJavaObject(WandaHealthCard.class);
                object.setId(idworker.nextId());
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                object.setIsValid(true);
                // New rows always start valid and with a conversion flag of 0.
                object.setIsConverted((byte) 0);
                // orgName stands in only when orgCode is null. An empty-string orgCode is kept as
                // it is.
                object.setOrgCode(object.getOrgCode() == null ? object.getOrgName() : object.getOrgCode());
                reslutList.add(object);
            }
        }
    }

    @ResponseBody
    @GetMapping(value = "/test")
    public String test() {
        WandaHealthCard byId = healthCardService.getById(3847758760937474L);
        return "success";
    }

    @ResponseBody
    @GetMapping(value = "/syncdata")
    public synchronized ResponseData<List<WandaHealthCard>> syncdata(HealthCardSearchModel searchModel) throws UnsupportedEncodingException {
        ResponseData<List<WandaHealthCard>> response = new ResponseData<>();
        List<WandaHealthCard> reslutList = new ArrayList<>();
        log.info("=======================万达仓体检主表数据同步开始============================");
        // Gives an incremental window. If the table already holds rows, the window starts at their
        // maximum load time. If it holds none, doTask receives null as the start, and the end is
        // always the current time.
        Date startDate = null;
        Date maxLoadTime = healthCardService.getMaxLoadTime();
        if (Objects.nonNull(maxLoadTime)) {
            startDate = maxLoadTime;
        }
        doTask(reslutList, "1", startDate, new Date());
        response.setResult(reslutList);
        log.info("=======================万达仓体检主表数据同步结束============================");
        return response;
    }
}
