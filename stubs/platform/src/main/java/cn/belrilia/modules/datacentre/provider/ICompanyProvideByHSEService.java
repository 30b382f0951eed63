// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider;

import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;

/**
 * Company data of the HSE system (Dubbo provider of the platform).
 */
public interface ICompanyProvideByHSEService {

    /** the company with this id, or null */
    CompanyBaseInfoModel getCompanyById(Long id);
}
