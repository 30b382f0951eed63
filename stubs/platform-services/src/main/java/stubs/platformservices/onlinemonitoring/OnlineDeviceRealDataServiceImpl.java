// Stand-in for the platform's real-time data of online monitoring: values are kept in the MariaDB table
// online_device_real_data, marked over the limit when the device type's warning setting has a lower limit value.
package stubs.platformservices.onlinemonitoring;

import cn.belrilia.modules.health.supervise.entity.onlineMonitoring.OnlineDeviceRealData;
import cn.belrilia.modules.health.supervise.service.onlineMonitoring.IOnlineDeviceRealDataService;

import java.math.BigDecimal;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class OnlineDeviceRealDataServiceImpl implements IOnlineDeviceRealDataService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public int handleRealMonitorData(List<OnlineDeviceRealData> realDataList) {
        int n = 0;
        for (OnlineDeviceRealData d : realDataList) {
            List<BigDecimal> limits = jdbcTemplate.queryForList("SELECT MIN(w.limit_value) FROM online_device_factor f"
                    + " JOIN online_monitor_warning w ON w.device_type = f.device_type AND w.harm_factor_id = f.factor_id"
                    + " WHERE f.device_id = ? AND f.factor_id = ?", BigDecimal.class, d.getDeviceId(), d.getFactorId());
            BigDecimal limit = limits.isEmpty() ? null : limits.get(0);
            Boolean over = limit == null ? null : new BigDecimal(d.getVData()).compareTo(limit) > 0;
            n += jdbcTemplate.update("INSERT INTO online_device_real_data (device_id, factor_id, data_type, v_data, monitor_time, data_source,"
                            + " is_over_limit, create_date) VALUES (?, ?, ?, ?, ?, ?, ?, NOW())",
                    d.getDeviceId(), d.getFactorId(), d.getDataType(), d.getVData(), d.getMonitorTime(), d.getDataSource(), over);
        }
        return n;
    }
}
