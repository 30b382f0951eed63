/*
 * Scheduled XXL-Job handler that asks the BxZyb service to rebuild its statistics table grouped by
 * diagnosis year, writing start and end lines to the job log.
 */
package cn.belrilia.services.tasks.bx;

import cn.belrilia.modules.health.bx.service.IBxZybService;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class BxZybTask {

    @Autowired
    private IBxZybService bxZybService;

    @XxlJob("BxZybDiagnosisYearGroupTable-refresh")
    public void bxZybDiagnosisYearGroupTableRefresh() throws Exception {
        XxlJobHelper.log("--------------------> 标玺职业病诊断，按诊断年份分组之后的统计表，刷新开始 <--------------------");
        // Any exception from the refresh propagates out of the handler, and then the end line is
        // not logged.
        bxZybService.bxZybDiagnosisYearGroupTableRefresh();
        XxlJobHelper.log("--------------------> 标玺职业病诊断，按诊断年份分组之后的统计表，刷新结束 <--------------------");
    }

}
