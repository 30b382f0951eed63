// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Business module that an operation log entry belongs to.
 */
@Getter
@AllArgsConstructor
public enum WorkOperateLogEnum {
    investigationRiskAssessment((byte) 1, "危害因素检测风险评估"),
    ycqInvestigationRiskAssessment((byte) 2, "小微企业危害因素检测风险评估"),
    unresolvedRisk((byte) 3, "未整改风险");

    private final Byte typeVal;

    private final String name;
}
