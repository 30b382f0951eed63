// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.model;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 职业病患者详情
 */
@Data
public class BxZybDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cfb1;

    private String cfb2;

    private String cfb3;

    private Date cfb1date;

    private Date cfb2date;

    private Date cfb3date;

    private Date appraisalCf1Date;

    private Date appraisalCf2Date;

    private Date appraisalCf3Date;

    /** 诊断期数 */
    private String diagnosisPeriod;

    /** 鉴定期数 */
    private String appraisalPeriod;
}
