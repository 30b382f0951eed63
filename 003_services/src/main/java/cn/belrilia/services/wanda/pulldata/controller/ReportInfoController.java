/*
 * Fetches report information records through the inherited WandaBaseController flow and persists
 * them with the Dubbo report info service. Unlike its sibling controllers, parseData binds each
 * array element directly, with no ID renaming or date stamping. The endpoint is not synchronized.
 * It wraps the string from getDataFromUrl and the filled list in one ResponseData.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.api.entity.WandaReportInfo;
import cn.belrilia.services.wanda.api.model.WandaReportInfoSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaReportInfoService;

import com.alibaba.fastjson.JSONArray;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/wanda/reportInfo")
public class ReportInfoController extends WandaBaseController<WandaReportInfo> {
    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_REPORT_INFO_ZJ";
    }

    @DubboReference
    private IWandaReportInfoService wandaReportInfoService;

    @Override
    public void save(List<WandaReportInfo> reslutList) {
        wandaReportInfoService.batchInsert(reslutList);
    }

    @ResponseBody
    @GetMapping(value = "/syncData")
    public ResponseData<List<WandaReportInfo>> syncData(WandaReportInfoSearchModel searchModel) throws UnsupportedEncodingException {

        List<WandaReportInfo> resultList = new ArrayList<>();
        // Page "1" is requested with null bounds, and searchModel is not read.
        String content = getDataFromUrl(resultList, "1", null, null);
        return new ResponseData<>(content, resultList);
    }

    @Override
    public void parseData(List<WandaReportInfo> resultList, JSONArray data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // Field mapping depends entirely on how the entity's properties match the JSON
                // keys. A null or empty array adds nothing.
                WandaReportInfo object = data.getObject(i, WandaReportInfo.class);
                resultList.add(object);
            }
        }
    }
}
