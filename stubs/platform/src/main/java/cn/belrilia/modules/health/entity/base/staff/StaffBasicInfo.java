// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.base.staff;

import java.util.Date;
import java.io.Serializable;

import lombok.Data;

/**
 * A staff member's basic information.
 */
@Data
public class StaffBasicInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;

    private String realName;

    private Boolean isValid;

    private Date createDate;

    private Date updateDate;

    private Long createBy;

    private Long updateBy;
}
