/*
 * Serves GET /wanda/wandaPullThreeTimeData/statisticsData. It runs the injected service's
 * statisticsData and returns a completion text with elapsed whole seconds.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.services.wanda.api.service.IWandaPullThreeTimeDataService;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Classname WandaPullThreeTimeDataController
 */
@RestController
@RequestMapping("/wanda/wandaPullThreeTimeData")
public class WandaPullThreeTimeDataController {

    @Resource
    private IWandaPullThreeTimeDataService wandaPullThreeTimeDataService;

    @GetMapping("/statisticsData")
    public String statisticsData(){
        long start=System.currentTimeMillis();
        wandaPullThreeTimeDataService.statisticsData();
        // Milliseconds divided by 1000 as longs drop the fraction, so 999 ms reports 0s.
        return "统计完成，耗时："+(System.currentTimeMillis()-start)/1000+"s";
    }

}
