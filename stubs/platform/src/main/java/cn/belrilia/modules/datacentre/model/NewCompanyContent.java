// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model;

import java.io.Serializable;
import lombok.Data;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;

/**
 * 外部新建企业
 */
@Data
public class NewCompanyContent implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 企业信息 */
    private CompanySuperviseModel companyInfo;

    /** 操作人 */
    private Long loginStaffId;
}
