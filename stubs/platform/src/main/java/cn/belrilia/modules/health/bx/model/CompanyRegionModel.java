// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.model;

import java.io.Serializable;
import lombok.Data;
import cn.belrilia.modules.health.entity.sys.SysArea;

/**
 * 企业所属区域
 */
@Data
public class CompanyRegionModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;

    private SysArea region;
}
