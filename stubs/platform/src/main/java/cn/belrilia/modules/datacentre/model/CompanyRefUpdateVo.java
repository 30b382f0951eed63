// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model;

import java.io.Serializable;
import lombok.Data;

/**
 * 单位综合统计企业更新参数
 */
@Data
public class CompanyRefUpdateVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String unifiedSocialCc;
}
