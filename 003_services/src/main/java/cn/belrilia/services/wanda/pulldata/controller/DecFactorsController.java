/*
 * Pulls dec factor records through the fetch machinery inherited from WandaBaseController, which
 * is told which upstream data set to use by the key getAppkey returns. The endpoint hands an empty
 * list to getDataFromUrl and returns that same list together with the string the call gives back.
 * parseData turns each JSON element into an entity stamped with current times, and save passes a
 * batch to the Dubbo-backed service for bulk insert. The endpoint is synchronized, so two requests
 * on this controller instance never fetch at the same time.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.api.entity.WandaDecFactors;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaDecFactorsService;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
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
@RequestMapping("/wanda/dec")
public class DecFactorsController extends WandaBaseController<WandaDecFactors> {

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_DEC_FACTORS_ZZ";
    }

    @DubboReference
    private IWandaDecFactorsService wandaDecFactorsService;

    @Override
    public void save(List<WandaDecFactors> reslutList) {
        wandaDecFactorsService.batchInsert(reslutList);
    }

    @ResponseBody
    @GetMapping(value = "/factors")
    public synchronized ResponseData<List<WandaDecFactors>> LearningListData(HealthCardSearchModel searchModel) throws UnsupportedEncodingException {
        ResponseData<List<WandaDecFactors>> response = new ResponseData<>();
        List<WandaDecFactors> reslutList = new ArrayList<>();
        // Always asks for page "1" with null start and end. The searchModel argument is not read,
        // and the returned string becomes the response content.
        String url = getDataFromUrl(reslutList, "1", null, null);
        response.setResult(reslutList);
        response.setContent(url);
        return response;
    }

    @Override
    public void parseData(List<WandaDecFactors> reslutList, JSONArray data) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                WandaDecFactors object = jsonObject.toJavaObject(WandaDecFactors.class);
                // When an id was bound, its string form is kept as sourceId. Otherwise sourceId is
                // left as the JSON binding set it.
                if (object.getId() != null) {
                    object.setSourceId(object.getId().toString());
                }
                // Each time comes from its own new Date() call, so the create and update times can
                // differ by a millisecond.
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                reslutList.add(object);
            }
        }
    }
}
