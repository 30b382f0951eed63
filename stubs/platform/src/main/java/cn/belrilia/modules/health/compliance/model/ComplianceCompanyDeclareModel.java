// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.compliance.model;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * The latest declaration of a company, for the compliance check.
 */
@Data
public class ComplianceCompanyDeclareModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;

    private Long declareId;

    private Date lastDeclareTime;

    private String lastDeclareYear;

    /** 是否年度更新 */
    private Boolean isYearlyUpdate;

    /** 申报类型 */
    private String declareType;

    /** 是否有变更申报 */
    private Boolean hasChange;
}
