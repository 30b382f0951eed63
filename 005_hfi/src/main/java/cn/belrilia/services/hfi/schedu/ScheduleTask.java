/*
 * Defines XXL-JOB handlers that log a message and hand the work to the injected check, risk and
 * statistics services. The only state they share is the risk touch-number cache, which
 * preloadTouchNumStat empties and then refills. Two handlers read the job parameter as JSON and
 * turn one field into a list of Long ids. If the parameter is blank or does not parse to an
 * object, they pass an empty list. autoAddAllRiskToCheck runs a sync and then two statistics jobs,
 * in that order.
 */
package cn.belrilia.services.hfi.schedu;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.hfi.api.model.grade.GradeSearchBaseModel;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.FactorTouchNumVo;
import cn.belrilia.services.hfi.api.service.ICheckFactorService;
import cn.belrilia.services.hfi.api.service.ICheckFactorTempService;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.ICheckSysService;
import cn.belrilia.services.hfi.api.service.IComOverRateService;
import cn.belrilia.services.hfi.api.service.IFactorLimitValueService;
import cn.belrilia.services.hfi.api.service.riskev.IMicroCompanyRiskExposeEvaluateService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateService;
import cn.belrilia.services.hfi.cache.RiskTouchNumStatCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 定时任务配置
 *
 */
@Component
@EnableScheduling
public class ScheduleTask {
    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private ICheckFactorService checkFactorService;
    @Autowired
    private IComOverRateService comOverRateService;
    @Autowired
    private IFactorLimitValueService factorLimitValueService;
    @Autowired
    private ICheckResultService checkResultService;
    @Autowired
    private ICheckPlanService checkPlanService;
    @Autowired
    private ICheckSysService checkSysService;
    /**
     * 风险
     */
    @Autowired
    private IRiskExposeEvaluateService riskExposeEvaluateService;
    @Autowired
    private IMicroCompanyRiskExposeEvaluateService microCompanyRiskExposeEvaluateService;
    @Autowired
    private ICheckFactorTempService checkFactorTempService;
    @Autowired
    private RiskTouchNumStatCache riskTouchNumStatCache;

    /**
     * The colon in the placeholder makes this an empty string when spring.profiles.active is not
     * set.
     */
    @Value("${spring.profiles.active:}")
    private String environment;

    /**
     * 统计 企检测 超标率
     */

    @XxlJob("ScheduleTask-statisticCheckComOverRate")
    public void statisticCheckComOverRate(){
        logger.info("定时任务->统计企检测超标率");
        comOverRateService.startStatistic();
    }

    /**
     * 刷新危害因素限值缓存
     *
     */
    @XxlJob("ScheduleTask-refreshFactorAttrCached")
    public void refreshFactorAttrCached(){
        logger.info("定时任务->危害因素限值");
        factorLimitValueService.refreshCache();
    }

    /**
     * 更正检测数据表cid
     *
     */
    @XxlJob("ScheduleTask-updateCid")
    public void updateCid(){
        logger.info("定时任务->更正检测数据表的cid");
        checkSysService.updateAllCid();
    }

    /**
     * 生成暴露风险上报数据
     */
    @XxlJob("ScheduleTask-autoAddRiskExposeEvaluateFromCheck")
    public void autoAddRiskExposeEvaluateFromCheck(){
        logger.info("定时任务->生成暴露风险上报数据");
        riskExposeEvaluateService.autoAddRiskExposeEvaluateFromCheck();
    }

    /**
     * 从完达表转换风险数据
     */
    @Transactional
    @XxlJob("ScheduleTask-autoConvertWandaCheckToRisk")
    public void autoConvertWandaCheckToRisk(){
        // The parameter typed into the scheduler for this particular run; it may be blank.
        String jobParam = XxlJobHelper.getJobParam();

        // Stays an empty list unless the parameter is non-blank and parses to a JSON object.
        List<Long> list = new ArrayList<>();
        if(StringUtils.isNotBlank(jobParam)){
            JSONObject jsonObj = JSON.parseObject(jobParam);
            if(jsonObj != null){
                // Reads the "id" field, whereas autoCopyToYcqRisk reads "cid".
                list = StringUtils.parseToLongList(jsonObj.getString("id"));
                XxlJobHelper.log(list.toString());
            }
        }

        // All three plan steps receive the same id list and run in this order: add, then update,
        // then inspect and return.
        checkPlanService.autoAddCheckPlanFromWandaCheck(list);
        checkPlanService.autoUpdateCheckPlanFromWandaCheck(list);
        checkPlanService.inspectionAndReturnWanda(list);
    }

    /**
     * 统计 企业检测 超标点
     */
    @XxlJob("ScheduleTask-statisticCheckOverPoint")
    public void statisticCheckOverPoint(){
        logger.info("定时任务->统计企检测的超标点");
        checkResultService.statisticAll(null);
    }

    /**
     * 统计 企业检测 涉及危险因素
     */
    @XxlJob("ScheduleTask-statisticCheckFactor")
    public void statisticCheckFactor(){
        logger.info("定时任务->统计企检测涉及到的危害因素");
        checkFactorService.startStatistic(null);
    }

    /**
     * 定时检测上报数据同步
     *
     */
    @XxlJob("ScheduleTask-autoAddAllRiskToCheck")
    public void autoAddAllRiskToCheck(){
        logger.info("定时任务->检测暴露没有同步至检测的数据");
        // Runs the sync first, so that the factor and check-point statistics are computed after
        // the synced data is in place.
        checkPlanService.autoAddAllRiskToCheck(null);
        logger.info("定时任务->统计企检测涉及到的危害因素");
        checkFactorService.startStatistic(null);
        logger.info("定时任务->统计企检测的检测点，超标点");
        checkResultService.statisticAll(null);
    }

    /**
     * 生成报表:(危害因素接触情况,检测情况)
     */
    @XxlJob("ScheduleTask-generatePickUpReports")
    public void generatePickUpReports() {
        logger.info("生成报表:危害因素接触情况,检测情况开始");
        checkFactorTempService.generatePickUpReportsAndCheckFactorTemp(null);
        logger.info("生成报表:危害因素接触情况,检测情况结束");
    }

    /**
     * 缓存:行政区划职业病危害接触情况分析
     * 只处理下330000,330100,330500,330900,330522
     */
    @XxlJob("ScheduleTask-preloadTouchNumStat")
    public void preloadTouchNumStat(){
        // These five area codes are matched by position with areaLevel below, so both arrays must
        // keep the same length and order.
        Long[]areaIdArr=new Long[]{
                330000000000L,//省
                330100000000L,//市
                330500000000L,//市
                330900000000L,//市
                330522000000L,//区
        };
        // Levels follow the comments on the area codes: 1 for the province, 2 for the three cities
        // and 3 for the district.
        Byte[]areaLevel=new Byte[]{(byte) 1,(byte) 2,(byte) 2,(byte) 2,(byte) 3};
        long s=System.currentTimeMillis();
        // Clearing before the refill drops keys for areas removed from the array. While the loop
        // runs, the cache holds only the areas computed so far.
        riskTouchNumStatCache.clear();
        //刷新缓存
        for (int i = 0; i < areaIdArr.length; i++) {
            GradeSearchBaseModel gradeSearchBaseModel=new GradeSearchBaseModel();
            gradeSearchBaseModel.setAreaId(areaIdArr[i]);
            gradeSearchBaseModel.setAreaLevel(areaLevel[i]);
            // Only area id and level are set here, so isBelongType and orgAreaId keep the model's
            // defaults. For the second entry the key begins with "330100000000-".
            String key = gradeSearchBaseModel.getAreaId()+"-"+gradeSearchBaseModel.getIsBelongType()+"-"+gradeSearchBaseModel.getOrgAreaId();
            FactorTouchNumVo vo = riskExposeEvaluateService.touchNumStat2(gradeSearchBaseModel);
            riskTouchNumStatCache.put(key,vo);
        }
        long e=System.currentTimeMillis();
        // Integer division drops the fraction, so a run of 2500 ms logs 2 seconds.
        logger.info("获取指定行政区划职业病危害接触情况分析数据到缓存,耗时:"+((e-s)/1000)+"秒");
    }

    /**
     * 从暴露风险中，同步数据至脱敏上报
     */
    @Transactional
    @XxlJob("ScheduleTask-autoCopyToYcqRisk")
    public void autoCopyToYcqRisk(){
        String jobParam = XxlJobHelper.getJobParam();

        List<Long> list = new ArrayList<>();
        if(StringUtils.isNotBlank(jobParam)){
            JSONObject jsonObj = JSON.parseObject(jobParam);
            if(jsonObj != null){
                // This job reads the "cid" field rather than "id".
                list = StringUtils.parseToLongList(jsonObj.getString("cid"));
                XxlJobHelper.log(list.toString());
            }
        }

        microCompanyRiskExposeEvaluateService.syncData(list);
    }

}
