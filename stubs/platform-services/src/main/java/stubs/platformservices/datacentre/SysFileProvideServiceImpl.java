// Stand-in for the platform's file service, which no registry serves: the files are rows of the MariaDB table
// sys_file (db/schema.sql).
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.model.system.SysFileModel;
import cn.belrilia.modules.datacentre.provider.system.ISysFileProvideService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class SysFileProvideServiceImpl implements ISysFileProvideService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public SysFileModel getFileById(Long id) {
        List<SysFileModel> files = jdbcTemplate.query("SELECT * FROM sys_file WHERE id = ?",
                new BeanPropertyRowMapper<>(SysFileModel.class), id);
        return files.isEmpty() ? null : files.get(0);
    }

    /** the file's full URL, null for an unknown id */
    @Override
    public String getFileUrl(Long id) {
        SysFileModel file = getFileById(id);
        return file == null ? null : file.getFullOssurl();
    }
}
