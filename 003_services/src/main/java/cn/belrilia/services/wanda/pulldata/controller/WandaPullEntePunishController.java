/*
 * Serves GET /api/wandaPullEntePunish/statisticsData. It calls the injected service's
 * statisticsData and returns a fixed confirmation text only after that call finishes without
 * throwing.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.services.wanda.api.service.IWandaPullEntePunishService;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Classname WandaPullEntePunishController
 */
@RestController
@RequestMapping("/api")
public class WandaPullEntePunishController {

    @Resource
    private IWandaPullEntePunishService wandaPullEntePunishService;


    @GetMapping("/wandaPullEntePunish/statisticsData")
    public String statisticsData() {
        wandaPullEntePunishService.statisticsData();
        return "统计完成";
    }



}
