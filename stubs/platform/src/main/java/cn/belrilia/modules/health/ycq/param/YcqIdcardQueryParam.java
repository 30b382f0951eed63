// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.param;

import java.io.Serializable;
import lombok.Data;

@Data
public class YcqIdcardQueryParam implements Serializable {

    private static final long serialVersionUID = 1L;
}
