// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.thirdOrganization.service.org;

import java.util.List;
import cn.belrilia.modules.health.thirdOrganization.model.org.AddResult;
import cn.belrilia.modules.health.thirdOrganization.entity.org.ThirdOrganization;

/**
 * Third-party organizations (Dubbo provider of the platform).
 */
public interface IThirdOrganizationService {

    /** the organization credit codes among these that have no organization yet */
    List<String> getNeedCreateOrgCode(List<String> orgCodeList);

    /** adds the organization with its files; returns the saved organization */
    AddResult addAndGetResult(ThirdOrganization organization, List<Long> fileIds, Integer source);

    /** closes (true) or reopens (false) the organization's service */
    void logout(Long orgId, Long loginUserId, Boolean isLogout, Long cid);
}
