// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.service.sys;

import java.util.List;
import cn.belrilia.modules.health.supervise.model.CreateUserModel;

/**
 * Third-party user bindings (Dubbo provider of the platform).
 */
public interface ISysUserThirdService {

    /** creates the company accounts */
    void create(List<CreateUserModel> models);

    /** removes the accounts made by an import of these companies */
    void rollbackImportUserData(List<Long> cidList);

    /** forbids (1) or allows (0) the accounts of the companies */
    void disableOrEnableUserByCidList(List<Long> cidList, Integer isForbidden, Long updateBy);
}
