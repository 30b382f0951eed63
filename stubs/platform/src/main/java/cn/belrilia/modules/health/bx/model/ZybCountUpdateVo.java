// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.model;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * The occupational-disease count of a company and its updates (filled by the mapper).
 */
@Data
public class ZybCountUpdateVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;

    /** 职业病人数(上岗人数) */
    private Integer zybNum;

    /** 更新次数 */
    private Integer updateNum;

    private Date updateDate;
}
