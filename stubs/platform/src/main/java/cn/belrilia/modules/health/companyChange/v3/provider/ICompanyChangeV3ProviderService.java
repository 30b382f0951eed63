// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.companyChange.v3.provider;

import java.util.List;
import cn.belrilia.modules.health.companyChange.v3.entity.CompanyChangeInfoDetailV3;

/**
 * Company change requests (v3) (Dubbo provider of the platform).
 */
public interface ICompanyChangeV3ProviderService {

    /** the change requests of the companies that are in the formal process */
    List<CompanyChangeInfoDetailV3> getCompanyIsFormalProcessListByCidList(List<Long> cidList);

    /** ends the company's change requests in the formal process */
    void delCompanyIsFormalProcessByCid(Long cid, String companyName, Long areaId, Long loginUserId, String loginUserName);
}
