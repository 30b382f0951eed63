/*
 * Looks up monitoring clients through MyBatis-Plus and the client mapper. getClient filters by
 * appId and returns the first match or null. getClientAreaId passes a non-null client id on to the
 * mapper.
 */
package cn.belrilia.services.onlinemonitoring.serviceimp.client;

import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.onlinemonitoring.entity.client.OnlineMonitorClient;
import cn.belrilia.services.onlinemonitoring.mapper.client.OnlineMonitorClientMapper;
import cn.belrilia.services.onlinemonitoring.service.client.IOnlineMonitorClientService;
import cn.belrilia.util.common.StringUtils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class OnlineMonitorClientServiceImpl extends BaseServiceImp<OnlineMonitorClientMapper, OnlineMonitorClient> implements IOnlineMonitorClientService {

    @Override
    public OnlineMonitorClient getClient(String appId) {
        // A blank appId returns null before any query is built.
        if(StringUtils.isBlank(appId)){
            return null;
        }
        LambdaQueryWrapper<OnlineMonitorClient> clientLambdaQueryWrapper=Wrappers.lambdaQuery();
        clientLambdaQueryWrapper.eq(OnlineMonitorClient::getAppId,appId);
        // If several rows share an appId, the first in list order is returned; an empty result
        // falls through to null.
        List<OnlineMonitorClient> list=this.list(clientLambdaQueryWrapper);
        if(CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    @Override
    public Set<Long> getClientAreaId(Long clientId) {
        // A null client id gives an empty set instead of a mapper call, so callers can iterate
        // without a null check.
        if(clientId==null){
            return Collections.emptySet();
        }
        return baseMapper.getClientAreaId(clientId);
    }
}
