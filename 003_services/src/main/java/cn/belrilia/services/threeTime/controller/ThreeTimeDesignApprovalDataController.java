/*
 * Provides a GET endpoint that runs the design-approval fetch for the credit code given in the
 * path.
 */
package cn.belrilia.services.threeTime.controller;

import cn.belrilia.services.threeTime.service.impl.ThreeTimeDesignApprovalFetchDataServiceImpl;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("threeTime/design/approval")
public class ThreeTimeDesignApprovalDataController {

    @Resource
    private ThreeTimeDesignApprovalFetchDataServiceImpl threeTimeDesignApprovalFetchDataService;

    @GetMapping("/fetchData/{unifiedCreditCode}")
    public String fetchData(@PathVariable String unifiedCreditCode){
        threeTimeDesignApprovalFetchDataService.fetchData(unifiedCreditCode);
        // Returned only after fetchData completes; an exception from the fetch propagates instead
        // of this string.
        return "success";
    }
}
