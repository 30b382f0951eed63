/*
 * Registers an XXL-JOB handler that rebuilds the company statistics table by handing off to the
 * service's collection routine; the task keeps no state of its own.
 */
package cn.belrilia.services.dataref.schedu;

import cn.belrilia.services.dataref.service.CompanyRefServiceImpl;

import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Component;

/**
 *  单位综合统计定时任务
 */
@Component("companyRefScheduleTask")
@EnableScheduling
public class CompanyRefScheduleTask {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private CompanyRefServiceImpl companyRefService;

    /**
     * The scheduler finds this method by this handler name, so renaming the string breaks the job
     * binding.
     */
    @XxlJob("CompanyRefScheduleTask-collectCompanyRef")
    public void collectCompanyRef() {
        companyRefService.collectCompanyRef();
    }


}
