// Stand-in for the platform's company guide service (IRS market entities), which no registry serves: entities are the rows of the MariaDB table irs_market_entity.
package stubs.platformservices.health;

import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseSearchModel;
import cn.belrilia.modules.health.newcompanyguide.service.INewCompanyGuideInfoService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class NewCompanyGuideInfoServiceImpl implements INewCompanyGuideInfoService {

    private final JdbcTemplate jdbcTemplate;

    /** the IRS entity with the searched credit code (name, code, business state), or null */
    @Override
    public CompanySuperviseModel getCompanyInfo(CompanySuperviseSearchModel searchModel) {
        List<CompanySuperviseModel> list = jdbcTemplate.query("SELECT name, unified_social_cc, irs_business_state FROM irs_market_entity"
                + " WHERE unified_social_cc = ?", new BeanPropertyRowMapper<>(CompanySuperviseModel.class), searchModel.getUnifiedSocialCc());
        return list.isEmpty() ? null : list.get(0);
    }
}
