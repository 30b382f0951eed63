// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.dataservice.entity;

import java.io.Serializable;
import lombok.Data;

/**
 * Market entity data of IRS (filled by the mapper).
 */
@Data
public class IrsModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
