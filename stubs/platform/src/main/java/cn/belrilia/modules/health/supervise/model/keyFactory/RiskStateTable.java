// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.model.keyFactory;

import java.math.BigDecimal;
import java.io.Serializable;

import lombok.Data;

/**
 * A row of the risk statistics table of an area.
 */
@Data
public class RiskStateTable implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long areaId;

    private BigDecimal defuseComRate;
}
