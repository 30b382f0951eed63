// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.entity.onlineMonitoring;

import java.io.Serializable;
import lombok.Data;

/**
 * 在线监测设备
 */
@Data
public class OnlineDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 设备类型, 3 为监控设备 */
    private Byte type;
}
