// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.onlineMonitoring.vo.reform;

import java.io.Serializable;
import lombok.Data;

/**
 * 超标风险报警参数
 */
@Data
public class ReportRiskParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 设备id */
    private Long deviceId;

    private Long cid;
}
