// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.system;

import java.util.List;
import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;

/**
 * Company storage (warehousing) records (Dubbo provider of the platform).
 */
public interface ICompanyStorageProvideService {

    /** saves or updates the storage records of the companies */
    void saveOrUpdateCompanyStorageBatch(List<CompanyBaseInfoModel> companies, Long loginUserId, Boolean isStorage);
}
