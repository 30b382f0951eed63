/*
 * Maps GET /test1 to start the risk exposure evaluation service's automatic add routine, with a
 * null argument, on a new thread and reply "成功" at once.
 */
package cn.belrilia.services.hfi.controller;

import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class testController {

    @Autowired
 IRiskExposeEvaluateService riskExposeEvaluateService;
    @GetMapping("/test1")
    public String test1() {

        // Because the work runs on a separate thread, the request returns before it ends.
        // Exceptions are only printed, so the caller never learns of a failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    riskExposeEvaluateService.autoAddRiskExposeEvaluateFromWandaZywsReport(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


        return "成功";
    }
}
