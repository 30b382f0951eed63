// Stand-in for the platform's company service for HSE, which no registry serves: companies are the rows of the MariaDB table company.
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideByHSEService;
import cn.belrilia.modules.platform.model.AreaModel;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService(version = "1.0.0")
@RequiredArgsConstructor
public class CompanyProvideByHSEServiceImpl implements ICompanyProvideByHSEService {

    private final JdbcTemplate jdbcTemplate;

    /** the company's base facts (name, credit code, address, scale, ...), null when unknown */
    @Override
    public CompanyBaseInfoModel getCompanyById(Long id) {
        List<CompanyBaseInfoModel> list = jdbcTemplate.query("SELECT id, id AS cid, name, unified_social_cc, work_address, register_address,"
                + " scale, industry_category, register_type, legal_name FROM company WHERE id = ?",
                new BeanPropertyRowMapper<>(CompanyBaseInfoModel.class), id);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public Long getCidByCode(String unifiedSocialCc) {
        List<Long> ids = jdbcTemplate.queryForList("SELECT id FROM company WHERE unified_social_cc = ? AND is_valid = 1 ORDER BY id LIMIT 1",
                Long.class, unifiedSocialCc);
        return ids.isEmpty() ? null : ids.get(0);
    }

    @Override
    public Byte regionChangeRemoveClueCard(CompanyBaseInfoModel old, AreaModel area, Long loginUserId) {
        throw new UnsupportedOperationException("regionChangeRemoveClueCard is not stood in");
    }

    @Override
    public List<CompanySuperviseModel> getNameCodeByCodes(List<String> codes) {
        throw new UnsupportedOperationException("getNameCodeByCodes is not stood in");
    }
}
