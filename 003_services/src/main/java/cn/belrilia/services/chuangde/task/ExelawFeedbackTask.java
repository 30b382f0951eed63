/*
 * Scheduled job that refreshes enforcement-result feedback: it reads an optional uniqueid from the
 * job's JSON parameter and asks the feedback service for the risk records still awaiting feedback.
 * It then deletes the stored feedback and pulls fresh feedback once per distinct unique ID. One
 * StopWatch times the query phase and then the interface phase, so its start and stop calls must
 * stay paired in that order. An exception during delete or pull is logged and skips the remaining
 * IDs, but the job run still ends normally.
 */
package cn.belrilia.services.chuangde.task;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.chuangde.pulldata.service.impl.exelawfeedback.ExelawFeedbackServiceImpl;
import cn.belrilia.services.chuangde.pulldata.service.impl.exelawfeedback.PullFeedbackDataServiceImpl;
import cn.belrilia.services.wanda.api.entity.ChuangdePushRiskData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StopWatch;

/**
 * 对接风险执法结果反馈定时任务
 */
@Slf4j
@Component
public class ExelawFeedbackTask {

    @Autowired
    PullFeedbackDataServiceImpl feedbackDataService;
    @Autowired
    ExelawFeedbackServiceImpl feedbackService;

    /**
     * 查询待反馈数据并调用接口对接
     */
    @XxlJob("ExelawFeedbackTask-processData")
    public void processData() {
        log.info("定时任务->对接风险执法结果反馈开始");
        StopWatch sw = new StopWatch();
        // 1.查询
        sw.start("查询数据");
        // 获取传入参数
        String jobParam = XxlJobHelper.getJobParam();
        // Stays null when the job parameter is blank; the same value is passed to both the query
        // and the delete below.
        String uniqueid = null;
        if (StringUtils.isNotBlank(jobParam)) {
            JSONObject jsonObj = JSON.parseObject(jobParam);
            if (jsonObj != null) {
                uniqueid = jsonObj.getString("uniqueid");
            }
        }
        // 查询需要对接执法结果反馈的UniqueId
        List<ChuangdePushRiskData> todoUniqueId = feedbackService.getTodoUniqueId(uniqueid);
        // With nothing to feed back the job returns here, so nothing is deleted and no finish line
        // is logged.
        if (CollectionUtils.isEmpty(todoUniqueId)) {
            return;
        }
        sw.stop();
        // 查询结果的uniqueid去重
        Set<String> uniqueIdSet = todoUniqueId.stream().map(ChuangdePushRiskData::getUniqueId).collect(Collectors.toSet());
        XxlJobHelper.log("需要对接风险执法结果反馈数：{}", uniqueIdSet.size());
        sw.start("调用接口数据");
        try {
            // 2.删除对应的返回数据
            feedbackService.delData(uniqueid);
            // 3.再查询接口
            for (String uniqueId : uniqueIdSet) {
                feedbackDataService.processData(uniqueId);
            }
        } catch (Exception e) {
            log.error("对接出错:", e);
            XxlJobHelper.log("对接出错:", e);
        }
        sw.stop();
        XxlJobHelper.log("定时任务->对接风险执法结果反馈结束，耗时:{}", sw.prettyPrint());
        log.info("定时任务->对接风险执法结果反馈结束，耗时:{}", sw.prettyPrint());
    }
}
