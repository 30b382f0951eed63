/*
 * Scheduled job that pushes occupational-disease patient risk clues to the external platform. It
 * builds a ChuangdeParam from a system ID and a rule ID and hands it to the push service. Both IDs
 * default to constants and can be overridden through the job's JSON parameter. A push failure is
 * logged and not rethrown, so the run itself does not fail.
 */
package cn.belrilia.services.chuangde.task;

import cn.belrilia.services.wanda.api.entity.ChuangdeParam;
import cn.belrilia.services.wanda.api.enums.RiskInfoConstants;
import cn.belrilia.services.wanda.api.service.IRiskCluePushCdService;
import cn.belrilia.util.common.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

/**
 * 推送数据到创德平台系统
 *
 */
@Component
@EnableAsync
public class PushDataTask {

    protected Logger logger = LoggerFactory.getLogger(getClass());


    @Autowired
    private IRiskCluePushCdService pushCdService;


    /**
     * 推送标玺上传的职业病病人风险[风险线索表]
     */
    @XxlJob("PushDataTask-pushBxZybSummeryRiskClueData")
    public void pushBxZybSummeryRiskClueData() {
        logger.info("定时任务->推送标玺上传的职业病病人风险-风险线索表开始");
        long start = System.currentTimeMillis();
        // 系统id
        String systemId = RiskInfoConstants.systemIdBX;
        // 规则id
        String ruleId = RiskInfoConstants.ruleIdBX;
        // 获取传入参数
        String jobParam = XxlJobHelper.getJobParam();
        // Once a non-blank parameter parses to an object, both IDs are read from it, so a key it
        // lacks becomes null instead of keeping its default.
        if (StringUtils.isNotBlank(jobParam)) {
            JSONObject jsonObj = JSON.parseObject(jobParam);
            if (jsonObj != null) {
                systemId = jsonObj.getString("systemId");
                ruleId = jsonObj.getString("ruleId");
            }
        }
        try {
            // 推送
            ChuangdeParam param = new ChuangdeParam();
            param.setSystemId(systemId);
            param.setRuleId(ruleId);
            pushCdService.pushRiskClue(param);
        } catch (Exception e) {
            logger.info("定时任务->推送标玺上传的职业病病人风险-风险线索表执行失败：{}", e);
        }
        // Elapsed time is whole seconds by integer division, so a run of 2500 ms logs as 2.
        logger.info("定时任务->推送标玺上传的职业病病人风险-风险线索表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }
}
