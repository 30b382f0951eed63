// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.newcompliance.entity;

import java.io.Serializable;
import lombok.Data;

/**
 * 新合规企业职业病统计
 */
@Data
public class NewComplianceCompanyExitItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;

    private String creditCode;

    /** 职业病人数 */
    private Integer zybNum;
}
