/*
 * Serves GET under wanda/wandaPullPhyEmpHarzard that runs the injected service's statisticsData.
 * It logs a start line and a finish line with the elapsed whole seconds, and returns a completion
 * text carrying the duration.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.services.wanda.api.service.IWandaPullPhyEmpHarzardService;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Classname WandaPullPhyEmpHarzardController
 */

@Slf4j
@RestController
@RequestMapping("wanda/wandaPullPhyEmpHarzard")
public class WandaPullPhyEmpHarzardController {

    @Resource
    private IWandaPullPhyEmpHarzardService wandaPullPhyEmpHarzardService;

    @GetMapping("/statisticsData")
    public String statisticsData(){
        log.info("===============万达仓体检子表推送统计开始=============================================");
        long start=System.currentTimeMillis();
        wandaPullPhyEmpHarzardService.statisticsData();
        // Seconds come from integer division of milliseconds, so 2,500 ms reports 2 and anything
        // under 1,000 ms reports 0.
        log.info("===============万达仓体检子表推送统计结束，耗时：{}s=============================================",(System.currentTimeMillis()-start)/1000);
        // The elapsed time is measured again here, so it can be a little later than the logged
        // figure.
        return "统计完成，耗时："+(System.currentTimeMillis()-start)/1000+"s";
    }

}
