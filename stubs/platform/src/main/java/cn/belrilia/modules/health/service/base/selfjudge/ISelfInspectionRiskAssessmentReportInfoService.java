// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.service.base.selfjudge;

/**
 * Self-inspection risk assessment reports (Dubbo provider of the platform).
 */
public interface ISelfInspectionRiskAssessmentReportInfoService {
}
