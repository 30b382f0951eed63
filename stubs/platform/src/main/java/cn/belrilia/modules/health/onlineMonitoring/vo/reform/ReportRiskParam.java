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

    /** 超标的危害因素id */
    private Long factorId;

    /** 超标值 */
    private String dataValue;

    /** 报警时间(毫秒) */
    private Long time;

    /** 风险描述 */
    private String riskDesc;
}
