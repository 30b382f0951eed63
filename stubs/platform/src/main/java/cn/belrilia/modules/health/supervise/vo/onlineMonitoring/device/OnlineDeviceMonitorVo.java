// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device;

import java.io.Serializable;
import lombok.Data;

/**
 * 监测设备添加参数
 */
@Data
public class OnlineDeviceMonitorVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 设备id */
    private String deviceId;

    /** 设备编号 */
    private String deviceNo;

    /** 设备类型 */
    private Integer deviceType;

    /** 危害因素id, 逗号分隔 */
    private String harmFactorIds;

    /** 多设备类型与危害因素, JSON 数组 */
    private String deviceTypeHarmIdsJson;
}
