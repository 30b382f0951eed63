/*
 * Pulls health-exam check-item rows from the inherited getDataFromUrl, converts each JSON row into
 * a WandaHcItems through parseData, and returns the rows over one GET endpoint. The subclass gives
 * the generic base a fixed app key, its row conversion and a save step. The save step passes the
 * list to a remote Dubbo service's batchInsert.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.api.entity.WandaHcItems;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaHcItemsService;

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
 * 康养体检-检查项目表 前端控制器
 * </p>
 */
@Controller
@Slf4j
@RequestMapping(value = "/wanda/hc")
public class WandaHcItemsController extends WandaBaseController<WandaHcItems> {

    @DubboReference
    private IWandaHcItemsService wandaHcItemsService;

    /**
     * The method is synchronized, so requests to this controller instance run one at a time. The
     * base-class fetch and fill therefore never overlap.
     */
    @ResponseBody
    @GetMapping("/itemsListData")
    public synchronized ResponseData<List<WandaHcItems>> LearningListData(HealthCardSearchModel searchModel) throws UnsupportedEncodingException {
        ResponseData<List<WandaHcItems>> response = new ResponseData<>();
        List<WandaHcItems> reslutList = new ArrayList<>();
        // getDataFromUrl fills reslutList in place. Its returned string goes into the response
        // content, while the filled list becomes the result.
        String url = getDataFromUrl(reslutList, "1", null, null);
        response.setResult(reslutList);
        response.setContent(url);
        return response;
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_HC_ITEMS_ZZ";
    }

    @Override
    public void save(List<WandaHcItems> reslutList) {
        wandaHcItemsService.batchInsert(reslutList);
    }

    /**
     * Appends one entity per array element to reslutList, in array order. A null or empty array
     * leaves the list unchanged and adds nothing.
     */
    @Override
    public void parseData(List<WandaHcItems> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                WandaHcItems object = jsonObject.toJavaObject(WandaHcItems.class);
                // The null check guards the toString call. For example, id 42 gives sourceId "42",
                // and a row without an id keeps sourceId unset.
                if (object.getId() != null) {
                    object.setSourceId(object.getId().toString());
                }
                // The two dates come from separate Date calls, so they can differ by a
                // millisecond.
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                reslutList.add(object);
            }
        }
    }
}
