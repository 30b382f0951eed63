// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.service.base.company;

/**
 * Company functional organizations (Dubbo provider of the platform).
 */
public interface ICompanyFunctionalOrganizationService {

    /** sets the company's occupational health organization and its establishing files */
    void setEstablishFile(Long cid, String manageOrgFiles, String manageOrg, Long loginUserId);
}
