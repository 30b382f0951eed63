// Stand-in for the platform's compliance refresh queue, which no registry serves: each message is a row of business_data_update_msg.
package stubs.platformservices.health;

import cn.belrilia.modules.health.compliance.enums.ComplianceCodeEnum;
import cn.belrilia.modules.health.compliance.service.IBusinessDataUpdateRefreshService;

import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class BusinessDataUpdateRefreshServiceImpl implements IBusinessDataUpdateRefreshService {

    private final NamedParameterJdbcTemplate jdbcTemplate;

    /** queues one refresh per compliance code */
    @Override
    public void addBusinessDataUpdateMsg(Long cid, Long recordId, ComplianceCodeEnum[] codes) {
        for (ComplianceCodeEnum code : codes) {
            Map<String, Object> p = new HashMap<>();
            p.put("cid", cid);
            p.put("recordId", recordId);
            p.put("code", code.name());
            jdbcTemplate.update("INSERT INTO business_data_update_msg (cid, record_id, code, create_date) VALUES (:cid, :recordId, :code, NOW())", p);
        }
    }
}
