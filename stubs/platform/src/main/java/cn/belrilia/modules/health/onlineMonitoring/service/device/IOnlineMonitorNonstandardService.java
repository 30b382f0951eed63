// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.onlineMonitoring.service.device;

/**
 * Non-standard data of online monitoring devices (Dubbo provider of the platform).
 */
public interface IOnlineMonitorNonstandardService {

}
