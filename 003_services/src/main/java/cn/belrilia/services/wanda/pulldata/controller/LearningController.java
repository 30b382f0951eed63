/*
 * Fetches learning records through the inherited WandaBaseController flow, selected by the key
 * getAppkey returns. The endpoint passes an empty list to getDataFromUrl and returns the list and
 * the string it produced. parseData renames each element's upstream ID to sourceId, binds it to an
 * entity and stamps both dates. save forwards a batch to the Dubbo learning service for bulk
 * insert.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.api.entity.WandaLearning;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaLearningService;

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

@Slf4j
@Controller
@RequestMapping("/wanda/learning")
public class LearningController extends WandaBaseController<WandaLearning> {

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_LEARNING_ZJ";
    }

    @DubboReference
    private IWandaLearningService wandaLearningService;

    @ResponseBody
    @GetMapping(value = "/learningListData")
    public synchronized ResponseData<List<WandaLearning>> LearningListData(HealthCardSearchModel searchModel) throws UnsupportedEncodingException {
        ResponseData<List<WandaLearning>> response = new ResponseData<>();
        List<WandaLearning> reslutList = new ArrayList<>();
        // Always requests page "1" with no start or end, and searchModel is not consulted.
        String url = getDataFromUrl(reslutList, "1", null, null);
        response.setResult(reslutList);
        response.setContent(url);
        return response;
    }

    @Override
    public void save(List<WandaLearning> reslutList) {
        wandaLearningService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<WandaLearning> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                // Renaming the key before toJavaObject means the upstream identifier is bound as
                // sourceId rather than being read under "ID".
                String sourceId = jsonObject.getString("ID");
                jsonObject.put("sourceId", sourceId);
                jsonObject.remove("ID");
                WandaLearning object = jsonObject.toJavaObject(WandaLearning.class);
                // Both dates are set to the time of parsing, each from its own Date instance.
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                reslutList.add(object);
            }
        }
    }
}
