/*
 * Pulls diagnosis rows for the dataset named by this class's app key through getDataFromUrl,
 * beginning at page 1 with no LOAD_TIME range. The recursion gathers every page into one list,
 * which the endpoint returns with the first request's text as content. parseData converts each
 * JSON row to an entity and mirrors its id into sourceId. The class shares the /wanda/hc prefix
 * with the other health controllers and differs from them only in sub-path, app key, entity and
 * service.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.api.entity.WandaHcDiags;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaHcDiagsService;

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
public class WandaHcDiagsController extends WandaBaseController<WandaHcDiags> {

    @DubboReference
    private IWandaHcDiagsService wandaHcDiagsService;

    /**
     * Only one call runs at a time on this bean, and searchModel plays no part in the request.
     * Nothing is saved here, since getDataFromUrl only parses.
     */
    @ResponseBody
    @GetMapping("/diagsListData")
    public synchronized ResponseData<List<WandaHcDiags>> LearningListData(HealthCardSearchModel searchModel) throws UnsupportedEncodingException {
        ResponseData<List<WandaHcDiags>> response = new ResponseData<>();
        List<WandaHcDiags> reslutList = new ArrayList<>();
        String url = getDataFromUrl(reslutList, "1", null, null);
        response.setResult(reslutList);
        response.setContent(url);
        return response;
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_HC_DIAGS_ZZ";
    }

    @Override
    public void save(List<WandaHcDiags> reslutList) {
        // Hands one page's rows to batchInsert; doTask is the caller that reaches this.
        wandaHcDiagsService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<WandaHcDiags> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            WandaHcDiags object;
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                object = jsonObject.toJavaObject(WandaHcDiags.class);
                // Keeps the payload id as the entity id and copies it as text to sourceId when
                // present.
                if (object.getId() != null) {
                    object.setSourceId(object.getId().toString());
                }
                // Both dates are stamped with the parse time of each row.
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                reslutList.add(object);
            }
        }
    }
}
