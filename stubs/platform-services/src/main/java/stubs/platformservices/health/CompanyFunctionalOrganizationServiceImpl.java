// Stand-in for the platform's company functional organisation service, which no registry serves: a company's management organisation is its row of company_functional_organization.
package stubs.platformservices.health;

import cn.belrilia.modules.health.service.base.company.ICompanyFunctionalOrganizationService;

import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class CompanyFunctionalOrganizationServiceImpl implements ICompanyFunctionalOrganizationService {

    private final NamedParameterJdbcTemplate jdbcTemplate;

    /** keeps whether the company set up its management organisation, and the files for it */
    @Override
    public void setEstablishFile(Long cid, String manageOrgFiles, String manageOrg, Long loginUserId) {
        Map<String, Object> p = new HashMap<>();
        p.put("cid", cid);
        p.put("files", manageOrgFiles);
        p.put("org", manageOrg);
        p.put("userId", loginUserId);
        jdbcTemplate.update("REPLACE INTO company_functional_organization (cid, manage_org, manage_org_files, update_by, update_date)"
                + " VALUES (:cid, :org, :files, :userId, NOW())", p);
    }
}
