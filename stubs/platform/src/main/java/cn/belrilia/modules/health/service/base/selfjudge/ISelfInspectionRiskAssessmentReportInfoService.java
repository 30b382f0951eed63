// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.service.base.selfjudge;

import cn.belrilia.modules.health.entity.base.selfjudge.SelfInspectionRiskAssessmentReportInfo;

/**
 * Self-inspection risk assessment reports (Dubbo provider of the platform).
 */
public interface ISelfInspectionRiskAssessmentReportInfoService {

    /** copies the company information into the company's self-inspection report */
    void synCompanyReportInfo(SelfInspectionRiskAssessmentReportInfo info);
}
