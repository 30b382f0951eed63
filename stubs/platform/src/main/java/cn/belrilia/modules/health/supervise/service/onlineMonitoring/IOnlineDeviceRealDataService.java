// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.service.onlineMonitoring;

import cn.belrilia.modules.health.supervise.entity.onlineMonitoring.OnlineDeviceRealData;
import java.util.List;

/**
 * Real-time data of online monitoring devices (Dubbo provider of the platform).
 */
public interface IOnlineDeviceRealDataService {

    /** stores real-time monitoring values and checks them against the limits; the number stored */
    int handleRealMonitorData(List<OnlineDeviceRealData> realDataList);
}
