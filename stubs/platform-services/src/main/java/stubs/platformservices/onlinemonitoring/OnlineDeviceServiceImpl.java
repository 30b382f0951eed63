// Stand-in for the platform's online monitoring device service: devices, their harm factors and bindings are kept in
// the MariaDB tables online_device, online_device_factor and online_device_bind (db/schema.sql).
package stubs.platformservices.onlinemonitoring;

import cn.belrilia.modules.health.supervise.entity.onlineMonitoring.OnlineDevice;
import cn.belrilia.modules.health.supervise.entity.onlineMonitoring.OnlineDeviceVo;
import cn.belrilia.modules.health.supervise.service.onlineMonitoring.IOnlineDeviceService;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceBindVo;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceMonitorVo;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceStateVo;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceUpdateNoVo;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

import javax.cn.smarthse.modules.health.exception.BusinessException;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.transaction.annotation.Transactional;

@DubboService
@RequiredArgsConstructor
public class OnlineDeviceServiceImpl implements IOnlineDeviceService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    @Transactional
    public OnlineDeviceVo saveOrUpdateDevice(OnlineDeviceVo device) {
        Long id = null;
        if (device.getDeviceId() != null && !device.getDeviceId().isBlank()) {
            id = findId("id = ?", device.getCid(), Long.parseLong(device.getDeviceId()));
            if (id == null) {
                throw new BusinessException("设备id【" + device.getDeviceId() + "】不存在");
            }
        } else {
            id = findId("device_no = ?", device.getCid(), device.getDeviceNo());
        }
        String types = device.getDeviceType();
        Byte type = types == null ? null : Byte.valueOf(types.split(",")[0]);
        if (id == null) {
            GeneratedKeyHolder keys = new GeneratedKeyHolder();
            jdbcTemplate.update(con -> {
                PreparedStatement ps = con.prepareStatement("INSERT INTO online_device (cid, company_type, device_no, device_type, type,"
                        + " create_by, create_date, update_date) VALUES (?, ?, ?, ?, ?, ?, NOW(), NOW())", Statement.RETURN_GENERATED_KEYS);
                ps.setObject(1, device.getCid());
                ps.setObject(2, device.getCompanyType());
                ps.setString(3, device.getDeviceNo());
                ps.setString(4, types);
                ps.setObject(5, type);
                ps.setObject(6, device.getCreateBy());
                return ps;
            }, keys);
            id = keys.getKey().longValue();
        } else {
            jdbcTemplate.update("UPDATE online_device SET company_type = ?, device_no = COALESCE(?, device_no), device_type = ?, type = ?,"
                            + " update_by = ?, update_date = NOW() WHERE id = ?",
                    device.getCompanyType(), device.getDeviceNo(), types, type, device.getCreateBy(), id);
        }
        jdbcTemplate.update("DELETE FROM online_device_factor WHERE device_id = ?", id);
        if (device.getDeviceTypeFactorIdList() != null) {
            for (OnlineDeviceMonitorVo m : device.getDeviceTypeFactorIdList()) {
                for (String factorId : m.getHarmFactorIds().split(",")) {
                    if (!factorId.isBlank()) {
                        jdbcTemplate.update("INSERT IGNORE INTO online_device_factor (device_id, device_type, factor_id) VALUES (?, ?, ?)",
                                id, m.getDeviceType(), Long.parseLong(factorId.trim()));
                    }
                }
            }
        }
        OnlineDeviceVo saved = jdbcTemplate.queryForObject("SELECT id AS device_id, device_no, device_type, cid, company_type, create_by"
                + " FROM online_device WHERE id = ?", new BeanPropertyRowMapper<>(OnlineDeviceVo.class), id);
        saved.setDeviceTypeFactorIdList(device.getDeviceTypeFactorIdList());
        return saved;
    }

    @Override
    public void bindDevice(OnlineDeviceBindVo bindVo, Long cid, Long clientId) {
        Long deviceId = required(bindVo.getDeviceNo(), cid);
        Long cameraId = required(bindVo.getCameraDeviceNo(), cid);
        Byte cameraType = jdbcTemplate.queryForObject("SELECT type FROM online_device WHERE id = ?", Byte.class, cameraId);
        if (cameraType == null || cameraType != 3) {
            throw new BusinessException("设备编号【" + bindVo.getCameraDeviceNo() + "】不是监控设备");
        }
        if (bindVo.getBindState() != null && bindVo.getBindState() == 0) {
            jdbcTemplate.update("DELETE FROM online_device_bind WHERE device_id = ? AND camera_device_id = ?", deviceId, cameraId);
        } else {
            jdbcTemplate.update("REPLACE INTO online_device_bind (device_id, camera_device_id, update_by, update_date) VALUES (?, ?, ?, NOW())",
                    deviceId, cameraId, clientId);
        }
    }

    @Override
    public void updatestate(OnlineDeviceStateVo stateVo, Long cid, Long clientId) {
        Long id = required(stateVo.getDeviceNo(), cid);
        jdbcTemplate.update("UPDATE online_device SET state = ?, update_by = ?, update_date = NOW() WHERE id = ?", stateVo.getState(), clientId, id);
    }

    @Override
    public int updateDeviceNo(OnlineDeviceUpdateNoVo updateNoVo) {
        if (findId("device_no = ?", updateNoVo.getCid(), updateNoVo.getNewDeviceNo()) != null) {
            throw new BusinessException("设备编号【" + updateNoVo.getNewDeviceNo() + "】已存在");
        }
        return jdbcTemplate.update("UPDATE online_device SET device_no = ?, update_by = ?, update_date = NOW()"
                        + " WHERE cid = ? AND device_no = ? AND is_valid = 1",
                updateNoVo.getNewDeviceNo(), updateNoVo.getUpdateBy(), updateNoVo.getCid(), updateNoVo.getDeviceNo());
    }

    @Override
    public OnlineDevice getCacheByDeviceNo(String deviceNo, Long cid) {
        List<OnlineDevice> list = jdbcTemplate.query("SELECT id, type FROM online_device WHERE cid = ? AND device_no = ? AND is_valid = 1",
                new BeanPropertyRowMapper<>(OnlineDevice.class), cid, deviceNo);
        return list.isEmpty() ? null : list.get(0);
    }

    private Long findId(String condition, Long cid, Object value) {
        List<Long> ids = jdbcTemplate.queryForList("SELECT id FROM online_device WHERE cid = ? AND is_valid = 1 AND " + condition,
                Long.class, cid, value);
        return ids.isEmpty() ? null : ids.get(0);
    }

    private Long required(String deviceNo, Long cid) {
        Long id = findId("device_no = ?", cid, deviceNo);
        if (id == null) {
            throw new BusinessException("设备编号【" + deviceNo + "】不存在，请先添加设备信息");
        }
        return id;
    }
}
