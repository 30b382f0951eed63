// Stand-in for the platform's service-butler rectification service: items are kept in the MariaDB table
// reform_item_basic (data_source 11: from the service butler), one per item number.
package stubs.platformservices.gj;

import cn.belrilia.modules.health.gj.param.SynGjReformItemBasicAddParam;
import cn.belrilia.modules.health.gj.service.IGjReformService;
import cn.belrilia.snowflake.IdWorker;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class GjReformServiceImpl implements IGjReformService {

    private final JdbcTemplate jdbcTemplate;

    private final IdWorker idWorker = new IdWorker(1, 3);

    @Override
    public synchronized Long addReformItemBasic(SynGjReformItemBasicAddParam param) {
        SynGjReformItemBasicAddParam.Reform reform = param.getReform();
        Integer n = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM reform_item_basic WHERE reform_item_sn = ? AND is_valid = 1",
                Integer.class, reform.getReformItemSn());
        if (n != null && n > 0) {
            return 0L;
        }
        long id = idWorker.nextId();
        jdbcTemplate.update("INSERT INTO reform_item_basic (id, cid, reform_item_sn, risk_name, reform_solution, require_finish_time,"
                        + " data_source, create_date, is_valid) VALUES (?, ?, ?, ?, ?, ?, 11, NOW(), 1)", id, reform.getCid(),
                reform.getReformItemSn(), reform.getRiskName(), reform.getReformSolution(), reform.getRequireFinishTime());
        return id;
    }
}
