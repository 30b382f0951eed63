// Stand-in for the platform's third-party organisation service, which no registry serves: the organisations are the
// rows of the MariaDB table third_organization (db/schema.sql).
package stubs.platformservices.health;

import cn.belrilia.modules.health.thirdOrganization.entity.org.ThirdOrganization;
import cn.belrilia.modules.health.thirdOrganization.model.org.AddResult;
import cn.belrilia.modules.health.thirdOrganization.service.org.IThirdOrganizationService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.HashSet;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

@DubboService
@RequiredArgsConstructor
public class ThirdOrganizationServiceImpl implements IThirdOrganizationService {

    private final JdbcTemplate jdbcTemplate;

    /** the credit codes among these that no valid organisation has yet, each once */
    @Override
    public List<String> getNeedCreateOrgCode(List<String> orgCodeList) {
        List<String> need = new ArrayList<>();
        if (orgCodeList == null) {
            return need;
        }
        Set<String> seen = new HashSet<>();
        for (String code : orgCodeList) {
            if (code == null || code.isBlank() || !seen.add(code)) {
                continue;
            }
            Integer count = jdbcTemplate.queryForObject(
                    "SELECT COUNT(*) FROM third_organization WHERE credit_code = ? AND is_valid = 1", Integer.class, code);
            if (count == null || count == 0) {
                need.add(code);
            }
        }
        return need;
    }

    /** keeps the organisation (its files are not stood in) and answers it as saved */
    @Override
    @Transactional
    public AddResult addAndGetResult(ThirdOrganization o, List<Long> fileIds, Integer source) {
        Date now = new Date();
        jdbcTemplate.update("INSERT INTO third_organization (id, name, area_id, is_valid, credit_code, address, legal_person,"
                        + " legal_person_phone, org_type, org_types, org_source, business_status, level, record_manage_unit_dic_id,"
                        + " hidden, is_enable, create_by, create_date, update_by, update_date) VALUES"
                        + " (?, ?, ?, 1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                o.getId(), o.getName(), o.getAreaId(), o.getCreditCode(), o.getAddress(), o.getLegalPerson(),
                o.getLegalPersonPhone(), o.getOrgType(), o.getOrgTypes(), o.getOrgSource(), o.getBusinessStatus(), o.getLevel(),
                o.getRecordManageUnitDicId(), o.getHidden(), o.getIsEnable(), o.getCreateBy(),
                Objects.requireNonNullElse(o.getCreateDate(), now), o.getUpdateBy(), Objects.requireNonNullElse(o.getUpdateDate(), now));
        AddResult result = new AddResult();
        result.setOrganization(o);
        return result;
    }

    /** closes (isLogout true) or reopens the organisation's service */
    @Override
    @Transactional
    public void logout(Long orgId, Long loginUserId, Boolean isLogout, Long cid) {
        jdbcTemplate.update("UPDATE third_organization SET is_logout = ?, is_enable = ?, update_by = ?, update_date = NOW() WHERE id = ?",
                Boolean.TRUE.equals(isLogout), !Boolean.TRUE.equals(isLogout), loginUserId, orgId);
    }
}
