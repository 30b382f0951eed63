/*
 * Exposes GET /wanda/workEffect/push, which runs the work-effect push through the injected
 * service. It logs a start line, then a finish line with the elapsed time. It returns a fixed
 * success message only if the service call does not throw.
 */
package cn.belrilia.services.wanda.pushdata.hse.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.ZywsWorkEffect2WandaServiceImpl;

import com.fasterxml.jackson.core.JsonProcessingException;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 职业卫生工作效能主表
 */
@Slf4j
@RestController
@RequestMapping("/wanda/workEffect")
public class ZywsWorkEffect2WandaController {

    @Resource
    private ZywsWorkEffect2WandaServiceImpl workEffect2WandaService;

    /**
     * Being synchronized on the controller instance, this method lets only one push run at a time,
     * and a second request waits until the first one finishes.
     */
    @GetMapping("/push")
    public synchronized ResponseData<String> push() throws JsonProcessingException {
        ResponseData<String> response = new ResponseData<>();
        // The start is taken before handData so that the logged duration covers the whole push.
        long start = System.currentTimeMillis();
        log.info("定时任务 -> 万达仓数据推送 -> 职业卫生工作效能主表推送开始。");
        // The same fixed arguments 1 and 1000 are used on every call.
        workEffect2WandaService.handData(1, 1000);
        // Milliseconds are divided by 1000 with integer division, so whole seconds are logged and
        // the rest is dropped. For example, 2500 ms is logged as 2.
        log.info("定时任务 -> 万达仓数据推送 -> 职业卫生工作效能主表推送结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
        response.setResult("执行成功");
        return response;
    }

}
