/*
 * Spring component exposing three XXL-Job handlers for IRS company base information: task1 and
 * task3 each run a fetch service, and task2 runs the check step of IIrsCompanyBaseInfoService.
 * Each handler passes null as its only argument, measures wall-clock time around that one call and
 * logs the duration in whole seconds.
 */
package cn.belrilia.services.threeTime.schedu;

import cn.belrilia.services.threeTime.service.impl.IsrCompanyBaseInfoFetchDataServiceImpl;
import cn.belrilia.services.threeTime.service.impl.SuperviseCompanyBaseInfoFetchServiceImpl;
import cn.belrilia.services.wanda.api.service.IIrsCompanyBaseInfoService;

import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IsrCompanyBaseInfoScheduleTask {
    /**
     * The logger is created from getClass(), so a subclass would log under its own class name.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private IIrsCompanyBaseInfoService irsCompanyBaseInfoService;

    @Autowired
    private IsrCompanyBaseInfoFetchDataServiceImpl isrCompanyBaseInfoFetchDataService;
    @Resource
    private SuperviseCompanyBaseInfoFetchServiceImpl superviseCompanyBaseInfoFetchService;

    @XxlJob("IsrCompanyBaseInfoScheduleTask-task1")
    public void task1() {
        long start = System.currentTimeMillis();
        logger.info("---------------------IRS企业基础信息数据获取开始-------------------------------------");
        isrCompanyBaseInfoFetchDataService.fetchData(null);
        long end = System.currentTimeMillis();
        // Integer division truncates, so a run of 1999 ms is logged as 1s, and anything under a
        // second is logged as 0s.
        logger.info("---------------------IRS企业基础信息数据获取结束，用时：{}s-------------------------------------", (end - start) / 1000);
    }

    @XxlJob("IsrCompanyBaseInfoScheduleTask-task2")
    public void task2() {
        long start = System.currentTimeMillis();
        logger.info("---------------------IRS企业基础信息检查任务开始-------------------------------------");
        irsCompanyBaseInfoService.syncCheckCompanyInfo(null);
        long end = System.currentTimeMillis();
        logger.info("---------------------IRS企业基础信息检查任务结束，用时：{}s-------------------------------------", (end - start) / 1000);
    }

    @XxlJob("IsrCompanyBaseInfoScheduleTask-task3")
    public void task3() {
        long start = System.currentTimeMillis();
        logger.info("---------------------IRS互联网+监管 企业基础信息任务开始-------------------------------------");
        superviseCompanyBaseInfoFetchService.fetchData(null);
        long end = System.currentTimeMillis();
        logger.info("---------------------IRS互联网+监管 企业基础信息任务结束，用时：{}s-------------------------------------", (end - start) / 1000);
    }
}
