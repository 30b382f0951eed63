/*
 * Spring component wrapping four three-times fetch services, where each method times one fetchData
 * call and logs its duration in whole seconds. Only task1 carries an @XxlJob name. It reads an
 * optional unifiedSocialCc from the job's JSON parameter and passes it on, while task2 to task4
 * always pass null.
 */
package cn.belrilia.services.threeTime.schedu;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeAcceptanceOpinionsFetchDataServiceImpl;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeDataFetchDataServiceImpl;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeDesignApprovalFetchDataServiceImpl;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeInvestmentProjectsFetchDataServiceImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThreeTimesScheduleTask {
    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    ThreeTimeDataFetchDataServiceImpl threeTimeDataFetchDataService;

    @Autowired
    ThreeTimeAcceptanceOpinionsFetchDataServiceImpl threeTimeAcceptanceOpinionsFetchDataService;

    @Autowired
    ThreeTimeInvestmentProjectsFetchDataServiceImpl threeTimeInvestmentProjectsFetchDataService;

    @Autowired
    ThreeTimeDesignApprovalFetchDataServiceImpl threeTimeDesignApprovalFetchDataService;


    @XxlJob("ThreeTimesScheduleTask-task1")
    public void task1() {
        // This is read before the timer starts, so parameter parsing is left out of the logged
        // duration; a malformed JSON parameter throws here and the fetch never runs.
        String unifiedSocialCc = getXXJobUnifiedSocialCc();
        long start = System.currentTimeMillis();
        logger.info("---------------------三同时主表数据获取开始-------------------------------------");
        // When the job runs without a parameter, a null code is forwarded unchanged.
        threeTimeDataFetchDataService.fetchData(unifiedSocialCc);
        long end = System.currentTimeMillis();
        // Integer division means 2500 ms is logged as 2s.
        logger.info("---------------------三同时主表数据获取结束，用时：{}s-------------------------------------", (end - start) / 1000);
    }

    public void task2() {
        long start = System.currentTimeMillis();
        logger.info("---------------------三同时验收意见数据获取开始-------------------------------------");
        // Passes null, the same argument task1 sends when no code is configured.
        threeTimeAcceptanceOpinionsFetchDataService.fetchData(null);
        long end = System.currentTimeMillis();
        logger.info("---------------------三同时验收意见数据获取结束，用时：{}s-------------------------------------", (end - start) / 1000);
    }

    public void task3() {
        long start = System.currentTimeMillis();
        logger.info("---------------------三同时基础信息数据获取开始-------------------------------------");
        threeTimeInvestmentProjectsFetchDataService.fetchData(null);
        long end = System.currentTimeMillis();
        logger.info("---------------------三同时基础信息数据获取结束，用时：{}s-------------------------------------", (end - start) / 1000);
    }

    public void task4() {
        long start = System.currentTimeMillis();
        logger.info("---------------------三同时设计审批数据获取开始-------------------------------------");
        threeTimeDesignApprovalFetchDataService.fetchData(null);
        long end = System.currentTimeMillis();
        logger.info("---------------------三同时设计审批数据获取结束，用时：{}s-------------------------------------", (end - start) / 1000);
    }

    /**
     * 从任务参数JSON中读取unifiedSocialCc，没有时返回null
     */
    private String getXXJobUnifiedSocialCc() {
        String unifiedSocialCc = null;
        String jobParam = XxlJobHelper.getJobParam();
        // A blank or missing parameter, such as "" or only spaces, skips parsing and leaves the
        // result null.
        if (StringUtils.isNotBlank(jobParam)) {
            JSONObject jsonObj = JSON.parseObject(jobParam);
            // Guards against a parse result of null before the key is read.
            if (jsonObj != null) {
                // For {"unifiedSocialCc":"ABC"} this yields ABC; an absent key yields null, and a
                // numeric value such as 123 comes back as the string 123.
                unifiedSocialCc = jsonObj.getString("unifiedSocialCc");
            }
        }
        return unifiedSocialCc;
    }
}
