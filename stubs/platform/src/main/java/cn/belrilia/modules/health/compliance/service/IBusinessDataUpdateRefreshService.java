// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.compliance.service;

/**
 * Refreshes the compliance data after business data changed (Dubbo provider of the platform).
 */
public interface IBusinessDataUpdateRefreshService {
}
