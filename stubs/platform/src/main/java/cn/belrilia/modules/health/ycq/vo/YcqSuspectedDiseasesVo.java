// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * A suspected occupational disease of a person (filled by the mapper).
 */
@Data
public class YcqSuspectedDiseasesVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
