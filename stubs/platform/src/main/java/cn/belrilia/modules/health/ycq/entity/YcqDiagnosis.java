// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.entity;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 越城区门诊诊断信息
 */
@Data
public class YcqDiagnosis implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 医疗机构代码 */
    private String yljgdm;

    /** 机构名称 */
    private String jgmc;

    /** 证件类型 */
    private String zjlx;

    /** 证件号码 */
    private String zjhm;

    /** 姓名 */
    private String xm;

    /** 就诊流水号 */
    private String jzlsh;

    /** 门诊诊断记录 */
    private String mzzdjl;

    /** 症状名称 */
    private String zzmc;

    private Date createDate;

    private Date updateDate;

    private Boolean isValid;
}
