// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device;

import java.io.Serializable;
import lombok.Data;

/**
 * 设备编号更新参数
 */
@Data
public class OnlineDeviceUpdateNoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 原设备编号 */
    private String deviceNo;

    /** 新设备编号 */
    private String newDeviceNo;

    private Long cid;

    private Long updateBy;
}
