// Stand-in for the platform's system parameter service, which no registry serves: the industry classification is
// kept in the MariaDB table sys_industrial_classification (db/schema.sql), the parameters of a group in sys_param.
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.enums.SysParamGroupEnum;
import cn.belrilia.modules.datacentre.model.system.IndustrialClassification;
import cn.belrilia.modules.datacentre.model.system.SysParamModel;
import cn.belrilia.modules.datacentre.provider.system.ISysParamProvideService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService(version = "1.0.0")
@RequiredArgsConstructor
public class SysParamProvideServiceImpl implements ISysParamProvideService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public List<IndustrialClassification> getIndustrialClassification() {
        return jdbcTemplate.query("SELECT id, name FROM sys_industrial_classification ORDER BY id",
                new BeanPropertyRowMapper<>(IndustrialClassification.class));
    }

    @Override
    public SysParamModel getById(Long id) {
        List<SysParamModel> found = jdbcTemplate.query("SELECT id, param_code, param_value, level FROM sys_param WHERE id = ? AND is_valid = 1",
                new BeanPropertyRowMapper<>(SysParamModel.class), id);
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public List<SysParamModel> getSysParamListByChildren(String groupCode) {
        return jdbcTemplate.query("SELECT id, param_code, param_value, level FROM sys_param WHERE group_code = ? AND is_valid = 1 ORDER BY id",
                new BeanPropertyRowMapper<>(SysParamModel.class), groupCode);
    }

    @Override
    public SysParamModel getSysParamByNameGroupCode(Long parentId, String paramCode, SysParamGroupEnum group, String paramValue) {
        List<SysParamModel> found = jdbcTemplate.query("SELECT id, param_code, param_value, level FROM sys_param WHERE group_code = ?"
                + " AND param_value = ? AND (? IS NULL OR parent_id = ?) AND (? IS NULL OR param_code = ?) AND is_valid = 1 ORDER BY id",
                new BeanPropertyRowMapper<>(SysParamModel.class), group.getValue(), paramValue, parentId, parentId, paramCode, paramCode);
        return found.isEmpty() ? null : found.get(0);
    }
}
