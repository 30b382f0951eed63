// Stand-in for the platform's account creation service, which no registry serves: the accounts are rows of the MariaDB table sys_user.
package stubs.platformservices.health;

import cn.belrilia.modules.health.supervise.model.CreateUserModel;
import cn.belrilia.modules.health.supervise.service.sys.ISysUserThirdService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class SysUserThirdServiceImpl implements ISysUserThirdService {

    private final JdbcTemplate jdbcTemplate;

    /** creates each company's manager account, its password kept as a salted SHA-1 hex */
    @Override
    public void create(List<CreateUserModel> models) {
        for (CreateUserModel m : models) {
            byte[] salt = new byte[8];
            new SecureRandom().nextBytes(salt);
            Long id = jdbcTemplate.queryForObject("SELECT COALESCE(MAX(id), 0) + 1 FROM sys_user", Long.class);
            jdbcTemplate.update("INSERT INTO sys_user (id, cid, username, fullname, is_manger, is_forbidden, password, salt, create_by,"
                    + " create_date, update_by, update_date) VALUES (?, ?, ?, ?, 1, 0, ?, ?, ?, NOW(), ?, NOW())", id, m.getCid(),
                    m.getUsername(), m.getUsername(), hash(m.getPassword(), salt), HexFormat.of().formatHex(salt), m.getCreateBy(), m.getCreateBy());
        }
    }

    /** removes the accounts of these companies */
    @Override
    public void rollbackImportUserData(List<Long> cidList) {
        if (cidList == null || cidList.isEmpty()) {
            return;
        }
        new NamedParameterJdbcTemplate(jdbcTemplate).update("DELETE FROM sys_user WHERE cid IN (:cids)", new MapSqlParameterSource("cids", cidList));
    }

    @Override
    public void disableOrEnableUserByCidList(List<Long> cidList, Integer isForbidden, Long updateBy) {
        if (cidList == null || cidList.isEmpty()) {
            return;
        }
        new NamedParameterJdbcTemplate(jdbcTemplate).update("UPDATE sys_user SET is_forbidden = :f, update_by = :by WHERE cid IN (:cids)",
                new MapSqlParameterSource("f", isForbidden).addValue("by", updateBy).addValue("cids", cidList));
    }

    private static String hash(String password, byte[] salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(salt);
            return HexFormat.of().formatHex(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
