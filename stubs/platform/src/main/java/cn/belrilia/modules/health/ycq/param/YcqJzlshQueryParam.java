// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.param;

import java.io.Serializable;
import lombok.Data;

/**
 * 按就诊流水号查询参数
 */
@Data
public class YcqJzlshQueryParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jzlsh;
}
