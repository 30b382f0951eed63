// Stand-in for the platform's self-inspection risk report service, which no registry serves: a company's report facts are its row of self_inspection_risk_report_info.
package stubs.platformservices.health;

import cn.belrilia.modules.health.entity.base.selfjudge.SelfInspectionRiskAssessmentReportInfo;
import cn.belrilia.modules.health.service.base.selfjudge.ISelfInspectionRiskAssessmentReportInfoService;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class SelfInspectionRiskAssessmentReportInfoServiceImpl implements ISelfInspectionRiskAssessmentReportInfoService {

    private final NamedParameterJdbcTemplate jdbcTemplate;

    /** keeps the company's latest report facts */
    @Override
    public void synCompanyReportInfo(SelfInspectionRiskAssessmentReportInfo info) {
        jdbcTemplate.update("REPLACE INTO self_inspection_risk_report_info (cid, company_name, uniform_social_credit_code, legal_representative,"
                + " contact_number, superior_unit, register_add_detail, location_add_detail, company_scale, industry_classification)"
                + " VALUES (:cid, :companyName, :uniformSocialCreditCode, :legalRepresentative, :contactNumber, :superiorUnit,"
                + " :registerAddDetail, :locationAddDetail, :companyScale, :industryClassification)", new BeanPropertySqlParameterSource(info));
    }
}
