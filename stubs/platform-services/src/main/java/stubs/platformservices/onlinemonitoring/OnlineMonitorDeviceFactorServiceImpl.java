// Stand-in for the platform's harm factors of online monitoring devices, kept in the MariaDB table online_device_factor.
package stubs.platformservices.onlinemonitoring;

import cn.belrilia.modules.health.onlineMonitoring.service.device.IOnlineMonitorDeviceFactorService;

import java.util.LinkedHashSet;
import java.util.Set;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class OnlineMonitorDeviceFactorServiceImpl implements IOnlineMonitorDeviceFactorService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public Set<Long> getFactorMapByDeviceId(Long deviceId) {
        return new LinkedHashSet<>(jdbcTemplate.queryForList(
                "SELECT DISTINCT factor_id FROM online_device_factor WHERE device_id = ? ORDER BY factor_id", Long.class, deviceId));
    }
}
