// Stand-in for the platform's supervision company service, which no registry serves: companies in the MariaDB table company.
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.model.CompanyRefUpdateVo;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideBySuperviseService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.apache.dubbo.rpc.RpcContext;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService(version = "1.0.0")
@RequiredArgsConstructor
public class CompanyProvideBySuperviseServiceImpl implements ICompanyProvideBySuperviseService {

    private final JdbcTemplate jdbcTemplate;

    /** sets name and credit code of each company found by its id; the number of companies changed */
    @Override
    public int batchUpdateCompanyRef(List<CompanyRefUpdateVo> updateVoList) {
        int changed = 0;
        if (updateVoList == null) {
            return 0;
        }
        for (CompanyRefUpdateVo vo : updateVoList) {
            changed += jdbcTemplate.update("UPDATE company SET name = ?, unified_social_cc = ?, update_date = NOW() WHERE id = ?",
                    vo.getName(), vo.getUnifiedSocialCc(), Long.valueOf(vo.getId()));
        }
        return changed;
    }

    /**
     * Sets the business state (and the IRS business state and its time) of each company by its cid, and logs each
     * change with the caller's irs_lead_to_change_business_state attachment.
     */
    @Override
    public void updateCompanySuperviseByCidList(List<CompanySuperviseModel> companies, Long loginUserId) {
        String irsLead = RpcContext.getServerAttachment().getAttachment("irs_lead_to_change_business_state");
        for (CompanySuperviseModel c : companies) {
            jdbcTemplate.update("UPDATE company SET business_state = ?, irs_business_state = ?, business_update_time = ? WHERE id = ?",
                    c.getBusinessState(), c.getIrsBusinessState(), c.getBusinessUpdateTime(), c.getCid());
            jdbcTemplate.update("INSERT INTO company_supervise_update_log (cid, business_state, irs_lead, update_by, create_date) "
                    + "VALUES (?, ?, ?, ?, NOW())", c.getCid(), c.getBusinessState(), irsLead, loginUserId);
        }
    }

    @Override
    public CompanySuperviseModel getCompanyInfoById(Long id) {
        List<CompanySuperviseModel> list = jdbcTemplate.query("SELECT c.id, c.id AS cid, c.name, c.unified_social_cc, c.area_id,"
                        + " c.industry_category, c.register_type, c.scale, c.staff_count, c.company_type, c.belong_type,"
                        + " COALESCE(c.is_exist_radioactivity, 0) AS is_exist_radioactivity, a.name AS area_name"
                        + " FROM company c LEFT JOIN sys_area a ON a.id = c.area_id WHERE c.id = ? AND c.is_valid = 1",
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
}
