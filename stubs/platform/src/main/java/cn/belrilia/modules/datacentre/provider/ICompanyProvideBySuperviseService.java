// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider;

import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;

/**
 * Company data of the supervision system (Dubbo provider of the platform).
 */
public interface ICompanyProvideBySuperviseService {

    /** the company with this id, or null */
    CompanySuperviseModel getCompanyInfoById(Long id);
}
