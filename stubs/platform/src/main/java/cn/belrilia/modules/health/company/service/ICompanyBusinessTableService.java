// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.company.service;

/**
 * Company business statistics tables (Dubbo provider of the platform).
 */
public interface ICompanyBusinessTableService {
}
