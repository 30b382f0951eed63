// Stand-in for the platform's user service, which no registry serves: the users are rows of the MariaDB table sys_user.
package stubs.platformservices.health;

import cn.belrilia.modules.health.entity.sys.SysUser;
import cn.belrilia.modules.health.service.sys.ISysUserService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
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

    /** the company's manager accounts */
    @Override
    public List<SysUser> getUserManager(Long cid) {
        return jdbcTemplate.query("SELECT * FROM sys_user WHERE cid = ? AND is_manger = 1 ORDER BY id",
                new BeanPropertyRowMapper<>(SysUser.class), cid);
    }

    @Override
    public SysUser getUserByuserameAndCid(String username, Long cid) {
        List<SysUser> list = jdbcTemplate.query("SELECT * FROM sys_user WHERE username = ? AND cid = ? ORDER BY id",
                new BeanPropertyRowMapper<>(SysUser.class), username, cid);
        return list.isEmpty() ? null : list.get(0);
    }

    /** keeps the account under a new id and answers it with that id */
    @Override
    public SysUser add(SysUser user) {
        user.setId(jdbcTemplate.queryForObject("SELECT COALESCE(MAX(id), 0) + 1 FROM sys_user", Long.class));
        jdbcTemplate.update("INSERT INTO sys_user (id, staff_id, cid, username, fullname, is_manger, is_forbidden, password, salt,"
                + " create_by, create_date, update_by, update_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                user.getId(), user.getStaffId(), user.getCid(), user.getUsername(), user.getFullname(), user.getIsManger(),
                user.getIsForbidden(), user.getPassword(), user.getSalt(), user.getCreateBy(), user.getCreateDate(),
                user.getUpdateBy(), user.getUpdateDate());
        return user;
    }
}
