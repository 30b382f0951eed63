// Stand-in for the platform's shared operation log: each log is kept in the MariaDB table share_common_log.
package stubs.platformservices.log;

import cn.belrilia.modules.datacentre.model.log.SysLog;
import cn.belrilia.modules.datacentre.provider.log.IShareCommonLogService;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class ShareCommonLogServiceImpl implements IShareCommonLogService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public void addLog(SysLog l) {
        jdbcTemplate.update("INSERT INTO share_common_log (type, title, username, cid, remote_ip, user_agent, request_uri, request_method,"
                        + " params, create_date, update_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", l.getType(), l.getTitle(),
                l.getUsername(), l.getCid(), l.getRemoteIp(), l.getUserAgent(), l.getRequestUri(), l.getRequestMethod(), l.getParams(),
                l.getCreateDate(), l.getUpdateDate());
    }
}
