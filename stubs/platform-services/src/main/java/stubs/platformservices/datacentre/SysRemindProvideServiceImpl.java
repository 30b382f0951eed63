// Stand-in for the platform's reminder service, which no registry serves: each reminder sent is kept in the
// MariaDB table sys_remind (db/schema.sql).
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.provider.system.ISysRemindProvideService;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class SysRemindProvideServiceImpl implements ISysRemindProvideService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public void sendRemind(String remindKey, String title, String content) {
        jdbcTemplate.update("INSERT INTO sys_remind (remind_key, title, content, create_date) VALUES (?, ?, ?, NOW())",
                remindKey, title, content);
    }
}
