// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.zlb.model;

import java.io.Serializable;
import lombok.Data;

/**
 * A popular-science article with its full text.
 */
@Data
public class ScienceInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
