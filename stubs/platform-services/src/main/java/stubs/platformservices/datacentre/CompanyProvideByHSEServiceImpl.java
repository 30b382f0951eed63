// Stand-in for the platform's company service for HSE, which no registry serves: companies are the rows of the MariaDB table company.
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideByHSEService;
import cn.belrilia.modules.platform.model.AreaModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@DubboService(version = "1.0.0")
@RequiredArgsConstructor
public class CompanyProvideByHSEServiceImpl implements ICompanyProvideByHSEService {

    private final NamedParameterJdbcTemplate jdbcTemplate;

    /** the company's base facts (name, credit code, address, scale, ...), null when unknown */
    @Override
    public CompanyBaseInfoModel getCompanyById(Long id) {
        List<CompanyBaseInfoModel> list = jdbcTemplate.query("SELECT c.id, c.id AS cid, c.name, c.unified_social_cc, c.work_address, c.register_address,"
                + " c.scale, c.industry_category, c.register_type, c.legal_name, c.area_detail_id, c.area_id AS street_id, a.name AS street_name,"
                + " c.register_address_region_id AS register_area_detail_id, c.data_source, c.father_dept, c.company_contact_tel"
                + " FROM company c LEFT JOIN sys_area a ON a.id = c.area_id WHERE c.id = :id",
                Map.of("id", id), new BeanPropertyRowMapper<>(CompanyBaseInfoModel.class));
        return list.isEmpty() ? null : list.get(0);
    }

    /** the id of the valid company with this credit code (the first one), null when there is none */
    @Override
    public Long getCidByCode(String unifiedSocialCc) {
        List<Long> ids = jdbcTemplate.queryForList("SELECT id FROM company WHERE unified_social_cc = :code AND is_valid = 1 ORDER BY id LIMIT 1",
                Map.of("code", unifiedSocialCc), Long.class);
        return ids.isEmpty() ? null : ids.get(0);
    }

    @Override
    public Byte regionChangeRemoveClueCard(CompanyBaseInfoModel old, AreaModel area, Long loginUserId) {
        // the move level of a street change: 1 to another district, 2 within the district, 0 none
        if (area == null || old.getAreaDetailId() == null || area.getId().equals(old.getAreaDetailId())) {
            return (byte) 0;
        }
        List<Long> oldDistrict = jdbcTemplate.queryForList("SELECT parent_id FROM sys_area WHERE id = :id",
                Map.of("id", old.getAreaDetailId()), Long.class);
        List<Long> newDistrict = jdbcTemplate.queryForList("SELECT parent_id FROM sys_area WHERE id = :id",
                Map.of("id", area.getId()), Long.class);
        return oldDistrict.equals(newDistrict) ? (byte) 2 : (byte) 1;
    }

    /** the valid companies with one of these credit codes: id, name, credit code and area */
    @Override
    public List<CompanySuperviseModel> getNameCodeByCodes(List<String> codes) {
        if (codes == null || codes.isEmpty()) {
            return Collections.emptyList();
        }
        return jdbcTemplate.query("SELECT id, id AS cid, name, unified_social_cc, area_id FROM company"
                + " WHERE unified_social_cc IN (:codes) AND is_valid = 1 ORDER BY id",
                Map.of("codes", codes), new BeanPropertyRowMapper<>(CompanySuperviseModel.class));
    }
}
