// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.work.check.checkV3221;

import java.io.Serializable;
import lombok.Data;

/**
 * Search conditions of physical check results.
 */
@Data
public class PhcPhysicalCheckSearchVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;
}
