// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring;

import java.io.Serializable;
import lombok.Data;

@Data
public class PneumocoPieChartData implements Serializable {

    private static final long serialVersionUID = 1L;
}
