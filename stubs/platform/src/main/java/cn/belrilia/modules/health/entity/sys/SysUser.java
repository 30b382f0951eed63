// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.sys;

import java.util.Date;
import java.io.Serializable;

import lombok.Data;

/**
 * A user account of the HSE system.
 */
@Data
public class SysUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long staffId;

    private Long cid;

    private String username;

    private String fullname;

    private Boolean isManger;

    private Boolean isForbidden;

    private String password;

    private String salt;

    private Date createDate;

    private Date updateDate;

    private Long createBy;

    private Long updateBy;
}
