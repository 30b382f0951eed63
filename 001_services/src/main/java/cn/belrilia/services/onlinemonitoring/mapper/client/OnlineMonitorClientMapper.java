package cn.belrilia.services.onlinemonitoring.mapper.client;

import cn.belrilia.services.onlinemonitoring.entity.client.OnlineMonitorClient;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * <p>Title: Client Mapper</p>
 */
public interface OnlineMonitorClientMapper extends BaseMapper<OnlineMonitorClient> {

    /**
     * 获取使用客户权限ID
     */
    Set<Long> getClientAreaId(@Param(value = "clientId") Long clientId);
}
