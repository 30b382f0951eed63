// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.service.operate;

/**
 * Work operation logs (Dubbo provider of the platform).
 */
public interface IWorkOperateLogService {
}
