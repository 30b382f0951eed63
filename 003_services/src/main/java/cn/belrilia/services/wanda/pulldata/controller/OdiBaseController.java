/*
 * Fetches base records through the inherited WandaBaseController flow and persists them with the
 * Dubbo base service. The class also holds static connection settings, and a secret injected from
 * configuration is copied into a static field at startup. parseData renames the upstream ID to
 * sourceId on each array element, then binds the element and stamps both dates. The endpoint is
 * synchronized and returns the filled list with the string from getDataFromUrl.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.api.entity.WandaOdiBase;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaOdiBaseService;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import jakarta.annotation.PostConstruct;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Slf4j
@Controller
@RequestMapping("/wanda/OdiBase")
public class OdiBaseController extends WandaBaseController<WandaOdiBase> {

    /**
     * getAppkey returns its own literal with the same value as appKey rather than reading this
     * field, so changing one does not change the other.
     */
    private static String url = "http://203.0.113.10:8082/wdrc/dataQueryService";
    private static String appKey = "BIZ_037_ZYWS_ODI_BASE_ZJ";
    @Value("${odiBase.appSecret}")
    private String appSecretTo;

    private static String appSecret;
    private static String dataType = "json";
    private static String pageSize = "500";

    @PostConstruct
    private void init() {
        appSecret = appSecretTo;
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_ODI_BASE_ZJ";
    }

    @DubboReference
    private IWandaOdiBaseService odiBaseService;

    @Override
    public void save(List<WandaOdiBase> reslutList) {
        odiBaseService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<WandaOdiBase> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                String sourceId = jsonObject.getString("ID");
                jsonObject.put("sourceId", sourceId);
                jsonObject.remove("ID");
                // Element i is read from the array again rather than from jsonObject. fastjson's
                // getJSONObject hands back the element stored in the array when it is already a
                // JSONObject, so the renamed sourceId key is what gets bound here.
                WandaOdiBase object = data.getObject(i, WandaOdiBase.class);
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                reslutList.add(object);
            }
        }
    }

    @ResponseBody
    @GetMapping(value = "/addOdiBaseListData")
    public synchronized ResponseData<List<WandaOdiBase>> addOdiBaseListData(HealthCardSearchModel searchModel) throws UnsupportedEncodingException {
        ResponseData<List<WandaOdiBase>> response = new ResponseData<>();
        List<WandaOdiBase> reslutList = new ArrayList<>();
        // This local url shadows the static endpoint address and holds only the string returned by
        // getDataFromUrl for page "1" with no bounds.
        String url = getDataFromUrl(reslutList, "1", null, null);
        response.setResult(reslutList);
        response.setContent(url);
        return response;
    }
}
