// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.service.sys;

import cn.belrilia.modules.health.entity.sys.SecUserRole;

/**
 * User roles (Dubbo provider of the platform).
 */
public interface ISecUserRoleService {

    /** grants the role to the user */
    void add(SecUserRole userRole, String roleIds, Long cid);
}
