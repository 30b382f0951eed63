/*
 * Two GET endpoints under /wanda/wandaPullWorkEffectData. One runs the pull service's
 * statisticsWorkEffectData and returns fixed text. The other calls handData on a directly injected
 * push implementation, logging start, failure or elapsed seconds. Neither endpoint depends on the
 * other having run first.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.services.wanda.api.service.IWandaPullWorkEffectService;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.ZywsWorkEffect2WandaServiceImpl;

import javax.smarthse.exception.ServiceException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <br>KlzProjectName：cn.belrilia.services.wanda.pulldata.controller
 */
@Slf4j
@RestController
@RequestMapping("/wanda/wandaPullWorkEffectData")
public class WandaPullWorkEffectController {

    @Autowired
    private IWandaPullWorkEffectService wandaPullWorkEffectService;
    /**
     * Injected by its concrete implementation class rather than through an interface.
     */
    @Autowired
    ZywsWorkEffect2WandaServiceImpl workEffect2WandaService;
    @GetMapping("/statisticsData")
    public String statisticsData() {
        wandaPullWorkEffectService.statisticsWorkEffectData();
        return "统计完成";
    }

    @GetMapping("/pushData")
    public void pushData() {
        log.info("推送工作效能主表数据至万达仓开始。");
        long start =System.currentTimeMillis();
        try {
            // Called with the literal arguments 1 and 1000. Any exception, checked or not, is
            // caught below.
            workEffect2WandaService.handData(1, 1000);
        }catch (Exception e) {
            log.error("推送工作效能主表数据至万达仓失败::", e);
            throw new ServiceException(e);
        }
        long end =System.currentTimeMillis();
        // Seconds are truncated by integer division, so 1,800 ms logs 1.
        log.info("推送工作效能主表数据至万达仓结束，耗时:{}", (end-start)/1000);
    }
}
