// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.param;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * 标玺鉴定病追加参数
 */
@Data
public class BxJdAppendParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 姓名 */
    private String staffName;

    /** 身份证号 */
    private String idcard;

    /** 用人单位名称 */
    private String employersName;

    /** 用人单位信用代码 */
    private String employersCreditCode;

    /** 职业病名称 */
    private String occupationalName;

    /** 诊断职业病名称 */
    private String diagnosisOccupationalName;

    /** 诊断日期 */
    private Date diagnosisDate;

    /** 诊断一期、二期、三期(时间戳文本) */
    private String cfb1;

    private String cfb2;

    private String cfb3;

    /** 鉴定一期、二期、三期日期 */
    private Date appraisalCf1Date;

    private Date appraisalCf2Date;

    private Date appraisalCf3Date;
}
