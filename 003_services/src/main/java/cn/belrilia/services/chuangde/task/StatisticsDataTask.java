/*
 * Two scheduled jobs that delegate to the collect service: one merges uploaded
 * occupational-disease summary data into the push table, and the other alerts by marking its run
 * failed when the check returns data. The singleton bean keeps lastDay between runs, which limits
 * that alert to one per calendar day.
 */
package cn.belrilia.services.chuangde.task;

import cn.belrilia.modules.health.bx.model.BxLastMonthZybSummaryModel;
import cn.belrilia.services.wanda.api.service.IRiskClueCollectCdService;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDate;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 统计数据定时任务
 *
 */
@Component
public class StatisticsDataTask {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private IRiskClueCollectCdService collectCdService;

    /**
     * Date of the last alert; it is null until the first alert and lives only in memory, so it
     * resets when the application restarts.
     */
    LocalDate lastDay = null;

    /**
     * 检查标玺是否推送职业病数据，每天最多提示一次
     */
    @XxlJob("StatisticsTask-checkBxPullData")
    public void checkBxPullData() {
        logger.info("定时任务->检查标玺是否推送职业病数据");
        long start = System.currentTimeMillis();
        List<BxLastMonthZybSummaryModel> bxLastMonthZybSummaryModels = collectCdService.checkBxPullData();
        // The alert needs rows and no earlier alert today; for example, hourly runs that all
        // return rows on one day mark only the first run failed.
        if (CollectionUtils.isNotEmpty(bxLastMonthZybSummaryModels) && !LocalDate.now().equals(lastDay)) {
            XxlJobHelper.handleFail("标玺有推送数据请注意核查");
            lastDay = LocalDate.now();
        }
        logger.info("定时任务->检查标玺是否推送职业病数据，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }


    /**
     * 合并标洗数据 到 推送表
     */
    @XxlJob("StatisticsTask-mergeBxZybSummRiskClueData")
    public void mergeBxZybSummRiskClueData() {
        logger.info("定时任务->合并标洗数据到推送表开始");
        long start = System.currentTimeMillis();
        collectCdService.collectDataBxZybSmm();
        logger.info("定时任务->合并标洗数据到推送表结束，耗时:{}", (System.currentTimeMillis() - start) / 1000);
    }
}
