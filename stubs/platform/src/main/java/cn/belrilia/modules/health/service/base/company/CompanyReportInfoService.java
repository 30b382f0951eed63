// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.service.base.company;

import cn.belrilia.modules.health.entity.base.company.CompanyReportInfo;

/**
 * Company report information (Dubbo provider of the platform).
 */
public interface CompanyReportInfoService {

    /** the report information of the company, or null */
    CompanyReportInfo getCompanyReportInfoByCid(Long cid);

    /** saves the report information of the company */
    void addCompanyReportInfo(CompanyReportInfo info, Long loginUserId, Long cid, String loginUserType);
}
