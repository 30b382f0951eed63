/*
 * Serves GET /api/wandaPullEnterprise/statisticsData. It blocks on the injected service's
 * statisticsData, then returns a fixed completion text. Any exception thrown by the service
 * replaces that text.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.services.wanda.api.service.IWandaPullEnterpriseService;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Classname WandaPullEnterpriseController
 */
@RestController
@RequestMapping("/api")
public class WandaPullEnterpriseController {

    @Resource
    private IWandaPullEnterpriseService wandaPullEnterpriseService;

    @GetMapping("/wandaPullEnterprise/statisticsData")
    public String statisticsData(){
        wandaPullEnterpriseService.statisticsData();
        return "统计完成";
    }
}
