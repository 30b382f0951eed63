// Stand-in for the platform's risks of online monitoring devices: reported risks are kept in the MariaDB table
// online_device_risk, devices are read from online_device.
package stubs.platformservices.onlinemonitoring;

import cn.belrilia.modules.health.onlineMonitoring.service.reform.IOnlineReformService;
import cn.belrilia.modules.health.onlineMonitoring.vo.reform.ReportRiskParam;

import java.util.Date;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class OnlineReformServiceImpl implements IOnlineReformService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public Boolean deviceIdCidIsMatching(Long cid, Long deviceId) {
        Integer n = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM online_device WHERE id = ? AND cid = ? AND is_valid = 1",
                Integer.class, deviceId, cid);
        return n != null && n > 0;
    }

    @Override
    public void reportRisk(ReportRiskParam param) {
        jdbcTemplate.update("INSERT INTO online_device_risk (cid, device_id, factor_id, data_value, risk_time, risk_desc, create_date)"
                        + " VALUES (?, ?, ?, ?, ?, ?, NOW())", param.getCid(), param.getDeviceId(), param.getFactorId(), param.getDataValue(),
                param.getTime() == null ? new Date() : new Date(param.getTime()), param.getRiskDesc());
    }
}
