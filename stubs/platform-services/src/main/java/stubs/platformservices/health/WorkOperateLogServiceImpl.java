// Stand-in for the platform's operation log of supervised work, which no registry serves: each entry is kept in work_operate_log.
package stubs.platformservices.health;

import cn.belrilia.modules.health.supervise.enums.WorkOperateLogStatusEnum;
import cn.belrilia.modules.health.supervise.service.operate.IWorkOperateLogService;
import cn.belrilia.snowflake.IdWorker;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * One row per operation: the work, its module, the reason, the operator, the work's status after the operation and the
 * operator's organisation (column company_name, as 005 writes it).
 */
@DubboService
@RequiredArgsConstructor
public class WorkOperateLogServiceImpl implements IWorkOperateLogService {

    private final JdbcTemplate jdbcTemplate;
    private final IdWorker idWorker = new IdWorker(3, 9);

    @Override
    public void addOperateLog(Long workId, Byte type, String reason, Long operateId, String operateName,
                              WorkOperateLogStatusEnum status, String organizationName) {
        jdbcTemplate.update("INSERT INTO work_operate_log (id, work_id, work_module, reason, operater_id, operater_name, status,"
                        + " company_name, load_time, create_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, NOW(), NOW())",
                idWorker.nextId(), workId, type, reason, operateId, operateName, status == null ? null : status.getVal(),
                organizationName);
    }
}
