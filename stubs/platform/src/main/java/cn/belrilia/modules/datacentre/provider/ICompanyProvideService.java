// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider;

/**
 * Company data (Dubbo provider of the platform).
 */
public interface ICompanyProvideService {
}
