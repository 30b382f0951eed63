/*
 * Serves GET under wanda/wandaPullPhyEmployee, which calls the injected service's statisticsData.
 * Start and finish are logged, with the finish line giving elapsed whole seconds. The response
 * text reports the duration too.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.services.wanda.api.service.IWandaPullPhyEmployeeService;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Classname WandaPullPhyEmployeeController
 */

@Slf4j
@RestController
@RequestMapping("wanda/wandaPullPhyEmployee")
public class WandaPullPhyEmployeeController {

    @Resource
    private IWandaPullPhyEmployeeService wandaPullPhyEmployeeService;

    @GetMapping("/statisticsData")
    public String statisticsData(){
        log.info("===============万达仓体检主表推送统计开始=============================================");
        long start=System.currentTimeMillis();
        wandaPullPhyEmployeeService.statisticsData();
        // Integer division truncates, so for example 61,900 ms logs 61 seconds.
        log.info("===============万达仓体检主表推送统计结束，耗时：{}s=============================================",(System.currentTimeMillis()-start)/1000);
        // Elapsed time is read a second time for the response, so it may exceed the logged value.
        return "统计完成，耗时："+(System.currentTimeMillis()-start)/1000+"s";
    }

}
