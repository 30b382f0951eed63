// Stand-in for the platform's company change (v3) service, which no registry serves: formal change processes are the rows of company_change_info_detail.
package stubs.platformservices.health;

import cn.belrilia.modules.health.companyChange.v3.entity.CompanyChangeInfoDetailV3;
import cn.belrilia.modules.health.companyChange.v3.provider.ICompanyChangeV3ProviderService;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class CompanyChangeV3ProviderServiceImpl implements ICompanyChangeV3ProviderService {

    private final NamedParameterJdbcTemplate jdbcTemplate;

    /** the companies' change processes in the formal flow (status 1) with their change type */
    @Override
    public List<CompanyChangeInfoDetailV3> getCompanyIsFormalProcessListByCidList(List<Long> cidList) {
        if (cidList == null || cidList.isEmpty()) {
            return List.of();
        }
        return jdbcTemplate.query("SELECT change_type FROM company_change_info_detail WHERE cid IN (:cids) AND status = 1",
                Map.of("cids", cidList), new BeanPropertyRowMapper<>(CompanyChangeInfoDetailV3.class));
    }

    /** removes the company's formal change processes */
    @Override
    public void delCompanyIsFormalProcessByCid(Long cid, String companyName, Long areaId, Long loginUserId, String loginUserName) {
        jdbcTemplate.update("DELETE FROM company_change_info_detail WHERE cid = :cid AND status = 1", Map.of("cid", cid));
    }
}
