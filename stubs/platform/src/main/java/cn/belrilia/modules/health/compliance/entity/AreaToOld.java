// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.compliance.entity;

import java.io.Serializable;
import lombok.Data;

/**
 * An area id mapped to the old area table (filled by the mapper).
 */
@Data
public class AreaToOld implements Serializable {

    private static final long serialVersionUID = 1L;
}
