// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.base.company;

import java.io.Serializable;
import lombok.Data;

/**
 * 企业基础信息
 */
@Data
public class CompanyBaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 所属区域 */
    private Long areaId;

    /** 所属区域全称 */
    private String areaDetailName;
}
