// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.entity.onlineMonitoring;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * AI视频风险预警
 */
@Data
public class OnlineDeviceAiwarning implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 设备编号 */
    private String deviceNo;

    /** 风险图片 */
    private String backgroud;

    /** 风险类型 */
    private Integer dataType;

    /** 发现时间 */
    private Date findTime;
}
