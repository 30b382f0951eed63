// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * 职业健康档案
 */
@Data
public class HealthCardVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String idcardType;

    private String idcardCode;

    /** 体检结论 */
    private String checkResultCode;

    /** 建议 */
    private String suggest;

    /** 体检时间 */
    private String checkTime;
}
