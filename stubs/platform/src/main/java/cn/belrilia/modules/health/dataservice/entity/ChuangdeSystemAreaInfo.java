// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.dataservice.entity;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 创得行政区划
 */
@Data
public class ChuangdeSystemAreaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 创得区划id */
    private Long sourceId;

    private Long parentId;

    private String code;

    /** 1 省 2 市 3 区县 4 街道 */
    private String levelCode;

    private String name;

    private String fullName;

    /** 匹配的区域id */
    private Long areaId;

    /** 匹配次数 */
    private Integer matchingTimes;

    private Date createDate;

    private Date updateDate;

    private Boolean isValid;
}
