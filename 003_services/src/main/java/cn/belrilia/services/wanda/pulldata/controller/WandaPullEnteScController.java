/*
 * Serves GET /api/wandaPullEnteSc/statisticsData. It runs the autowired service's statisticsData
 * synchronously and replies with fixed confirmation text. A failure propagates as an exception.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.services.wanda.api.service.IWandaPullEnteScService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Classname WandaPullEnteScController
 */
@RestController
@RequestMapping("/api")
public class WandaPullEnteScController {

    @Autowired
    private IWandaPullEnteScService wandaPullEnteScService;

    @GetMapping("/wandaPullEnteSc/statisticsData")
    public String statisticsData(){
        wandaPullEnteScService.statisticsData();
        return "统计完成";
    }

}
