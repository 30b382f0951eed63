// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.param;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * 标玺疑似职业病追加参数
 */
@Data
public class BxYszybAppendParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 企业id */
    private Long cid;

    /** 姓名 */
    private String staffName;

    /** 身份证号 */
    private String idcard;

    /** 用人单位信用代码 */
    private String employersCreditCode;

    /** 职业病名称 */
    private String occupationalName;

    /** 检查日期 */
    private Date checkDate;
}
