// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.model;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * Last month's occupational disease summary of a company, as pushed as a risk clue.
 */
@Data
public class BxLastMonthZybSummaryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long companyId;

    private String companyName;

    /** 统一社会信用代码 */
    private String creditCode;

    /** 风险时间 */
    private Date riskDate;

    /** 风险内容 */
    private String riskContent;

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
