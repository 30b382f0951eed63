/*
 * Registers XXL-JOB handlers that start IRS fetches scoped by a unified social credit code read
 * from the job parameter. One handler fetches industry data. A second fetches market entities and
 * then recomputes company business state. A third runs only that recomputation. Both fetch
 * handlers log a start line and the elapsed time.
 */
package cn.belrilia.services.irs.task;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.irs.service.impl.IrsMarketEntitiesFetchDataServiceImpl;
import cn.belrilia.services.irs.service.impl.IsrIndustryFetchDataServiceImpl;
import cn.belrilia.services.wanda.api.service.irs.IIrsMarketEntitiesService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class IndustryScheduleTask {
    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Resource
    private IsrIndustryFetchDataServiceImpl isrIndustryFetchDataService;

    @Resource
    private IrsMarketEntitiesFetchDataServiceImpl marketEntitiesFetchDataService;
    @Resource
    private IIrsMarketEntitiesService irsMarketEntitiesService;
    @XxlJob(value = "IndustryScheduleTask-task1")
    public void task1(){
        String unifiedSocialCc = getXXJobUnifiedSocialCc();
        long start = System.currentTimeMillis();
        logger.info("---------------------IRS行业信息数据获取开始-------------------------------------");
        isrIndustryFetchDataService.fetchData(unifiedSocialCc);
        long end = System.currentTimeMillis();
        // Elapsed time is whole seconds from integer division, so 2500 ms logs as 2.
        logger.info("---------------------IRS行业信息数据获取结束，用时：{}s-------------------------------------", ((end - start)/1000));
    }
    @XxlJob(value = "irsTask-marketEntities")
    public void task2(){
        String unifiedSocialCc = getXXJobUnifiedSocialCc();
        long start = System.currentTimeMillis();
        logger.info("---------------------IRS市场主体数据获取开始-------------------------------------");
        marketEntitiesFetchDataService.fetchData(unifiedSocialCc);
        long end = System.currentTimeMillis();
        logger.info("---------------------IRS市场主体数据获取结束，用时：{}s-------------------------------------", ((end - start)/1000));
        // Runs only after fetchData has returned, with the same credit code, which may be null.
        irsMarketEntitiesService.updateCompanyBusinessState(unifiedSocialCc);
    }

    @XxlJob("irsTask-updateCompanyBusinessStateTest")
    public void updateCompanyBusinessStateTest(){
        String unifiedSocialCc = getXXJobUnifiedSocialCc();
        irsMarketEntitiesService.updateCompanyBusinessState(unifiedSocialCc);
    }

    /**
     * Expects a JSON object such as {"unifiedSocialCc":"X"}. A blank parameter or a missing key
     * yields null, which is passed on unchanged to the services.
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
