/*
 * Exposes GET /api/wandaPullDetectData/statisticsData. It runs the injected service's
 * statisticsData in the request thread and then returns a fixed confirmation text. An exception
 * from the service reaches the caller instead of the text.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.services.wanda.api.service.IWandaPullDetectService;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Classname WandaPullDetectController
 */
@RestController
@RequestMapping("/api")
public class WandaPullDetectController {

    @Resource
    private IWandaPullDetectService wandaPullDetectService;

    @GetMapping("/wandaPullDetectData/statisticsData")
    public String wandaPullDetectData(){
        wandaPullDetectService.statisticsData();
        return "统计完成";
    }

}
