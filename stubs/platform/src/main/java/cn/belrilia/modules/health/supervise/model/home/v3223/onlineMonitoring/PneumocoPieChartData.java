// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring;

import java.io.Serializable;
import lombok.Data;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

/**
 * 尘肺病饼图数据
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class PneumocoPieChartData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private Integer value;
}
