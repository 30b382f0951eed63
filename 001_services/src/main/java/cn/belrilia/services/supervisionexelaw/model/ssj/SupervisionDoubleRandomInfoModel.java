/*
 * One double-random spot-check record of a company for a year, keyed by a string id with its
 * credit code. Chained accessors make each setter return this, so a record can be filled in one
 * expression.
 */
package cn.belrilia.services.supervisionexelaw.model.ssj;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * <p> 双随机抽查信息 </p>
 */
@Data
@Accessors(chain = true)
public class SupervisionDoubleRandomInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    private String id;

    /**
     * 年度
     */
    private Integer year;

    /**
     * 企业名称
     */
    private String compName;

    /**
     * 统一社会信用代码
     */
    private String creditCode;

    private String isgj;

    private String issj;

    private LocalDateTime updateTime;

    private LocalDateTime createTime;
}
