/*
 * Registers three XXL-JOB handlers, each of which logs a start time, runs one data refresh and
 * then logs an end time. The report job hands off to companyBaseDcInfoService.regularlyUpdateData.
 * The organisation job and the area job first call delAll on their service and then pull every
 * page again with dataProcessing(null). The area job also calls chuangdeCodeToArea after the
 * reload. Any exception is printed and rethrown wrapped, so the end log line is skipped and the
 * scheduler sees the run as failed.
 */
package cn.belrilia.services.dataservice.schedu;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.modules.health.dataservice.service.ICompanyBaseDcInfoService;
import cn.belrilia.services.dataservice.service.impl.ChuangdeSystemAreaServiceImpl;
import cn.belrilia.services.dataservice.service.impl.ChuangdeSystemHealthSuperviseOrgServiceImpl;

import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class DataServiceScheduleTask {
  protected Logger logger = LoggerFactory.getLogger(this.getClass());

  @Autowired
  private ICompanyBaseDcInfoService companyBaseDcInfoService;

  @Autowired
  private ChuangdeSystemHealthSuperviseOrgServiceImpl service;

  @Autowired
  private ChuangdeSystemAreaServiceImpl chuangdeSystemAreaService;

  @XxlJob(value = "UpdateTask-RegularlyUpdateData")
  public void regularlyUpdateData() throws Exception {
    logger.info("执行统计创得报表定时任务 start-->" + DateUtils.formatDate(new Date()));
    try {
      // All of the report work happens inside the service, and this handler only adds logging and
      // rethrows failures.
      companyBaseDcInfoService.regularlyUpdateData();
    } catch (Exception e) {
      e.printStackTrace();
      // The exception is rethrown rather than swallowed, so a failed run propagates out of the
      // handler and the end log below is never written.
      throw new Exception(e);
    }
    logger.info("执行统计创得报表定时任务 end-->" + DateUtils.formatDate(new Date()));
  }

  /**
   * rollbackFor covers the checked Exception rethrown below. When this runs inside a Spring
   * transaction, a failed reload therefore also rolls back the preceding delAll.
   */
  @XxlJob(value = "UpdateTask-UpdateChuangdeOrg")
  @Transactional(rollbackFor = Exception.class)
  public void updateChuangdeOrg() throws Exception {
    logger.info("执行获取创得组织机构信息定时任务 start-->" + DateUtils.formatDate(new Date()));
    try {
      // The delete must come before the reload, or the new pages would be added on top of the old
      // rows. A null condition is passed to dataProcessing.
      service.delAll();
      service.dataProcessing(null);
    } catch (Exception e) {
      e.printStackTrace();
      throw new Exception(e);
    }
    logger.info("执行获取创得组织机构信息定时任务 end-->" + DateUtils.formatDate(new Date()));
  }

  @XxlJob(value = "UpdateTask-UpdateChuangdeArea")
  @Transactional(rollbackFor = Exception.class)
  public void updateChuangdeArea() throws Exception {
    logger.info("执行获取创得行政区划信息定时任务 start-->" + DateUtils.formatDate(new Date()));
    try {
      // Same delete-then-reload order as the organisation job, so the table holds only the latest
      // pull.
      chuangdeSystemAreaService.delAll();
      chuangdeSystemAreaService.dataProcessing(null);
      // This runs last, only after delAll and the full page reload have finished without an
      // exception.
      chuangdeSystemAreaService.chuangdeCodeToArea();
    } catch (Exception e) {
      e.printStackTrace();
      throw new Exception(e);
    }
    logger.info("执行获取创得行政区划信息定时任务 end-->" + DateUtils.formatDate(new Date()));
  }
}
