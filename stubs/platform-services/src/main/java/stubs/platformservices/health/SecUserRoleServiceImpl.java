// Stand-in for the platform's user role service, which no registry serves: the roles of an account in the MariaDB table sec_user_role.
package stubs.platformservices.health;

import cn.belrilia.modules.health.entity.sys.SecUserRole;
import cn.belrilia.modules.health.service.sys.ISecUserRoleService;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class SecUserRoleServiceImpl implements ISecUserRoleService {

    private final JdbcTemplate jdbcTemplate;

    /** gives the account the role of userRole, and each of the comma-separated roleIds when given */
    @Override
    public void add(SecUserRole userRole, String roleIds, Long cid) {
        List<Long> roles = new ArrayList<>();
        if (userRole.getSecRoleId() != null) {
            roles.add(userRole.getSecRoleId());
        }
        if (roleIds != null) {
            for (String r : roleIds.split(",")) {
                if (!r.isBlank()) {
                    roles.add(Long.valueOf(r.trim()));
                }
            }
        }
        for (Long role : roles) {
            jdbcTemplate.update("INSERT INTO sec_user_role (sec_role_id, sys_user_id, cid, is_valid, create_date) VALUES (?, ?, ?, ?, NOW())",
                    role, userRole.getSysUserId(), cid, userRole.getIsValid() == null || userRole.getIsValid());
        }
    }
}
