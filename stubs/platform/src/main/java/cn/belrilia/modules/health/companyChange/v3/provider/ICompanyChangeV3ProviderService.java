// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.companyChange.v3.provider;

/**
 * Company change requests (v3) (Dubbo provider of the platform).
 */
public interface ICompanyChangeV3ProviderService {
}
