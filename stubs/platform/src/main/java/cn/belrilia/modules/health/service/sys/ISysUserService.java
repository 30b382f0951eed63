// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.service.sys;

import java.util.List;
import cn.belrilia.modules.health.entity.sys.SysUser;

/**
 * User accounts (Dubbo provider of the platform).
 */
public interface ISysUserService {

    /** the manager accounts of the company */
    List<SysUser> getUserManager(Long cid);

    /** the account with this user name in the company, or null */
    SysUser getUserByuserameAndCid(String username, Long cid);

    /** saves the account; returns it with its id */
    SysUser add(SysUser user);

    /** forbids (1) or allows (0) the accounts of the companies */
    void disableOrEnableUserByCidList(List<Long> cidList, Integer isForbidden, Long updateBy);
}
