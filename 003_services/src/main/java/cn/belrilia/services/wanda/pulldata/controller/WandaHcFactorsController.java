/*
 * Retrieves the records for the dataset named by this class's app key through getDataFromUrl, from
 * page 1 and with queryPara {}, so no time range limits the pull. Every page's rows build up in a
 * single list that becomes the response result, and the text of the first request becomes its
 * content. parseData turns each JSON row into an entity and copies its id into sourceId. save
 * persists through the service's batchInsert, but the endpoint path does not call it.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.api.entity.WandaHcFactors;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaHcFactorsService;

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
public class WandaHcFactorsController extends WandaBaseController<WandaHcFactors> {

    @DubboReference
    private IWandaHcFactorsService wandaHcFactorsService;

    /**
     * synchronized makes overlapping requests on this bean wait their turn, and searchModel is not
     * read. The list holds all pages because getDataFromUrl never clears it.
     */
    @ResponseBody
    @GetMapping("/factorsListData")
    public synchronized ResponseData<List<WandaHcFactors>> LearningListData(HealthCardSearchModel searchModel) throws UnsupportedEncodingException {
        ResponseData<List<WandaHcFactors>> response = new ResponseData<>();
        List<WandaHcFactors> reslutList = new ArrayList<>();
        String url = getDataFromUrl(reslutList, "1", null, null);
        response.setResult(reslutList);
        response.setContent(url);
        return response;
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_HC_FACTORS_ZZ";
    }

    @Override
    public void save(List<WandaHcFactors> reslutList) {
        // Reached when doTask drives the pull, one page at a time.
        wandaHcFactorsService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<WandaHcFactors> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            WandaHcFactors object;
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                object = jsonObject.toJavaObject(WandaHcFactors.class);
                // A row with an id keeps it as the entity id and gets its text form as sourceId; a
                // row without one is added with sourceId unset.
                if (object.getId() != null) {
                    object.setSourceId(object.getId().toString());
                }
                // Both timestamps record when the row was parsed, not any time from the payload.
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                reslutList.add(object);
            }
        }
    }
}
