// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.onlineMonitoring.service.device;

/**
 * Warning settings of online monitoring devices (Dubbo provider of the platform).
 */
public interface IOnlineMonitorWarningService {

    /** makes the warning settings of the device type for the harm factors (ids separated by commas) where missing */
    void assertAndInsert(String harmFactorIds, Integer deviceType);
}
