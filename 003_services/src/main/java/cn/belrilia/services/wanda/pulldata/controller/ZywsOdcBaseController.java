/*
 * Pulls ODC base records by filling in the hooks that WandaBaseController's getDataFromUrl uses.
 * getAppkey picks the appKey, parseData turns each JSON row into an entity, and save hands the
 * list to the remote batch insert. zywsListData runs the fetch and returns the parsed rows
 * together with the string that getDataFromUrl returns.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.api.entity.WandaZywsOdcBase;
import cn.belrilia.services.wanda.api.model.WandaZywsOdcBaseModel;
import cn.belrilia.services.wanda.api.model.ZywsOdcBaseSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaZywsOdcBaseService;

import com.alibaba.fastjson.JSONArray;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Slf4j
@Controller
@RequestMapping(value = "/wanda/zywsodcbase")
public class ZywsOdcBaseController extends WandaBaseController<WandaZywsOdcBase> {
    @DubboReference
    private IWandaZywsOdcBaseService zywsOdcBaseService;


    @ResponseBody
    @GetMapping(value = "/zywsListData")
    public synchronized ResponseData<List<WandaZywsOdcBase>> zywsListData(ZywsOdcBaseSearchModel searchModel) throws UnsupportedEncodingException {
        ResponseData<List<WandaZywsOdcBase>> response = new ResponseData<>();
        List<WandaZywsOdcBase> reslutList = new ArrayList<>();
        // Asks for page "1" and passes null for the two other arguments; parseData fills
        // reslutList through this call.
        String url = getDataFromUrl(reslutList, "1", null, null);
        response.setResult(reslutList);
        response.setContent(url);
        return response;
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_ODC_BASE_ZJ";
    }

    @Override
    public void save(List<WandaZywsOdcBase> reslutList) {
        zywsOdcBaseService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<WandaZywsOdcBase> reslutList, JSONArray data) {
        // A null or empty array leaves reslutList unchanged.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                WandaZywsOdcBase target = new WandaZywsOdcBase();
                WandaZywsOdcBaseModel source = data.getObject(i, WandaZywsOdcBaseModel.class);
                // The remote id is left out of the copy so it cannot overwrite the local id. It is
                // kept as sourceId on the next line instead.
                BeanUtils.copyProperties(source, target, "id");
                target.setSourceId(source.getId());
                // Two separate new Date() calls, so createDate and updateDate can differ by a few
                // milliseconds.
                target.setCreateDate(new Date());
                target.setUpdateDate(new Date());
                reslutList.add(target);
            }
        }
    }
}
