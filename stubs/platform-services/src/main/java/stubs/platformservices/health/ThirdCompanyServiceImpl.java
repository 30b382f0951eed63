// Stand-in for the platform's company count service, which no registry serves: the valid companies of the MariaDB table company.
package stubs.platformservices.health;

import cn.belrilia.modules.health.supervise.service.company.IThirdCompanyService;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class ThirdCompanyServiceImpl implements IThirdCompanyService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public Integer countCompanyTotalNum() {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM company WHERE is_valid = 1", Integer.class);
    }
}
