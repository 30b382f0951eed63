/*
 * Scheduled XXL-Job handler that checks pending summary records against company data looked up by
 * unified social credit code. It writes the outcome back in one batch. Each record that is looked
 * up without error gets one of three results: a fail reason for no company found, a fail reason
 * for a name mismatch, or the company's business state with the reason cleared. Records whose
 * lookup throws are skipped and keep their stored values.
 */
package cn.belrilia.services.tasks.bx;

import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseSearchModel;
import cn.belrilia.modules.datacentre.provider.sms.ISMSProvideMasService;
import cn.belrilia.modules.health.bx.entity.BxLastMonthZybSummary;
import cn.belrilia.modules.health.bx.service.IBxLastMonthZybSummaryService;
import cn.belrilia.modules.health.newcompanyguide.service.INewCompanyGuideInfoService;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 同步“疑似”职业病企业的IRS数据
 *
 */
@Slf4j
@Component
public class BxZybPushTask {

    @DubboReference
    private INewCompanyGuideInfoService newCompanyGuideInfoService;

    @Resource
    private IBxLastMonthZybSummaryService bxLastMonthZybSummaryService;

    @DubboReference
    private ISMSProvideMasService masService;

    @Value("${belrilia.phone:13800000000}")
    private String phonenum;

    @XxlJob("BxZybPushTask-bxzybSyncIrsData")
    public void bxzybSyncIrsData(){
        log.info("【同步“疑似”职业病IRS数据】start");
        // With a null or empty list the handler returns early, and the end log line is not
        // written.
        List<BxLastMonthZybSummary> bxLastMonthZybSummaries = bxLastMonthZybSummaryService.listWaitInCompany();
        if (CollectionUtils.isEmpty(bxLastMonthZybSummaries)) {
            XxlJobHelper.log("【同步“疑似”职业病IRS数据】为空");
            return;
        }

        List<BxLastMonthZybSummary> needUpdateList = new ArrayList<>();
        for (BxLastMonthZybSummary bxLastMonthZybSummary : bxLastMonthZybSummaries) {
            // 社会信用代码
            String unifiedSocialCc = bxLastMonthZybSummary.getCreditCode();
            String companyName = bxLastMonthZybSummary.getCompanyName();
            // 查询企业基线信息
            CompanySuperviseSearchModel searchParam = new CompanySuperviseSearchModel();
            searchParam.setUnifiedSocialCc(unifiedSocialCc);

            // The try wraps one record only, so a failing lookup drops just that record from the
            // batch and the loop moves on to the next.
            try {
                CompanySuperviseModel irsMarketEntities =  newCompanyGuideInfoService.getCompanyInfo(searchParam);
                if (irsMarketEntities != null) {
                    // Names are compared exactly with Objects.equals, so two nulls count as a
                    // match; on any difference the business state is not copied onto the record.
                    if (!Objects.equals(companyName, irsMarketEntities.getName())) {
                        bxLastMonthZybSummary.setIrsFailReason("企业名称不一致");
                    } else {
                        bxLastMonthZybSummary.setIrsBusinessState(irsMarketEntities.getIrsBusinessState());
                        // Success is marked with an empty string rather than null.
                        bxLastMonthZybSummary.setIrsFailReason("");
                    }
                } else {
                    bxLastMonthZybSummary.setIrsFailReason("未找到IRS数据");
                }
                // Records are queued in all three outcomes, not only on success.
                needUpdateList.add(bxLastMonthZybSummary);
            } catch (Exception e) {
                log.error("同步IRS 数据异常：", e);
            }
        }

        // Since the input list was non-empty, this is empty only when every lookup threw.
        if (CollectionUtils.isEmpty(needUpdateList)) {
            return;
        }

        bxLastMonthZybSummaryService.updateBxLastMonthZybSummary(needUpdateList);
        log.info("【同步“疑似”职业病IRS数据】end");

    }


}
