// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device;

import java.io.Serializable;
import lombok.Data;

/**
 * Binding of an online monitoring device, passed on to the platform.
 */
@Data
public class OnlineDeviceBindVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 监测设备编号 */
    private String deviceNo;

    /** 监控设备编号 */
    private String cameraDeviceNo;

    /** 1 绑定 0 解绑 */
    private Integer bindState;
}
