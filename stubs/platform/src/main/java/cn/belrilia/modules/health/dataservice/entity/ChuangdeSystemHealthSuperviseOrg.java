// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.dataservice.entity;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 创得卫生监督机构
 */
@Data
public class ChuangdeSystemHealthSuperviseOrg implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 机构id */
    private String jgid;

    /** 机构名称 */
    private String jgmc;

    /** 机构编码 */
    private String jgcode;

    /** 行政区划代码 */
    private String xzqhcode;

    /** 机构类别编码 */
    private String jglbcode;

    private String isDelete;

    private String creditCode;

    /** 匹配的区域id */
    private Long areaId;

    private Date createDate;

    private Date updateDate;

    private Integer isValid;
}
