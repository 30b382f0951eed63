/*
 * Exposes GET endpoints under api/irsIndustry that trigger data pulls through two fetch services
 * and answer with plain text. Two endpoints return "success" once the service call returns without
 * throwing, and the name-based one reports how many records came back.
 */
package cn.belrilia.services.irs.controller;

import cn.belrilia.services.irs.service.impl.IrsMarketEntitiesFetchDataServiceImpl;
import cn.belrilia.services.irs.service.impl.IsrIndustryFetchDataServiceImpl;
import cn.belrilia.services.wanda.api.entity.irs.IrsMarketEntities;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/irsIndustry")
public class IrsIndustryController {

    @Resource
    private IsrIndustryFetchDataServiceImpl isrIndustryFetchDataService;

    @Resource
    private IrsMarketEntitiesFetchDataServiceImpl marketEntitiesFetchDataService;
    @GetMapping("/fetchData/{companyName}")
    public String fetchData(@PathVariable  String companyName) {
        isrIndustryFetchDataService.fetchData(companyName);
        return "success";
    }

    /**
     * 拉取工商信息
     * @param unifiedSocialCc
     * @return
     */
    @GetMapping("/market/get")
    public String market(String unifiedSocialCc){
        marketEntitiesFetchDataService.fetchData(unifiedSocialCc);
        return "success";
    }

    /**
     * 根据单位名称拉取工商信息
     * @param name
     * @return
     */
    @GetMapping("/market/getNames")
    public String marketFetchDataByName(String name){
        List<IrsMarketEntities> irsMarketEntities = marketEntitiesFetchDataService.fetchDataByName(name);
        // Builds the reply from the list size, e.g. five records yields "拉取数据5条".
        return "拉取数据"+irsMarketEntities.size()+"条";
    }
}
