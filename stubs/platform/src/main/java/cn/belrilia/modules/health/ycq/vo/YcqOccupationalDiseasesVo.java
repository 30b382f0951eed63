// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * An occupational disease of a person (filled by the mapper).
 */
@Data
public class YcqOccupationalDiseasesVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
