// Stand-in for the platform's warning settings of online monitoring, kept in the MariaDB table online_monitor_warning.
package stubs.platformservices.onlinemonitoring;

import cn.belrilia.modules.health.onlineMonitoring.service.device.IOnlineMonitorWarningService;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class OnlineMonitorWarningServiceImpl implements IOnlineMonitorWarningService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public void assertAndInsert(String harmFactorIds, Integer deviceType) {
        for (String factorId : harmFactorIds.split(",")) {
            if (!factorId.isBlank()) {
                jdbcTemplate.update("INSERT IGNORE INTO online_monitor_warning (device_type, harm_factor_id, create_date) VALUES (?, ?, NOW())",
                        deviceType, Long.parseLong(factorId.trim()));
            }
        }
    }
}
