// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.base.company;

import java.io.Serializable;

import lombok.Data;

/**
 * A company's report (declaration) information.
 */
@Data
public class CompanyReportInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long cid;

    private String manageOrg;

    private String manageOrgFiles;

    private Long manageMajorStaffCount;

    private Long managePluralityStaffCount;

    private Integer legalCardType;

    private String legalCardId;
}
