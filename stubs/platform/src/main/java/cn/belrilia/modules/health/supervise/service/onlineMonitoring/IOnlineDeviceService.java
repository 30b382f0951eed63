// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.service.onlineMonitoring;

import cn.belrilia.modules.health.supervise.entity.onlineMonitoring.OnlineDevice;
import cn.belrilia.modules.health.supervise.entity.onlineMonitoring.OnlineDeviceVo;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceBindVo;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceStateVo;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceUpdateNoVo;

/**
 * Online monitoring devices (Dubbo provider of the platform).
 */
public interface IOnlineDeviceService {

    /** adds the device, or updates it when it exists; the stored device */
    OnlineDeviceVo saveOrUpdateDevice(OnlineDeviceVo device);

    /** binds the device of the company, changed by the client */
    void bindDevice(OnlineDeviceBindVo bindVo, Long cid, Long clientId);

    /** changes the state of the device of the company, changed by the client */
    void updatestate(OnlineDeviceStateVo stateVo, Long cid, Long clientId);

    /** renames the device of the company; the number of rows changed */
    int updateDeviceNo(OnlineDeviceUpdateNoVo updateNoVo);

    /** the device with this number in the company (cached), or null */
    OnlineDevice getCacheByDeviceNo(String deviceNo, Long cid);
}
