// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.model.home.v3223.homeIndex;

import lombok.Data;

import java.io.Serializable;

/**
 * Efficiency rates shown on the home page.
 */
@Data
public class HomeEnergyEfficiencyVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 企业分级率（百分数） */
    private String rate1;

    /** 持证上岗率（百分数） */
    private String rate3;
}
