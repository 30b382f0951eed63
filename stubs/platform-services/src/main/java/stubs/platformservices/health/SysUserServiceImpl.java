// Stand-in for the platform's user service, which no registry serves: the users are rows of the MariaDB table sys_user.
package stubs.platformservices.health;

import cn.belrilia.modules.health.entity.sys.SysUser;
import cn.belrilia.modules.health.service.sys.ISysUserService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class SysUserServiceImpl implements ISysUserService {

    private final JdbcTemplate jdbcTemplate;

    /** forbids (1) or allows (0) the accounts of the companies */
    @Override
    public void disableOrEnableUserByCidList(List<Long> cidList, Integer isForbidden, Long updateBy) {
        if (cidList == null || cidList.isEmpty()) {
            return;
        }
        new NamedParameterJdbcTemplate(jdbcTemplate).update(
                "UPDATE sys_user SET is_forbidden = :forbidden, update_by = :by, update_date = NOW() WHERE cid IN (:cids)",
                new MapSqlParameterSource("forbidden", isForbidden).addValue("by", updateBy).addValue("cids", cidList));
    }

    @Override
    public List<SysUser> getUserManager(Long cid) {
        throw new UnsupportedOperationException("getUserManager is not stood in");
    }

    @Override
    public SysUser getUserByuserameAndCid(String username, Long cid) {
        throw new UnsupportedOperationException("getUserByuserameAndCid is not stood in");
    }

    @Override
    public SysUser add(SysUser user) {
        throw new UnsupportedOperationException("add is not stood in");
    }
}
