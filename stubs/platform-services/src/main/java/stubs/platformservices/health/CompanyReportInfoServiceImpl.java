// Stand-in for the platform's company report info service, which no registry serves: rows of the MariaDB table company_report_info.
package stubs.platformservices.health;

import cn.belrilia.modules.health.entity.base.company.CompanyReportInfo;
import cn.belrilia.modules.health.service.base.company.CompanyReportInfoService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class CompanyReportInfoServiceImpl implements CompanyReportInfoService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public CompanyReportInfo getCompanyReportInfoByCid(Long cid) {
        List<CompanyReportInfo> list = jdbcTemplate.query("SELECT * FROM company_report_info WHERE cid = ? ORDER BY id DESC",
                new BeanPropertyRowMapper<>(CompanyReportInfo.class), cid);
        return list.isEmpty() ? null : list.get(0);
    }

    /** keeps the company's report info, replacing the one it had */
    @Override
    public void addCompanyReportInfo(CompanyReportInfo info, Long loginUserId, Long cid, String loginUserType) {
        jdbcTemplate.update("DELETE FROM company_report_info WHERE cid = ?", cid);
        jdbcTemplate.update("INSERT INTO company_report_info (id, cid, manage_org, manage_org_files, legal_card_type, legal_card_id,"
                + " manage_major_staff_count, manage_plurality_staff_count) VALUES ((SELECT COALESCE(MAX(r.id), 0) + 1 FROM company_report_info r),"
                + " ?, ?, ?, ?, ?, ?, ?)", cid, info.getManageOrg(), info.getManageOrgFiles(), info.getLegalCardType(),
                info.getLegalCardId(), info.getManageMajorStaffCount(), info.getManagePluralityStaffCount());
    }
}
