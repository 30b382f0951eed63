/*
 * Maps GET endpoints under /threeTime that each hand a path variable to one fetch service and
 * answer "success" once it returns. Main three-time data, acceptance opinions, supervision base
 * info and company base info are fetched by credit code, and investment projects by project code.
 * An exception thrown by a fetch means no "success" reply is sent.
 */
package cn.belrilia.services.threeTime.controller;

import cn.belrilia.services.threeTime.service.impl.IsrCompanyBaseInfoFetchDataServiceImpl;
import cn.belrilia.services.threeTime.service.impl.SuperviseCompanyBaseInfoFetchServiceImpl;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeAcceptanceOpinionsFetchDataServiceImpl;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeDataFetchDataServiceImpl;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeInvestmentProjectsFetchDataServiceImpl;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("threeTime")
public class ThreeTimesDataController {
    @Autowired
    ThreeTimeDataFetchDataServiceImpl threeTimeDataFetchDataService;

    @Autowired
    ThreeTimeAcceptanceOpinionsFetchDataServiceImpl threeTimeAcceptanceOpinionsFetchDataService;

    @Autowired
    ThreeTimeInvestmentProjectsFetchDataServiceImpl threeTimeInvestmentProjectsFetchDataService;

    @Autowired
    SuperviseCompanyBaseInfoFetchServiceImpl superviseCompanyBaseInfoFetchService;
    @Autowired
    private IsrCompanyBaseInfoFetchDataServiceImpl isrCompanyBaseInfoFetchDataService;

    @GetMapping("/data/fetchData/{unifiedCreditCode}")
    public String fetchData(@PathVariable String unifiedCreditCode){
        // The fetch runs synchronously inside the request, so the response arrives only when the
        // fetch ends.
        threeTimeDataFetchDataService.fetchData(unifiedCreditCode);
        return "success";
    }

    @GetMapping("/acceptance/fetchData/{unifiedCreditCode}")
    public String acceptanceOpinions(@PathVariable String unifiedCreditCode){
        threeTimeAcceptanceOpinionsFetchDataService.fetchData(unifiedCreditCode);
        return "success";
    }

    @GetMapping("/investment/fetchData/{projectCode}")
    public String investmentProjects(@PathVariable String projectCode){
        // Here the path value is a project code, not a credit code, and it is passed through
        // unchanged.
        threeTimeInvestmentProjectsFetchDataService.fetchData(projectCode);
        return "success";
    }
    @GetMapping("/supervise/fetchData/{unifiedCreditCode}")
    public String fetchSuperviseData(@PathVariable String unifiedCreditCode){
        superviseCompanyBaseInfoFetchService.fetchData(unifiedCreditCode);
        return "success";
    }

    @GetMapping("/company/fetchData/{unifiedCreditCode}")
    public String fetchCompanyBaseInfo(@PathVariable String unifiedCreditCode){
        // Company base info comes from IsrCompanyBaseInfoFetchDataServiceImpl, a separate service
        // from the supervision fetch above.
        isrCompanyBaseInfoFetchDataService.fetchData(unifiedCreditCode);
        return "success";
    }

}
