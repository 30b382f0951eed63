/*
 * Exposes an endpoint under /wanda/hc that pulls the dataset named by this class's app key through
 * getDataFromUrl. It starts at page 1 with no time range, so the request carries queryPara {}.
 * getDataFromUrl recurses through every page and keeps all rows in one list, which is returned as
 * the result with the first request's text as content. parseData maps each JSON row to an entity
 * and copies its id into sourceId.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.api.entity.WandaHcCFactors;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaHcCFactorsService;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/wanda/hc")
@Slf4j
public class WandaHcCFactorsController extends WandaBaseController<WandaHcCFactors> {

    @DubboReference
    private IWandaHcCFactorsService wandaHcCFactorsService;

    /**
     * synchronized serializes calls on this bean, and searchModel is not read. The rows are parsed
     * but not saved on this path, because getDataFromUrl does not call save.
     */
    @ResponseBody
    @GetMapping("/cFactorsListData")
    public synchronized ResponseData<List<WandaHcCFactors>> LearningListData(HealthCardSearchModel searchModel) throws UnsupportedEncodingException {
        ResponseData<List<WandaHcCFactors>> response = new ResponseData<>();
        List<WandaHcCFactors> reslutList = new ArrayList<>();
        String url = getDataFromUrl(reslutList, "1", null, null);
        response.setResult(reslutList);
        response.setContent(url);
        return response;
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_HC_C_FACTORS_ZZ";
    }

    @Override
    public void save(List<WandaHcCFactors> reslutList) {
        // Persists one page through the service's batchInsert when doTask drives the pull.
        wandaHcCFactorsService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<WandaHcCFactors> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            WandaHcCFactors object;
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                object = jsonObject.toJavaObject(WandaHcCFactors.class);
                // The upstream id stays as the entity id and is also stored as text in sourceId; a
                // row without an id gets no sourceId.
                if (object.getId() != null) {
                    object.setSourceId(object.getId().toString());
                }
                // Both timestamps take the moment each row is parsed.
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                reslutList.add(object);
            }
        }
    }
}
