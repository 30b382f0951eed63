// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.thirdOrganization.service.org;

/**
 * Third-party organizations (Dubbo provider of the platform).
 */
public interface IThirdOrganizationService {
}
