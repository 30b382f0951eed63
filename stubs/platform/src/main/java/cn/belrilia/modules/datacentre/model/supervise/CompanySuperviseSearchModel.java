// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model.supervise;

import java.io.Serializable;
import lombok.Data;

/**
 * 企业查询条件
 */
@Data
public class CompanySuperviseSearchModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String unifiedSocialCc;
}
