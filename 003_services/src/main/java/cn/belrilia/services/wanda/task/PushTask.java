/*
 * Runs scheduled jobs that each push one kind of record to the Wanda warehouse by calling one
 * injected service's handData(1, 1000), then log the start, any failure and the elapsed seconds.
 * Most jobs are registered with XXL-JOB through @XxlJob and marked @Async. pushBackCheck differs:
 * it calls pushNotBackCheckData with no timing or error handling. The methods hold no state of
 * their own beyond the logger and the injected services, and none calls another, so no order of
 * calls is needed among them.
 */
package cn.belrilia.services.wanda.task;

import cn.belrilia.services.wanda.pulldata.service.impl.WandaCheckBackPushLogServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.CompanyEntePunish2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.CompanyEnteSc2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.Detect2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.DrHazard2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.Enterprise2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.OdcBase2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.OdiBase2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.Physical2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.PhysicalChild2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.RhoCompany2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.SodBase2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.ThreeTimes2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.TrainingData2WandaServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.ZywsWorkEffect2WandaServiceImpl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

/**
 * 定时推送任务
 *
 */
@Component
@EnableAsync  //启用异步
public class PushTask {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Services are injected by their concrete implementation classes, so each field needs a bean
     * of exactly that type in the context. All fourteen push jobs below drive their service
     * through the same handData call with the same arguments, 1 and 1000.
     */
    @Autowired
    private Physical2WandaServiceImpl physical2WandaService;

    @Autowired
    private PhysicalChild2WandaServiceImpl physicalChild2WandaService;

    @Autowired
    private ThreeTimes2WandaServiceImpl threeTimes2WandaService;

    @Autowired
    private Detect2WandaServiceImpl detect2WandaService;

    @Autowired
    private DrHazard2WandaServiceImpl drHazard2WandaService;

    @Autowired
    private RhoCompany2WandaServiceImpl rhoCompany2WandaService;

    @Autowired
    private Enterprise2WandaServiceImpl enterprise2WandaService;

    @Autowired
    private CompanyEntePunish2WandaServiceImpl entePunish2WandaService;

    @Autowired
    private CompanyEnteSc2WandaServiceImpl enteSc2WandaService;

    @Resource
    private TrainingData2WandaServiceImpl trainingData2WandaService;

    @Autowired
    ZywsWorkEffect2WandaServiceImpl zywsWorkEffect2WandaService;

    @Autowired
    WandaCheckBackPushLogServiceImpl wandaCheckBackPushLogService;

    @Autowired
    OdcBase2WandaServiceImpl odcBase2WandaService;
    @Autowired
    SodBase2WandaServiceImpl sodBase2WandaService;
    @Autowired
    OdiBase2WandaServiceImpl odiBase2WandaService;

    /**
     * The jobs below share one pattern: take a start timestamp, call handData(1, 1000), catch and
     * log a failure, then log the elapsed time. Because the catch is inside the method, a failed
     * push still reaches the end-of-run log, and the job returns normally to its caller.
     */
    @Async
    @XxlJob("PushTask-pushPhyMain")
    public void pushPhyMain() {
        logger.info("定时任务->万达仓数据推送-员工体检记录主表开始");
        long start = System.currentTimeMillis();
        try {
            // Only JsonProcessingException is caught here. A runtime exception from the service
            // skips the end-of-run log and propagates out of the method.
            this.physical2WandaService.handData(1, 1000);
        } catch (JsonProcessingException e) {
            logger.info("定时任务->万达仓数据推送-员工体检记录主表执行失败：{}", e);
        }
        // Elapsed seconds come from integer division, so a 1,999 ms run logs as 1 and any run
        // under one second logs as 0.
        logger.info("定时任务->万达仓数据推送-员工体检记录主表开始，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Async
    @XxlJob("PushTask-pushPhyChild")
    public void pushPhyChild() {
        logger.info("定时任务->万达仓数据推送-员工体检记录子表开始");
        long start = System.currentTimeMillis();
        try {
            this.physicalChild2WandaService.handData(1, 1000);
        } catch (JsonProcessingException e) {
            logger.info("定时任务->万达仓数据推送-员工体检记录子表执行失败：{}", e);
        }
        logger.info("定时任务->万达仓数据推送-员工体检记录子表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Async
    public void pushThreeTimesData() {
        logger.info("定时任务->万达仓数据推送-三同时数据主表开始");
        long start = System.currentTimeMillis();
        try {
            this.threeTimes2WandaService.handData(1, 1000);
        } catch (JsonProcessingException e) {
            logger.info("定时任务->万达仓数据推送-三同时数据主表执行失败：{}", e);
        }
        // Only this message puts the unit suffix "s" after the number; the other jobs log the bare
        // count of seconds.
        logger.info("定时任务->万达仓数据推送-三同时数据主表结束，耗时:{}s", (System.currentTimeMillis() - start) / 1000);
    }

    @Async
    @XxlJob("PushTask-pushDetectData")
    public void pushDetectData() {
        logger.info("定时任务->万达仓数据推送-检测主表开始");
        long start = System.currentTimeMillis();
        try {
            this.detect2WandaService.handData(1, 1000);
        } catch (JsonProcessingException e) {
            logger.info("定时任务->万达仓数据推送-检测主表执行失败：{}", e);
        }
        logger.info("定时任务->万达仓数据推送-检测主表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Async
    @XxlJob("PushTask-pushDrHazardData")
    public void pushDrHazardData() {
        logger.info("定时任务->万达仓数据推送-检测子表-检测危害因素开始");
        long start = System.currentTimeMillis();
        try {
            this.drHazard2WandaService.handData(1, 1000);
        } catch (JsonProcessingException e) {
            logger.info("定时任务->万达仓数据推送-检测子表-检测危害因素执行失败：{}", e);
        }
        logger.info("定时任务->万达仓数据推送-检测子表-检测危害因素结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Async
    @XxlJob("PushTask-pushEnterpriseData")
    public void pushEnterpriseData() {
        logger.info("定时任务->万达仓数据推送-企业主表开始");
        long start = System.currentTimeMillis();
        try {
            this.enterprise2WandaService.handData(1, 1000);
        } catch (JsonProcessingException e) {
            logger.info("定时任务->万达仓数据推送-企业主表执行失败：{}", e);
        }
        logger.info("定时任务->万达仓数据推送-企业主表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Async
    @XxlJob("PushTask-pushWorkEffectData")
    public void pushWorkEffectData() {
        // Start, failure and end are all logged at error level here, so they appear even where
        // info output is filtered out.
        logger.error("定时任务 -> 推送工作效能主表数据至万达仓开始。");
        long start = System.currentTimeMillis();
        try {
            this.zywsWorkEffect2WandaService.handData(1, 1000);
        } catch (Exception e) {
            logger.error("定时任务 -> 推送工作效能主表数据至万达仓失败::", e);
        }
        long end = System.currentTimeMillis();
        logger.error("定时任务 -> 推送工作效能主表数据至万达仓结束，耗时:{}", (end - start) / 1000);
    }

    @XxlJob("PushTask-BackCheckData")
    public void pushBackCheck() {
        this.wandaCheckBackPushLogService.pushNotBackCheckData();
    }

    public void pushEntePunishData() {
        logger.info("定时任务->万达仓数据推送-企业子表-处罚记录开始");
        long start = System.currentTimeMillis();
        try {
            this.entePunish2WandaService.handData(1, 1000);
        } catch (JsonProcessingException e) {
            logger.info("定时任务->万达仓数据推送-企业子表-处罚记录执行失败：{}", e);
        }
        logger.info("定时任务->万达仓数据推送-企业子表-处罚记录结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Async
    @XxlJob("PushTask-pushEnteScData")
    public void pushEnteScData() {
        logger.info("定时任务->万达仓数据推送-企业子表-分类自查开始");
        long start = System.currentTimeMillis();
        try {
            this.enteSc2WandaService.handData(1, 1000);
        } catch (JsonProcessingException e) {
            logger.info("定时任务->万达仓数据推送-企业子表-分类自查执行失败：{}", e);
        }
        logger.info("定时任务->万达仓数据推送-企业子表-分类自查结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Async
    @XxlJob("PushTask-pushTrainData")
    public void pushTrainData() {
        logger.info("定时任务->万达仓数据推送-培训记录表开始");
        long start = System.currentTimeMillis();
        try {
            // From here through pushOdiBase the catch takes Exception and logs at error level. The
            // throwable is passed as the last argument with no placeholder left for it, so SLF4J
            // prints it with its stack trace.
            this.trainingData2WandaService.handData(1, 1000);
        } catch (Exception e) {
            logger.error("定时任务->万达仓数据推送-培训记录表执行失败:", e);
        }
        logger.info("定时任务->万达仓数据推送-培训记录表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Async
    @XxlJob("PushTask-pushOdcBase")
    public void pushOdcBase() {
        logger.info("定时任务->万达仓数据推送-职业卫生-职业病病例开始");
        long start = System.currentTimeMillis();
        try {
            this.odcBase2WandaService.handData(1, 1000);
        } catch (Exception e) {
            logger.error("定时任务->万达仓数据推送-职业卫生-职业病病例执行失败:", e);
        }
        logger.info("定时任务->万达仓数据推送-职业卫生-职业病病例结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @Async
    @XxlJob("PushTask-pushSodBase")
    public void pushSodBase() {
        logger.info("定时任务->万达仓数据推送-职业卫生-疑似职业病开始");
        long start = System.currentTimeMillis();
        try {
            this.sodBase2WandaService.handData(1, 1000);
        } catch (Exception e) {
            logger.error("定时任务->万达仓数据推送-职业卫生-疑似职业病失败:", e);
        }
        logger.info("定时任务->万达仓数据推送-职业卫生-疑似职业病结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }


    @Async
    @XxlJob("PushTask-pushOdiBase")
    public void pushOdiBase() {
        logger.info("定时任务->万达仓数据推送-职业卫生-职业病鉴定开始");
        long start = System.currentTimeMillis();
        try {
            this.odiBase2WandaService.handData(1, 1000);
        } catch (Exception e) {
            logger.error("定时任务->万达仓数据推送-职业卫生-职业病鉴定失败:", e);
        }
        logger.info("定时任务->万达仓数据推送-职业卫生-职业病鉴定结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

    @XxlJob("PushTask-pushRhoCompanyMain")
    public void pushRhoCompanyMain() {
        logger.info("定时任务->万达仓数据推送-院区数据数据推送");
        long start = System.currentTimeMillis();
        try {
            this.rhoCompany2WandaService.handData(1, 1000);
        } catch (JsonProcessingException e) {
            logger.error("定时任务->万达仓数据推送-院区数据数据推送失败：{}", e);
        }
        logger.info("定时任务->万达仓数据推送-院区数据数据推送结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }

}
