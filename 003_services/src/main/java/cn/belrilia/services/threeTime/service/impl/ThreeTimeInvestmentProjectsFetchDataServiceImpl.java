/*
 * Fetches investment project records from a remote data-sharing gateway and stores them, supplying
 * the business key, request URL, parser and storage calls for ThreeTimeBaseServiceImpl. Removal
 * goes by project code rather than company id, and storage is handed to the investment projects
 * service.
 */
package cn.belrilia.services.threeTime.service.impl;

import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeInvestmentProjects;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeInvestmentProjectsService;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ThreeTimeInvestmentProjectsFetchDataServiceImpl extends ThreeTimeBaseServiceImpl<ThreeTimeInvestmentProjects> {
    @Autowired
    IThreeTimeInvestmentProjectsService threeTimeInvestmentProjectsService;
    @Override
    public String businessName() {
        return "investment_projects";
    }

    @Override
    public String resourceCode() {
        return "";
    }

    @Override
    public String url(Long time, String sign, String appKey, String param, String type) {
        // The param value is sent as requestparam alongside the request time, signature and app
        // key; type is not used.
        return "https://interface.zjzwfw.gov.cn/gateway/api/proxy/001003002/dataSharing/2D9488KeV1T51Z00.htm?requestTime="
                + time
                + "&sign=" + sign + "&appKey=" + appKey
                    +"&requestparam=" + param;
    }

    @Override
    public int removeDataByProjectCodes(List<String> projectCodes) {
        return threeTimeInvestmentProjectsService.removeData(projectCodes);
    }

    @Override
    public int batchInsert(List<ThreeTimeInvestmentProjects> dataList, Map<String, Long> paramMap) {
        // paramMap is ignored; the rows go straight to the investment projects service.
        return threeTimeInvestmentProjectsService.batchInsert(dataList);
    }

    @Override
    public void parseData(String jsonString, List<ThreeTimeInvestmentProjects> dataList, Long cid) {
        // The JSON array maps directly onto the entity, and the cid argument is not applied. Each
        // row is marked valid, with creator and updater 0 and both dates set to now.
        List<ThreeTimeInvestmentProjects> list = JSONArray.parseArray(jsonString, ThreeTimeInvestmentProjects.class);
        if (CollectionUtils.isNotEmpty(list)) {
            list.forEach(item->{
                item.setCreateDate(new Date());
                item.setCreateBy(0l);
                item.setUpdateBy(0l);
                item.setUpdateDate(new Date());
                item.setIsValid(true);
            });
            dataList.addAll(list);
        }
    }
}
