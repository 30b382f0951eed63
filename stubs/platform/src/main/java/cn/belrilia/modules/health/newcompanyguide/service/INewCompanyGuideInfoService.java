// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.newcompanyguide.service;

import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseSearchModel;

/**
 * New-company guidance, with the market entity data of IRS (Dubbo provider of the platform).
 */
public interface INewCompanyGuideInfoService {

    /** the market entity with this credit code, with its business state (IRS), or null */
    CompanySuperviseModel getCompanyInfo(CompanySuperviseSearchModel searchModel);
}
