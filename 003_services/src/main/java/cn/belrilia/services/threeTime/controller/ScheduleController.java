/*
 * Exposes GET endpoints under /threeTime/schedule that each run one fetch service synchronously
 * and log its start and elapsed seconds. Only the main-table endpoint scopes its fetch, using a
 * unifiedSocialCc taken from the XXL-JOB job parameter. The acceptance-opinion, investment,
 * design-approval and supervision endpoints call fetchData with null. The endpoints return
 * nothing, so a caller learns of completion only when the request ends.
 */
package cn.belrilia.services.threeTime.controller;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.threeTime.service.impl.SuperviseCompanyBaseInfoFetchServiceImpl;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeAcceptanceOpinionsFetchDataServiceImpl;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeDataFetchDataServiceImpl;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeDesignApprovalFetchDataServiceImpl;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeInvestmentProjectsFetchDataServiceImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.context.XxlJobHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/threeTime/schedule")
public class ScheduleController {
    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Each field is a concrete fetch implementation, and each endpoint below drives exactly one of
     * them.
     */
    @Autowired
    ThreeTimeDataFetchDataServiceImpl threeTimeDataFetchDataService;

    @Autowired
    ThreeTimeAcceptanceOpinionsFetchDataServiceImpl threeTimeAcceptanceOpinionsFetchDataService;

    @Autowired
    ThreeTimeInvestmentProjectsFetchDataServiceImpl threeTimeInvestmentProjectsFetchDataService;

    @Autowired
    ThreeTimeDesignApprovalFetchDataServiceImpl threeTimeDesignApprovalFetchDataService;

    @Autowired
    SuperviseCompanyBaseInfoFetchServiceImpl superviseCompanyBaseInfoFetchService;
    @GetMapping(value = "/dataTask")
    public void task1(){
        long start = System.currentTimeMillis();
        // The code comes from XxlJobHelper's job parameter, not from the HTTP request; when that
        // parameter is blank, the code is null.
        String unifiedSocialCc = getXXJobUnifiedSocialCc();
        logger.info("---------------------三同时主表数据获取开始-------------------------------------");
        threeTimeDataFetchDataService.fetchData(unifiedSocialCc);
        long end = System.currentTimeMillis();
        // Duration is whole seconds from integer division, so 1999 ms logs as 1.
        logger.info("---------------------三同时主表数据获取结束，用时：{}s-------------------------------------", ((end - start)/1000));
    }

    @GetMapping(value = "/acceptanceTask")
    public void task2(){
        long start = System.currentTimeMillis();
        logger.info("---------------------三同时验收意见数据获取开始-------------------------------------");
        // Passes null as the fetch argument; what that selects is decided inside the fetch
        // service.
        threeTimeAcceptanceOpinionsFetchDataService.fetchData(null);
        long end = System.currentTimeMillis();
        logger.info("---------------------三同时验收意见数据获取结束，用时：{}s-------------------------------------", ((end - start)/1000));
    }

    @GetMapping(value = "/investmentTask")
    public void task3(){
        long start = System.currentTimeMillis();
        logger.info("---------------------三同时基础信息数据获取开始-------------------------------------");
        // Also unscoped: null is passed as the fetch argument.
        threeTimeInvestmentProjectsFetchDataService.fetchData(null);
        long end = System.currentTimeMillis();
        logger.info("---------------------三同时基础信息数据获取结束，用时：{}s-------------------------------------", ((end - start)/1000));
    }

    @GetMapping(value = "/designTask")
    public void task4(){
        long start = System.currentTimeMillis();
        logger.info("---------------------三同时设计审批数据获取开始-------------------------------------");
        // Also unscoped: null is passed as the fetch argument.
        threeTimeDesignApprovalFetchDataService.fetchData(null);
        long end = System.currentTimeMillis();
        logger.info("---------------------三同时设计审批数据获取结束，用时：{}s-------------------------------------", ((end - start)/1000));
    }
    @GetMapping(value = "/superviseTask")
    public void task5(){
        long start = System.currentTimeMillis();
        logger.info("---------------------IRS互联网+监管 企业基础信息任务开始-------------------------------------");
        // Also unscoped: null is passed as the fetch argument.
        superviseCompanyBaseInfoFetchService.fetchData(null);
        long end = System.currentTimeMillis();
        logger.info("---------------------IRS互联网+监管 企业基础信息任务结束，用时：{}s-------------------------------------", ((end - start)/1000));
    }

    /**
     * Parses the job parameter the same way as the job handlers: it reads the key unifiedSocialCc
     * from a JSON object and returns null if the parameter is blank or lacks the key.
     */
    private String getXXJobUnifiedSocialCc() {
        String unifiedSocialCc = null;
        String jobParam = XxlJobHelper.getJobParam();
        if (StringUtils.isNotBlank(jobParam)) {
            JSONObject jsonObj = JSON.parseObject(jobParam);
            if (jsonObj != null) {
                unifiedSocialCc = jsonObj.getString("unifiedSocialCc");
            }
        }
        return unifiedSocialCc;
    }
}
