/*
 * Exposes GET /api/wandaPullDrHazardData/statisticsData. The request blocks until the service's
 * statisticsData returns, then receives a fixed confirmation string.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.services.wanda.api.service.IWandaPullDrHazardService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Classname WandaPullDrHazardController
 */
@RestController
@RequestMapping("/api")
public class WandaPullDrHazardController {

    /**
     * The field shares its name with the handler method below but holds the injected service.
     */
    @Autowired
    private IWandaPullDrHazardService wandaPullDrHazardData;

    @GetMapping("/wandaPullDrHazardData/statisticsData")
    public String wandaPullDrHazardData(){
        wandaPullDrHazardData.statisticsData();
        return "统计完成";
    }

}
