// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.base.selfjudge;

import java.io.Serializable;

import lombok.Data;

/**
 * A company's self-inspection risk assessment report information.
 */
@Data
public class SelfInspectionRiskAssessmentReportInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;

    private String companyName;

    private String uniformSocialCreditCode;

    private String legalRepresentative;

    private String contactNumber;

    private String superiorUnit;

    private String registerAddDetail;

    private String locationAddDetail;

    private Long companyScale;

    private Long industryClassification;
}
