/*
 * Serves GET /wanda/wandaPullTrainingData/statisticsData. It runs the injected service's
 * statisticsData, then returns a completion text naming the training records and the elapsed whole
 * seconds.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.services.wanda.api.service.IWandaPullTrainingDataService;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Classname WandaPullTrainingDataController
 */
@RestController
@RequestMapping("/wanda/wandaPullTrainingData")
public class WandaPullTrainingDataController {

    @Resource
    private IWandaPullTrainingDataService wandaPullTrainingDataService;

    @GetMapping("/statisticsData")
    public String statisticsData(){
        long start=System.currentTimeMillis();
        wandaPullTrainingDataService.statisticsData();
        // The duration is truncated to whole seconds, so 3,700 ms shows as 3s.
        return "万达仓-培训记录统计完成，耗时："+(System.currentTimeMillis()-start)/1000+"s";
    }

}
