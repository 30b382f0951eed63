// Stand-in for the platform's service for companies reported by outside systems: new rows of the MariaDB table company.
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.model.NewCompanyContent;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.INewCompanyProvideService;
import cn.belrilia.snowflake.IdWorker;

import java.util.Date;

import javax.cn.smarthse.modules.health.exception.HealthException;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService(group = "outer")
@RequiredArgsConstructor
public class NewCompanyProvideServiceImpl implements INewCompanyProvideService {

    private final JdbcTemplate jdbcTemplate;
    private final IdWorker idWorker = new IdWorker(1, 2);

    /** stores the company under a new id; a credit code already in use is refused */
    @Override
    public NewCompanyContent saveOutNewCompany(NewCompanyContent content) {
        CompanySuperviseModel c = content.getCompanyInfo();
        Integer used = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM company WHERE unified_social_cc = ? AND is_valid = 1",
                Integer.class, c.getUnifiedSocialCc());
        if (used != null && used > 0) {
            throw new HealthException("统一社会信用代码已存在：" + c.getUnifiedSocialCc());
        }
        long id = idWorker.nextId();
        Date now = new Date();
        jdbcTemplate.update("INSERT INTO company (id, name, unified_social_cc, area_id, work_address, register_address_region_id,"
                        + " register_address, industry_category, register_type, scale, company_type, legal_name, legal_tel,"
                        + " main_leader_name, main_leader_tel, occ_manager_name, occ_manager_tel, data_source_name, create_by,"
                        + " create_date, update_date, is_valid) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,1)",
                id, c.getName(), c.getUnifiedSocialCc(), c.getAreaId(), c.getWorkAddress(), c.getRegisterAddressRegionId(),
                c.getRegisterAddress(), c.getIndustryCategory(), c.getRegisterType(), c.getScale(), c.getCompanyType(),
                c.getLegalName(), c.getLegalTel(), c.getMainLeaderName(), c.getMainLeaderTel(), c.getOccManagerName(),
                c.getOccManagerTel(), c.getDataSourceName(), content.getLoginStaffId(), now, now);
        c.setId(id);
        c.setCid(id);
        c.setIsValid(true);
        c.setCreateDate(now);
        return content;
    }
}
