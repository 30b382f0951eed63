/*
 * Runs statistics passes over Wanda warehouse collection data as scheduled jobs. Each handler logs
 * a start line, notes the clock, calls one injected service's statistics method, and logs the
 * elapsed seconds. The handlers share nothing but the logger and the injected services, so no call
 * order is needed between them. Only the work-effect and training handlers catch exceptions. In
 * the others, a failure skips the end log and propagates to the caller.
 */
package cn.belrilia.services.wanda.task;

import cn.belrilia.services.wanda.api.service.IWandaHealthCardService;
import cn.belrilia.services.wanda.api.service.IWandaPullDetectService;
import cn.belrilia.services.wanda.api.service.IWandaPullDrHazardService;
import cn.belrilia.services.wanda.api.service.IWandaPullEntePunishService;
import cn.belrilia.services.wanda.api.service.IWandaPullEnteScService;
import cn.belrilia.services.wanda.api.service.IWandaPullEnterpriseService;
import cn.belrilia.services.wanda.api.service.IWandaPullPhyEmpHarzardService;
import cn.belrilia.services.wanda.api.service.IWandaPullPhyEmployeeService;
import cn.belrilia.services.wanda.api.service.IWandaPullThreeTimeDataService;
import cn.belrilia.services.wanda.api.service.IWandaPullTrainingDataService;
import cn.belrilia.services.wanda.api.service.IWandaPullWorkEffectService;

import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Package cn.belrilia.services.wanda.task
 * @Description: 定时任务->统计万达仓数据采集
 */
@Component
public class StatisticsTask {
    /**
     * Built from getClass(), so lines are logged under the runtime class of the bean instance.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private IWandaPullPhyEmpHarzardService wandaPullPhyEmpHarzardService;
    @Autowired
    private IWandaPullPhyEmployeeService wandaPullPhyEmployeeService;
    @Autowired
    private IWandaPullThreeTimeDataService wandaPullThreeTimeDataService;
    @Resource
    private IWandaPullEnterpriseService wandaPullEnterpriseService;
    @Resource
    private IWandaPullEntePunishService wandaPullEntePunishService;
    @Autowired
    private IWandaPullEnteScService wandaPullEnteScService;
    @Resource
    private IWandaPullDetectService wandaPullDetectService;
    @Resource
    private IWandaPullTrainingDataService wandaPullTrainingDataService;
    /**
     * The field name ends in Data although it holds the hazard service that statisticDrHazardData
     * calls.
     */
    @Autowired
    private IWandaPullDrHazardService wandaPullDrHazardData;
    @Autowired
    private IWandaPullWorkEffectService wandaPullWorkEffectService;
    @Autowired
    private IWandaHealthCardService wandaHealthCardService;

    @XxlJob("StatisticsTask-statisticphyMain")
    public void statisticphyMain() {
        logger.info("定时任务->统计万达仓数据采集-员工体检记录主表开始");
        long start = System.currentTimeMillis();
        wandaPullPhyEmployeeService.statisticsData();
        // The elapsed time is milliseconds under integer division, so it is truncated to whole
        // seconds. A 1999 ms run logs 1, and any run under a second logs 0.
        logger.info("定时任务->统计万达仓数据采集-员工体检记录主表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @XxlJob("StatisticsTask-statisticphyChild")
    public void statisticphyChild() {
        logger.info("定时任务->统计万达仓数据采集-员工体检记录子表开始");
        long start = System.currentTimeMillis();
        wandaPullPhyEmpHarzardService.statisticsData();
        logger.info("定时任务->统计万达仓数据采集-员工体检记录子表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    public void statisticThreeTimesData() {
        logger.info("定时任务->统计万达仓数据采集-三同时数据主表开始");
        long start = System.currentTimeMillis();
        wandaPullThreeTimeDataService.statisticsData();
        logger.info("定时任务->统计万达仓数据采集-三同时数据主表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @XxlJob("StatisticsTask-statisticEnterpriseData")
    public void statisticEnterpriseData() {
        logger.info("定时任务->统计万达仓数据采集-企业主表开始");
        long start = System.currentTimeMillis();
        wandaPullEnterpriseService.statisticsData();
        logger.info("定时任务->统计万达仓数据采集-企业主表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @XxlJob("StatisticsTask-statisticWorkEffectData")
    public void statisticWorkEffectData() {
        logger.error("定时任务 -> 统计万达仓数据 -> 采集工作效能主表开始。");
        long start = System.currentTimeMillis();
        // An exception from the service is caught and logged here, so the handler returns normally
        // and the end line is still written.
        try {
            wandaPullWorkEffectService.statisticsWorkEffectData();
        } catch (Exception e) {
            logger.error("定时任务 -> 统计万达仓数据 -> 采集工作效能主表失败::", e);
        }
        // The end timestamp is taken after the catch block, so time spent failing is included in
        // the logged seconds.
        long end = System.currentTimeMillis();
        logger.error("定时任务 -> 统计万达仓数据 -> 采集工作效能主表结束，耗时:{}", (end - start) / 1000);
    }

    public void statisticEntePunishData() {
        logger.info("定时任务->统计万达仓数据采集-企业子表-处罚记录开始");
        long start = System.currentTimeMillis();
        wandaPullEntePunishService.statisticsData();
        logger.info("定时任务->统计万达仓数据采集-企业子表-处罚记录结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @XxlJob("StatisticsTask-statisticEnteScData")
    public void statisticEnteScData() {
        logger.info("定时任务->统计万达仓数据采集-企业子表-分类自查开始");
        long start = System.currentTimeMillis();
        wandaPullEnteScService.statisticsData();
        logger.info("定时任务->统计万达仓数据采集-企业子表-分类自查结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    public void statisticDetectData() {
        logger.info("定时任务->统计万达仓数据采集-检测主表开始");
        long start = System.currentTimeMillis();
        wandaPullDetectService.statisticsData();
        logger.info("定时任务->统计万达仓数据采集-检测主表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    public void statisticDrHazardData() {
        logger.info("定时任务->统计万达仓数据采集-检测子表-检测危害因素开始");
        long start = System.currentTimeMillis();
        wandaPullDrHazardData.statisticsData();
        logger.info("定时任务->统计万达仓数据采集-检测子表-检测危害因素结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @XxlJob("StatisticsTask-statisticTrainData")
    public void statisticTrainData() {
        logger.info("定时任务->统计万达仓数据采集-培训记录表开始");
        long start = System.currentTimeMillis();
        // The training pass is guarded in the same way: errors are logged, not rethrown, and the
        // elapsed time is always reported.
        try {
            wandaPullTrainingDataService.statisticsData();
        } catch (Exception e){
            logger.error("定时任务->统计培训记录发生错误!",e);
        }
        logger.info("定时任务->统计万达仓数据采集-培训记录表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

}
