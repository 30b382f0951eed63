// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.sys;

import java.util.Date;
import java.io.Serializable;

import lombok.Data;

/**
 * A role granted to a user.
 */
@Data
public class SecUserRole implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long secRoleId;

    private Long sysUserId;

    private Boolean isValid;

    private Date createDate;

    private Date updateDate;

    private Long createBy;

    private Long updateBy;
}
