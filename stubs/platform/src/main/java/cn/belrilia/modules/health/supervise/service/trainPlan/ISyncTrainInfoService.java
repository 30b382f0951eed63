// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.service.trainPlan;

/**
 * Training information sync (Dubbo provider of the platform).
 */
public interface ISyncTrainInfoService {
}
