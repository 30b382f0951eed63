// Stand-in for the platform's industry classification service, which no registry serves: the national economy classes of the MariaDB table sys_param.
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.model.system.IndustryModel;
import cn.belrilia.modules.datacentre.provider.system.IndustryProvideService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService(version = "1.0.0")
@RequiredArgsConstructor
public class IndustryProvideServiceImpl implements IndustryProvideService {

    private final JdbcTemplate jdbcTemplate;

    /** the class with this id; isLeaf 1 when no class has it as parent */
    @Override
    public IndustryModel getIndustryById(Long id) {
        List<IndustryModel> list = jdbcTemplate.query("SELECT p.id, p.param_value AS name, IF(EXISTS (SELECT 1 FROM sys_param c"
                + " WHERE c.parent_id = p.id AND c.is_valid = 1), 0, 1) AS is_leaf FROM sys_param p"
                + " WHERE p.id = ? AND p.group_code = 'national_econ_type' AND p.is_valid = 1",
                new BeanPropertyRowMapper<>(IndustryModel.class), id);
        return list.isEmpty() ? null : list.get(0);
    }
}
