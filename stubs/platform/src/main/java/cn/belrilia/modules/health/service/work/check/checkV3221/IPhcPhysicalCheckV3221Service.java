// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.service.work.check.checkV3221;

/**
 * Staff physical checks (Dubbo provider of the platform).
 */
public interface IPhcPhysicalCheckV3221Service {
}
