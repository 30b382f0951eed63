/*
 * Three XXL-JOB handlers each run the same incremental import, each against a different service.
 * Each one reads the newest locally stored row and builds an update_time date window from that
 * row's source update time up to today. It then passes that condition to the service's
 * dataProcessing, which pages through the remote API and saves the rows. Any exception becomes a
 * failed run reported to the scheduler.
 */
package cn.belrilia.services.supervisionexelaw.schedu;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.services.supervisionexelaw.entity.SupervisionDoubleRandomInfo;
import cn.belrilia.services.supervisionexelaw.entity.SupervisionExeLawInfo;
import cn.belrilia.services.supervisionexelaw.entity.SupervisionSupInfo;
import cn.belrilia.services.supervisionexelaw.serviceimpl.jdxx.SupervisionJdxxServiceImpl;
import cn.belrilia.services.supervisionexelaw.serviceimpl.ssj.SupervisionSsjxxServiceImpl;
import cn.belrilia.services.supervisionexelaw.serviceimpl.zfxx.SupervisionZfxxServiceImpl;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("SuperxisionTask")
public class SuperxisionTask {

    /**
     * 定时任务日志示范工具
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Service for the first handler; its stored rows set the window and its dataProcessing does
     * the import.
     */
    @Autowired
    SupervisionZfxxServiceImpl zfxxService;

    /**
     * Service for the third handler, SuperxisionDataTask2.
     */
    @Autowired
    SupervisionSsjxxServiceImpl ssjxxService;

    /**
     * Service for the second handler, SuperxisionZdDataTask.
     */
    @Autowired
    SupervisionJdxxServiceImpl jdxxService;






    /**
     * 执法信息
     */
    @XxlJob("SuperxisionTask-SuperxisionDataTask")
    public void SuperxisionDataTask() {
        logger.info("执行职业卫生执法数据导入定时任务 start-->" + DateUtils.formatDate(new Date()));
        try{
            // 1.获取最近同步的SourceCreateTime
            SupervisionExeLawInfo latelyDataBySourceCreateTime= zfxxService.getLatelyDataBySourceCreateTime();

            // Stays null when no row is stored yet; getRequestParams then sends an empty
            // queryCondition instead of a date window.
            String queryCondition=null;

            if(latelyDataBySourceCreateTime!=null){

                // 2.获取远程接口的数据
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                // The begin date comes from getSourceUpdateTime of the newest row, and the
                // formatter keeps only the day, so the time of day is not sent.
                String beginTime = latelyDataBySourceCreateTime.getSourceUpdateTime().format(formatter);
                String endTime  = LocalDateTime.now().format(formatter);
                // Both ends are day-precision and joined by a comma: for a last update on day D
                // the condition is {"update_time":"D,today"}, with today taken from the server
                // clock.
                queryCondition = "{\"update_time\":\""+beginTime+","+endTime+"\"}";
            }
            // dataProcessing runs in one transaction, so an exception here rolls back everything
            // it saved on this run before control reaches the catch below.
            zfxxService.dataProcessing(queryCondition);
        }catch (Exception e){
            // Every failure is printed and reported to the scheduler as a failed run; the handler
            // returns normally and the end log line still runs.
            e.printStackTrace();
            XxlJobHelper.handleFail(e.toString());
        }
        logger.info("执行职业卫生执法数据导入定时任务 end-->" + DateUtils.formatDate(new Date()));
    }

    /**
     * 监督信息
     */
    @XxlJob("SuperxisionTask-SuperxisionZdDataTask")
    public void SuperxisionZdDataTask() {
        logger.info("执行职业卫生监督数据导入定时任务 start-->" + DateUtils.formatDate(new Date()));
        try{
            // 1.获取最近同步的SourceCreateTime
            SupervisionSupInfo latelyDataBySourceCreateTime= jdxxService.getLatelyDataBySourceCreateTime();

            String queryCondition=null;

            if(latelyDataBySourceCreateTime!=null){

                // 2.获取远程接口的数据
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                String beginTime = latelyDataBySourceCreateTime.getSourceUpdateTime().format(formatter);
                String endTime  = LocalDateTime.now().format(formatter);
                queryCondition = "{\"update_time\":\""+beginTime+","+endTime+"\"}";
            }
            jdxxService.dataProcessing(queryCondition);
        }catch (Exception e){
            e.printStackTrace();
            // Reports the run as failed to the scheduler with the exception text.
            XxlJobHelper.handleFail(e.toString());
        }
    }

    /**
     * 双随机信息
     */
    @XxlJob("SuperxisionTask-SuperxisionDataTask2")
    public void SuperxisionDataTask2() {
        logger.info("执行双随机数据导入定时任务 start-->" + DateUtils.formatDate(new Date()));
        try{
            // 1.获取最近同步的SourceCreateTime
            SupervisionDoubleRandomInfo latelyDataBySourceCreateTime= ssjxxService.getLatelyDataBySourceCreateTime();

            String queryCondition=null;

            if(latelyDataBySourceCreateTime!=null){

                // 2.获取远程接口的数据
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                String beginTime = latelyDataBySourceCreateTime.getSourceUpdateTime().format(formatter);
                String endTime  = LocalDateTime.now().format(formatter);
                queryCondition = "{\"update_time\":\""+beginTime+","+endTime+"\"}";
            }
            ssjxxService.dataProcessing(queryCondition);
        }catch (Exception e){
            e.printStackTrace();
            XxlJobHelper.handleFail(e.toString());
        }
        logger.info("执行双随机数据导入定时任务 end-->" + DateUtils.formatDate(new Date()));
    }








}
