// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.onlineMonitoring.service.device;

import java.util.Set;

/**
 * Harm factors of online monitoring devices (Dubbo provider of the platform).
 */
public interface IOnlineMonitorDeviceFactorService {

    /** the harm factor ids of the device */
    Set<Long> getFactorMapByDeviceId(Long deviceId);
}
