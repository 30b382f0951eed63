// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.onlineMonitoring.vo.reform;

import java.io.Serializable;
import lombok.Data;

/**
 * Hidden danger reported by a device vendor (the endpoint is not open yet).
 */
@Data
public class ReformDeviceVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
