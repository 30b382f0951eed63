/*
 * Pulls health-exam lab-test item rows through the inherited getDataFromUrl. Each JSON element is
 * mapped to a WandaHcRItems in parseData, and the collected list is returned from a GET endpoint
 * under /wanda/hc. The subclass gives the base a fixed app key and a save step. That step forwards
 * the list to a remote Dubbo service's batchInsert.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.api.entity.WandaHcRItems;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaHcRItemsService;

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

/**
 * <p>
 * 康养体检-检验项目表 前端控制器
 * </p>
 */
@Controller
@Slf4j
@RequestMapping(value = "/wanda/hc")
public class WandaHcRItemsController extends WandaBaseController<WandaHcRItems> {

    @DubboReference
    private IWandaHcRItemsService wandaHcRItemsService;

    /**
     * Marked synchronized, so concurrent calls on this controller are serialized. The response
     * carries the filled list as result and the fetch's returned string as content.
     */
    @ResponseBody
    @GetMapping("/rItemsListData")
    public synchronized ResponseData<List<WandaHcRItems>> LearningListData(HealthCardSearchModel searchModel) throws UnsupportedEncodingException {
        ResponseData<List<WandaHcRItems>> response = new ResponseData<>();
        List<WandaHcRItems> reslutList = new ArrayList<>();
        // reslutList is filled in place by the base class rather than returned.
        String url = getDataFromUrl(reslutList, "1", null, null);
        response.setResult(reslutList);
        response.setContent(url);
        return response;
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_HC_R_ITEMS_ZZ";
    }

    @Override
    public void save(List<WandaHcRItems> reslutList) {
        wandaHcRItemsService.batchInsert(reslutList);
    }

    /**
     * Each element of data becomes one entity added to the end of reslutList. A null or empty
     * array adds nothing.
     */
    @Override
    public void parseData(List<WandaHcRItems> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                WandaHcRItems object = jsonObject.toJavaObject(WandaHcRItems.class);
                // Only a present id is copied, as text, into sourceId. Id 7 becomes "7", and a
                // missing id leaves sourceId unset, avoiding a NullPointerException.
                if (object.getId() != null) {
                    object.setSourceId(object.getId().toString());
                }
                // Both timestamps are set to the moment of parsing, each from its own Date.
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                reslutList.add(object);
            }
        }
    }
}
