// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * An occupational disease of a person (filled by the mapper).
 */
@Data
public class YcqOccupationalDiseasesVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 姓名 */
    private String name;

    /** 用人单位名称 */
    private String employerName;

    /** 职业病名称编码 */
    private String diseaseCode;

    /** 职业病种类编码 */
    private String diseaseTypeCode;

    /** 诊断机构名称 */
    private String zdjgmc;

    /** 诊断日期 */
    private String identifyDate;
}
