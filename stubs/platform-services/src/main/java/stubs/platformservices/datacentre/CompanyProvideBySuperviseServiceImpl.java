// Stand-in for the platform's supervision company service, which no registry serves: companies in the MariaDB table company.
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.model.CompanyRefUpdateVo;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideBySuperviseService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService(version = "1.0.0")
@RequiredArgsConstructor
public class CompanyProvideBySuperviseServiceImpl implements ICompanyProvideBySuperviseService {

    private final JdbcTemplate jdbcTemplate;

    /** the company with its supervision facts (whether it has radioactive sources, ...), null when unknown */
    @Override
    public CompanySuperviseModel getCompanyInfoById(Long id) {
        List<CompanySuperviseModel> list = jdbcTemplate.query("SELECT id, id AS cid, name, unified_social_cc, area_id, industry_category,"
                + " register_type, scale, staff_count, company_type, is_exist_radioactivity FROM company WHERE id = ?",
                new BeanPropertyRowMapper<>(CompanySuperviseModel.class), id);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public CompanySuperviseModel addCompanyInfo(CompanySuperviseModel company, Long loginUserId) {
        throw new UnsupportedOperationException("addCompanyInfo is not stood in");
    }

    @Override
    public void updateCompanyBaseInfo(CompanySuperviseModel company, Long loginUserId) {
        throw new UnsupportedOperationException("updateCompanyBaseInfo is not stood in");
    }

    @Override
    public void updateCompanyBaseInfoGrade(CompanySuperviseModel company, Long loginUserId) {
        throw new UnsupportedOperationException("updateCompanyBaseInfoGrade is not stood in");
    }

    @Override
    public void saveCompanyAndCompanySuperviseByList(List<CompanySuperviseModel> companies, Long loginUserId) {
        throw new UnsupportedOperationException("saveCompanyAndCompanySuperviseByList is not stood in");
    }

    @Override
    public void updateCompanyAndCompanySuperviseByList(List<CompanySuperviseModel> companies, Long loginUserId) {
        throw new UnsupportedOperationException("updateCompanyAndCompanySuperviseByList is not stood in");
    }

    @Override
    public List<CompanySuperviseModel> getCompanyAndCompanySuperviseByUnitCodeExcludeDelete(List<String> unifiedSocialCcList) {
        throw new UnsupportedOperationException("getCompanyAndCompanySuperviseByUnitCodeExcludeDelete is not stood in");
    }

    @Override
    public void rollbackImportCompanyAndCompanySuperviseData(List<Long> cidList) {
        throw new UnsupportedOperationException("rollbackImportCompanyAndCompanySuperviseData is not stood in");
    }

    @Override
    public void updateCompanySuperviseByCidList(List<CompanySuperviseModel> companies, Long loginUserId) {
        throw new UnsupportedOperationException("updateCompanySuperviseByCidList is not stood in");
    }

    @Override
    public int batchUpdateCompanyRef(List<CompanyRefUpdateVo> updateVoList) {
        throw new UnsupportedOperationException("batchUpdateCompanyRef is not stood in");
    }
}
