// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider;

/**
 * Change records of company base information (Dubbo provider of the platform).
 */
public interface ICompanyBaseInfoChangeRecordsProviderService {
}
