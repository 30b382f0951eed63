// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.model;

import java.io.Serializable;

import lombok.Data;

/**
 * The data for creating a company user.
 */
@Data
public class CreateUserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;

    private String username;

    private String password;

    private Long createBy;
}
