// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * A suspected occupational disease of a person (filled by the mapper).
 */
@Data
public class YcqSuspectedDiseasesVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 姓名 */
    private String name;

    /** 用工单位名称 */
    private String employerName;

    /** 体检机构名称 */
    private String orgName;

    /** 体检日期 */
    private String checkTime;

    /** 接触危害因素编码 */
    private String contactHazardCode;

    /** 疑似职业病 */
    private String sptId;
}
