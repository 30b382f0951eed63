// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.onlineMonitoring.entity.realdata;

import java.io.Serializable;
import lombok.Data;
import java.math.BigDecimal;

/**
 * 第三方上报的监测值
 */
@Data
public class OnlineMonitorRealData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 危害因素id */
    private Long factorId;

    /** 监测类型 */
    private Integer dataType;

    /** 监测值 */
    private BigDecimal dataValue;
}
