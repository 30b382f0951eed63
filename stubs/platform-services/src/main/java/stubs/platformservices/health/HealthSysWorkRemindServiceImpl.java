// Stand-in for the platform's work-reminder service of the health system, which no registry serves: each request is kept in health_work_remind.
package stubs.platformservices.health;

import cn.belrilia.modules.health.provider.IHealthSysWorkRemindService;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A company's reminders are refreshed after one of its check plans changed: the request is kept, one row per call.
 */
@DubboService
@RequiredArgsConstructor
public class HealthSysWorkRemindServiceImpl implements IHealthSysWorkRemindService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public void checkPlanUpdateWorkRemind(Long cid) {
        jdbcTemplate.update("INSERT INTO health_work_remind (cid, reason, create_date) VALUES (?, 'check_plan_update', NOW())", cid);
    }
}
