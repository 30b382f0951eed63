/*
 * Moves check-plan attachments to object storage in pages of 100. Each plan is submitted to a
 * bounded thread pool, where its three attachment fields are uploaded through a remote file
 * service and the returned values are written back by id. The first page is always processed.
 * Later pages are fetched only while another page exists and the local time lies strictly between
 * 01:20 and 06:00. The job thread only fetches and submits, so it can finish while uploads are
 * still running.
 */
package cn.belrilia.services.hfi.schedu;

import cn.hutool.core.thread.ThreadFactoryBuilder;
import cn.belrilia.modules.datacentre.provider.system.ISysFileConvertProvideService;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;

import com.github.pagehelper.PageInfo;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalTime;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 检测计划附件转存至oss的临时任务
 **/
@Component
@Slf4j
public class TempTask {

    @Autowired
    ICheckPlanService checkPlanService;

    @DubboReference
    private ISysFileConvertProvideService fileProvideService;

    /**
     * Runs 4 to 8 workers, which idle out after 5 minutes, with a queue of 20. Uncaught task
     * exceptions are logged with the thread name.
     */
    ThreadPoolExecutor executorService = new ThreadPoolExecutor(4, 8,
            5L, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(20), new ThreadFactoryBuilder()
            .setNamePrefix("临时附件转换任务线程-")
            .setUncaughtExceptionHandler((thread, throwable) -> log.error("线程：{}， 临时附件转换任务发生异常，e:", thread, throwable)).build(), new RejectedExecutionHandler(){
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Once 8 workers are busy and 20 tasks are queued, put blocks the submitting job
            // thread until a slot frees, which throttles paging. The task is dropped silently if
            // the pool is shut down. If the wait is interrupted, the task is dropped and the
            // interrupt flag is restored.
            if (!executor.isShutdown()) {
                try {
                    executor.getQueue().put(r);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    });

    private boolean allowConvert(){
        LocalTime currentTime = LocalTime.now();
        // Both bounds are exclusive and use the JVM's default time zone: 03:00 passes, while 01:20
        // and 07:00 do not.
        return currentTime.isAfter(LocalTime.of(1, 20)) && currentTime.isBefore(LocalTime.of(6, 0));
    }

    @XxlJob("TempTask-convertCheckPlanFile")
    public void convertCheckPlanFile(){
        log.info("检测oss附件转换开始");
        // Pages are numbered from 1.
        int i = 1;
        PageInfo<CheckPlan> needConvertFile = checkPlanService.getNeedConvertFile(i, 100);
        // An empty first page returns before the end message is logged.
        if(needConvertFile==null || CollectionUtils.isEmpty(needConvertFile.getList())){
            return;
        }
        convert(needConvertFile.getList());
        // Checks the window only before fetching each further page, so a page that has already
        // started is finished.
        while(needConvertFile.isHasNextPage() && allowConvert()){
            i++;
            // The logged value is the number of the page about to be fetched.
            XxlJobHelper.log("已转换页数：{}", i);
            log.info("已转换页数：{}", i);
            needConvertFile = checkPlanService.getNeedConvertFile(i, 100);
            convert(needConvertFile.getList());
        }
        log.info("检测oss附件转换结束");
    }

    public void convert(List<CheckPlan> list){
        if(CollectionUtils.isNotEmpty(list)){
            for (CheckPlan checkPlan : list) {
                // Each plan becomes its own task. Submission returns at once unless the rejection
                // handler blocks.
                executorService.execute(() -> handConvert(checkPlan));
            }
        }
    }


    public void handConvert(CheckPlan checkPlan){
        // A fresh object holding only the id and the converted fields, rather than the loaded
        // plan, is passed to updateById.
        CheckPlan updater = new CheckPlan();
        updater.setId(checkPlan.getId());
        String checkReportFileIds = checkPlan.getCheckReportFileIds();
        String checkPointMapFileIds = checkPlan.getCheckPointMapFileIds();
        String contractFileIds = checkPlan.getContractFileIds();
        try {
            // Each field is passed with "," as the separator between its entries.
            String osscheckReportFileIds = fileProvideService.uploadOutUrlFile2OssMore(checkReportFileIds, ",");
            String osscheckPointMapFileIds = fileProvideService.uploadOutUrlFile2OssMore(checkPointMapFileIds, ",");
            String osscontractFileIds = fileProvideService.uploadOutUrlFile2OssMore(contractFileIds, ",");
            updater.setCheckReportFileIds(osscheckReportFileIds);
            updater.setCheckPointMapFileIds(osscheckPointMapFileIds);
            updater.setContractFileIds(osscontractFileIds);
            checkPlanService.updateById(updater);
        } catch (Exception e) {
            log.error("附件转换异常..", e);
        }
    }

}
