// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.entity;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 标玺风险辨识(风险隐患)
 */
@Data
public class BxFxhj implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 企业id */
    private Long cid;

    /** 风险名称 */
    private String riskName;

    /** 发现人 */
    private String finder;

    /** 发现时间 */
    private Date findTime;

    /** 风险类型(整改项目产生来源) */
    private Integer riskType;

    /** 风险描述 */
    private String riskDesc;

    /** 整改状态 */
    private Integer status;

    /** 整改项目来源 */
    private Integer reformItemSource;

    private Long createBy;

    private Date createDate;

    private Long updateBy;

    private Date updateDate;

    private Boolean isValid;
}
