// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.entity;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 越城区实验室检验结果
 */
@Data
public class YcqResultSys implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 就诊流水号 */
    private String jzlsh;

    /** 报告单类别 */
    private String sysBgdlb;

    /** 检验日期 */
    private String sysJyrq;

    /** 检测指标名称 */
    private String sysJczbmc;

    /** 检测结果 */
    private String sysJcjg;

    /** 异常结果 */
    private String sysYcjg;

    private Date createDate;

    private Date updateDate;

    private Integer isValid;
}
