/*
 * Exposes an endpoint that pulls declaration records through the base class's paged doTask loop
 * and persists each page with wandaDeclareService.batchInsert. parseData moves each row's upstream
 * ID to sourceId, assigns a fresh id from idworker and links the row to a company found by credit
 * code and employer name, preferring one flagged as declared. A second endpoint passes a credit
 * code to the service's refresh of older declaration data.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.services.wanda.api.entity.WandaDeclare;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaDeclareService;
import cn.belrilia.services.wanda.pushdata.hse.dao.WandaCompanyMapper;
import cn.belrilia.snowflake.IdWorker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description 申报数据接口
 */
@Controller
@RequestMapping(value = "/wanda/declare")
@Slf4j
public class WandaDeclareController extends WandaBaseController<WandaDeclare> {

    @DubboReference
    private IWandaDeclareService wandaDeclareService;

    @Autowired
    protected IdWorker idworker;

    @Autowired
    WandaCompanyMapper companyMapper;


    /**
     * synchronized lets only one sync run at a time on this bean. The range does not come from
     * searchModel: start is a fixed moment and end is the current time. Because doTask clears the
     * list after saving each page, the list set as result is empty once doTask returns.
     */
    @ResponseBody
    @GetMapping("/declareListData")
    public synchronized ResponseData<List<WandaDeclare>> declareListData(HealthCardSearchModel searchModel) throws UnsupportedEncodingException, ParseException {
        ResponseData<List<WandaDeclare>> response = new ResponseData<>();
        List<WandaDeclare> reslutList = new ArrayList<>();
        log.info("=======================万达仓申报数据同步开始============================");
        Date start = DateUtil.parseDate("2023-03-31 00:00:00", "yyyy-MM-dd hh:mm:ss");
        doTask(reslutList, "1", start, new Date());
        response.setResult(reslutList);
        return response;
    }

    @Override
    public String getAppkey() {
        return "BIZ_037_ZYWS_DECLARE_ZJ";
    }

    @Override
    public void save(List<WandaDeclare> reslutList) {
        wandaDeclareService.batchInsert(reslutList);
    }

    @Override
    public void parseData(List<WandaDeclare> reslutList, JSONArray data) {
        if (data != null && data.size() > 0) {
            WandaDeclare object;
            for (int i = 0; i < data.size(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                String sourceId = jsonObject.getString("ID");
                // Moving ID to sourceId keeps the upstream key from binding to the entity's id,
                // which is replaced from idworker just below.
                jsonObject.put("sourceId", sourceId);
                jsonObject.remove("ID");
                object = jsonObject.toJavaObject(WandaDeclare.class);
                object.setId(idworker.nextId());
                // When the lookup finds no company, cid and isDec stay as toJavaObject produced
                // them.
                List<CompanySuperviseModel> models = wandaDeclareService.getCidByCode(object.getCreditCode(), object.getEmpName());
                if (CollectionUtils.isNotEmpty(models)) {
                    // 优先取设置成申报的企业，如企业名，社会信用代码，被申报企业是当前企业
                    CompanySuperviseModel companySuperviseModel = models.stream().filter(item -> item.getIsDec()).findFirst().orElse(null);
                    // A flagged match gives isDec true and its id; otherwise the first match
                    // supplies cid and isDec is false.
                    if (Objects.nonNull(companySuperviseModel)) {
                        object.setIsDec(true);
                        object.setCid(companySuperviseModel.getId());
                    } else {
                        object.setIsDec(false);
                        object.setCid(models.get(0).getId());
                    }
                }
                // Both timestamps are set at parse time, and every row is marked valid.
                object.setUpdateDate(new Date());
                object.setCreateDate(new Date());
                object.setIsValid(true);
                reslutList.add(object);
            }
        }
    }

    @GetMapping("/importCompany")
    @ResponseBody
    public String importCompany(String creditCode){
        wandaDeclareService.refreshOldWandaDeclareData(creditCode);
        return "导入成功";
    }
}
