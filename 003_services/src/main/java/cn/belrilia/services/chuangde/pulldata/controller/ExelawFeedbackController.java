/*
 * Exposes GET /chuangde/exelawfeedback/processData. It hands the optional uniqueId request
 * parameter to PullFeedbackDataServiceImpl.processData and replies with a fixed completion text
 * once that call returns; exceptions propagate to the caller.
 */
package cn.belrilia.services.chuangde.pulldata.controller;

import cn.belrilia.services.chuangde.pulldata.service.impl.exelawfeedback.PullFeedbackDataServiceImpl;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/chuangde/exelawfeedback")
public class ExelawFeedbackController {

    @Resource
    private PullFeedbackDataServiceImpl dataService;

    @GetMapping("/processData")
    public String processData(String uniqueId){
        dataService.processData(uniqueId);
        return "调用完成";
    }

}
