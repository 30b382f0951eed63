// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device;

import java.io.Serializable;
import lombok.Data;

/**
 * 监控设备添加参数
 */
@Data
public class OnlineDeviceCameraVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 设备id */
    private String deviceId;

    /** 设备编号 */
    private String deviceNo;
}
