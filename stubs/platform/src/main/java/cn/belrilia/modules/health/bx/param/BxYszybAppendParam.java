// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.param;

import java.io.Serializable;
import lombok.Data;

/**
 * 标玺疑似职业病追加参数
 */
@Data
public class BxYszybAppendParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
}
