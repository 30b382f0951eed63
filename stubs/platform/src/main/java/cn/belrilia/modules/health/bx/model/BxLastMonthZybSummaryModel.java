// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.model;

import lombok.Data;

import java.io.Serializable;

/**
 * Last month's occupational disease summary of a company, as pushed as a risk clue.
 */
@Data
public class BxLastMonthZybSummaryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String companyName;

    private String industryName;

    private Long areaId;

    /** 风险主体id */
    private String riskMainpartId;

    /** 风险来源 */
    private String riskSource;

    /** 地区编码 */
    private String regionCode;

    /** 机构编码 */
    private String orgCode;

    /** 风险地区编码 */
    private String riskArea;

    /** 风险地点 */
    private String riskLocation;
}
