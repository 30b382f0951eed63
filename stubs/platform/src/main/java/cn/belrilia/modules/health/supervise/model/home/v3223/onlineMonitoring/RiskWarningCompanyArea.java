// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring;

import java.io.Serializable;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 首页告警企业
 */
@Accessors(chain = true)
@Data
public class RiskWarningCompanyArea implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;

    private String companyName;

    private Integer num;
}
