// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.entity;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 标玺整改及验收信息
 */
@Data
public class BxReformAccept implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 风险id */
    private Long riskId;

    /** 整改负责人 */
    private String reformDirector;

    /** 整改措施 */
    private String reformSolution;

    /** 要求完成时间 */
    private Date requireFinishTime;

    /** 实际完成时间 */
    private Date actualFinishTime;

    /** 验收负责人 */
    private String acceptanceDirector;

    /** 验收时间 */
    private Date acceptanceDate;

    /** 验收结果 */
    private Integer acceptanceResult;

    /** 状态 */
    private Integer status;

    private Long createBy;

    private Date createDate;

    private Long updateBy;

    private Date updateDate;

    private Boolean isValid;
}
