// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.entity.onlineMonitoring;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 在线监测实时数据
 */
@Data
public class OnlineDeviceRealData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 设备id */
    private Long deviceId;

    /** 危害因素id */
    private Long factorId;

    /** 监测类型 */
    private Integer dataType;

    /** 监测值 */
    private String vData;

    /** 监测时间 */
    private Date monitorTime;

    /** 数据来源, 2 为第三方上报 */
    private Integer dataSource;
}
