// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.service.work.reform;

/**
 * Reform items (Dubbo provider of the platform).
 */
public interface IReformItemBasicNewService {
}
