// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device;

import java.io.Serializable;
import lombok.Data;

/**
 * State change of an online monitoring device, passed on to the platform.
 */
@Data
public class OnlineDeviceStateVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 设备编号 */
    private String deviceNo;

    /** 设备状态: 1 在线 0 离线 2 故障 */
    private Integer state;
}
