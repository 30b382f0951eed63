// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.system;

/**
 * Company storage (warehousing) records (Dubbo provider of the platform).
 */
public interface ICompanyStorageProvideService {
}
