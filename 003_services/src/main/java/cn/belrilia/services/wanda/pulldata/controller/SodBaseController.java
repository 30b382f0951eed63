/*
 * Fetches base records for the sod entity through the inherited WandaBaseController flow and
 * persists them through the Dubbo sod base service. The synchronized endpoint passes an empty list
 * to getDataFromUrl for page "1" with no bounds and returns it with the call's string. parseData
 * rewrites each element's "ID" key to "sourceId" before binding. save forwards the batch for bulk
 * insert.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.api.entity.SodBase;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaSodBaseService;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("wanda/sodBase")
public class SodBaseController extends WandaBaseController<SodBase> {


    @DubboReference
    private IWandaSodBaseService sodBaseService;

    @ResponseBody
    @GetMapping(value = "/sodBaseListData")
    public synchronized ResponseData<List<SodBase>> WarningListData(HealthCardSearchModel searchModel) throws UnsupportedEncodingException {
        ResponseData<List<SodBase>> response = new ResponseData<>();
        List<SodBase> resultList = new ArrayList<>();
        String url = getDataFromUrl(resultList, "1", null, null);
        response.setResult(resultList);
        response.setContent(url);
        return response;
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_SOD_BASE_ZJ";
    }

    @Override
    public void save(List<SodBase> reslutList) {
        sodBaseService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<SodBase> resultList, JSONArray data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                // The key is renamed on the element held by the array, which getObject then reads,
                // so sourceId is populated. No create or update dates are set here, so they are
                // whatever the JSON supplied.
                String sourceId = jsonObject.getString("ID");
                jsonObject.put("sourceId", sourceId);
                jsonObject.remove("ID");
                SodBase object = data.getObject(i, SodBase.class);
                resultList.add(object);
            }
        }
    }
}
