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
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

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

    /** creates the company under a new id and answers it with that id */
    @Override
    @Transactional
    public CompanySuperviseModel addCompanyInfo(CompanySuperviseModel company, Long loginUserId) {
        if (company.getName() == null || company.getUnifiedSocialCc() == null) {
            throw new IllegalArgumentException("a company needs a name and a credit code");
        }
        company.setId(jdbcTemplate.queryForObject("SELECT COALESCE(MAX(id), 0) + 1 FROM company", Long.class));
        insert(company, loginUserId);
        return company;
    }

    @Override
    public void updateCompanyBaseInfo(CompanySuperviseModel company, Long loginUserId) {
        update(company, loginUserId);
    }

    /** the company's base info, with the grade reason and time it was graded */
    @Override
    public void updateCompanyBaseInfoGrade(CompanySuperviseModel company, Long loginUserId) {
        update(company, loginUserId);
    }

    /** creates the companies under their given ids, each with its supervision row */
    @Override
    @Transactional
    public void saveCompanyAndCompanySuperviseByList(List<CompanySuperviseModel> companies, Long loginUserId) {
        for (CompanySuperviseModel c : companies) {
            insert(c, loginUserId);
        }
    }

    @Override
    @Transactional
    public void updateCompanyAndCompanySuperviseByList(List<CompanySuperviseModel> companies, Long loginUserId) {
        for (CompanySuperviseModel c : companies) {
            jdbcTemplate.update("UPDATE company SET is_dec = ?, data_source = ?, import_batch_no = ?, update_by = ?, update_date = NOW()"
                    + " WHERE id = ?", c.getIsDec(), c.getDataSource(), c.getImportBatchNo(), loginUserId, c.getId());
            supervise(c, loginUserId);
        }
    }

    @Override
    public List<CompanySuperviseModel> getCompanyAndCompanySuperviseByUnitCodeExcludeDelete(List<String> unifiedSocialCcList) {
        if (unifiedSocialCcList == null || unifiedSocialCcList.isEmpty()) {
            return List.of();
        }
        return new NamedParameterJdbcTemplate(jdbcTemplate).query("SELECT c.* FROM company c LEFT JOIN company_supervise s ON s.cid = c.id"
                + " WHERE c.is_valid = 1 AND IFNULL(s.is_del, 0) = 0 AND c.unified_social_cc IN (:codes) ORDER BY c.id",
                new MapSqlParameterSource("codes", unifiedSocialCcList), new BeanPropertyRowMapper<>(CompanySuperviseModel.class));
    }

    /** removes the companies (and their supervision rows) an import created */
    @Override
    @Transactional
    public void rollbackImportCompanyAndCompanySuperviseData(List<Long> cidList) {
        if (cidList == null || cidList.isEmpty()) {
            return;
        }
        NamedParameterJdbcTemplate named = new NamedParameterJdbcTemplate(jdbcTemplate);
        named.update("DELETE FROM company_supervise WHERE cid IN (:cids)", new MapSqlParameterSource("cids", cidList));
        named.update("DELETE FROM company WHERE id IN (:cids)", new MapSqlParameterSource("cids", cidList));
    }

    private static final String COLUMNS = "name = ?, unified_social_cc = ?, area_id = ?, register_address_region_id = ?,"
            + " register_address = ?, work_address = ?, industry_category = ?, register_type = ?, scale = ?, staff_count = ?,"
            + " legal_name = ?, legal_tel = ?, main_leader_name = ?, main_leader_tel = ?, company_type = ?, insert_company_type = ?,"
            + " belong_type = ?, business_state = ?, data_source = ?, import_batch_no = ?, report_date = ?, report_type = ?,"
            + " is_dec = ?, is_dec_current_year = ?, is_dec_old = ?, is_report = ?, is_supervise = ?, grade_reason = ?,"
            + " grade_create_date = ?, update_by = ?, update_date = NOW()";

    private void insert(CompanySuperviseModel c, Long loginUserId) {
        jdbcTemplate.update("INSERT INTO company (id, is_valid, create_date) VALUES (?, 1, NOW())", c.getId());
        update(c, loginUserId);
        supervise(c, loginUserId);
    }

    private void update(CompanySuperviseModel c, Long loginUserId) {
        jdbcTemplate.update("UPDATE company SET " + COLUMNS + " WHERE id = ?", c.getName(), c.getUnifiedSocialCc(), c.getAreaId(),
                c.getRegisterAddressRegionId(), c.getRegisterAddress(), c.getWorkAddress(), c.getIndustryCategory(),
                c.getRegisterType(), c.getScale(), c.getStaffCount(), c.getLegalName(), c.getLegalTel(), c.getMainLeaderName(),
                c.getMainLeaderTel(), c.getCompanyType(), c.getInsertCompanyType(), c.getBelongType(), c.getBusinessState(),
                c.getDataSource(), c.getImportBatchNo(), c.getReportDate(), c.getReportType(), c.getIsDec(),
                c.getIsDecCurrentYear(), c.getIsDecOld(), c.getIsReport(), c.getIsSupervise(), c.getGradeReason(),
                c.getGradeCreateDate(), loginUserId, c.getId());
    }

    private void supervise(CompanySuperviseModel c, Long loginUserId) {
        jdbcTemplate.update("INSERT INTO company_supervise (cid, is_dec, data_source, import_batch_no, update_by, update_date)"
                + " VALUES (?, ?, ?, ?, ?, NOW()) ON DUPLICATE KEY UPDATE is_dec = VALUES(is_dec), data_source = VALUES(data_source),"
                + " import_batch_no = VALUES(import_batch_no), update_by = VALUES(update_by), update_date = NOW()",
                c.getId(), c.getIsDec(), c.getDataSource(), c.getImportBatchNo(), loginUserId);
    }
}
