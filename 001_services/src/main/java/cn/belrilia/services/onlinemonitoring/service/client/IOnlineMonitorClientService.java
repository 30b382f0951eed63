/*
 * Service contract for monitoring clients: find one by appId, and get the area ids linked to a
 * client.
 */
package cn.belrilia.services.onlinemonitoring.service.client;

import cn.belrilia.services.onlinemonitoring.entity.client.OnlineMonitorClient;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Set;

public interface IOnlineMonitorClientService extends IService<OnlineMonitorClient> {

    public OnlineMonitorClient getClient(String appId);

    public Set<Long> getClientAreaId(Long clientId);
}
