// Stand-in for the platform's service of occupational hazard factor attributes, which no registry serves: the
// attributes (limit values) are kept in the MariaDB table occupational_risk_attr (db/schema.sql).
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.model.system.riskFactors.FactorLimitValue;
import cn.belrilia.modules.datacentre.model.system.riskFactors.OccupationalRiskAttrModel;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IOccupationalRiskAttrProvideService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class OccupationalRiskAttrProvideServiceImpl implements IOccupationalRiskAttrProvideService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public List<OccupationalRiskAttrModel> getAll() {
        return jdbcTemplate.query("SELECT hazard_id, attr_name, attr_value FROM occupational_risk_attr ORDER BY hazard_id, attr_name",
                new BeanPropertyRowMapper<>(OccupationalRiskAttrModel.class));
    }

    /** the limit values of the valid radioactive factors (harm_factor type 放射因素) */
    @Override
    public List<FactorLimitValue> queryFCLimitValues() {
        return jdbcTemplate.query("SELECT a.hazard_id factor_id, h.name_ch factor_name, a.attr_name, a.attr_value"
                        + " FROM occupational_risk_attr a JOIN harm_factor h ON h.id = a.hazard_id AND h.is_valid = 1"
                        + " WHERE h.type = ? ORDER BY a.hazard_id, a.attr_name",
                new BeanPropertyRowMapper<>(FactorLimitValue.class), "放射因素");
    }
}
