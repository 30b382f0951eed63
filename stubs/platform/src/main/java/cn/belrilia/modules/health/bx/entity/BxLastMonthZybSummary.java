// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.entity;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 标玺上月疑似职业病汇总
 */
@Data
public class BxLastMonthZybSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 企业id */
    private Long companyId;

    /** 企业名称 */
    private String companyName;

    /** 统一社会信用代码 */
    private String creditCode;

    /** 风险主体id */
    private String riskMainpartId;

    /** 是否已同步 */
    private Boolean isSync;

    /** IRS经营状态 */
    private Byte irsBusinessState;

    /** IRS比对失败原因 */
    private String irsFailReason;

    private Date createDate;

    private Boolean isValid;
}
