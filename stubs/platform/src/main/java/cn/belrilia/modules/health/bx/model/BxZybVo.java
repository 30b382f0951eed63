// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.model;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 职业病患者
 */
@Data
public class BxZybVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String staffName;

    private String idcard;

    private Integer gender;

    private Integer age;

    /** 用人单位信用代码 */
    private String employersCreditCode;

    private String occupationalName;

    private String diagnosisOccupationalName;

    private Date diagnosisDate;

    /** 1 职业病 2 鉴定 */
    private Integer dataSources;

    /** 期数 */
    private String period;

    private Date minCreateDate;

    private String cfb1;

    private String cfb2;

    private String cfb3;

    private Date cfb1date;

    private Date cfb2date;

    private Date cfb3date;

    private Date appraisalCf1Date;

    private Date appraisalCf2Date;

    private Date appraisalCf3Date;
}
