// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.service.sys;

/**
 * Third-party user bindings (Dubbo provider of the platform).
 */
public interface ISysUserThirdService {
}
