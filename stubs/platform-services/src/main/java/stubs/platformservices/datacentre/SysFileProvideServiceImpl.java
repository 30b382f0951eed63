// Stand-in for the platform's file service, which no registry serves: files are the rows of the MariaDB table sys_file.
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.model.system.SysFileModel;
import cn.belrilia.modules.datacentre.provider.system.ISysFileProvideService;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
public class SysFileProvideServiceImpl implements ISysFileProvideService {

    private final JdbcTemplate jdbcTemplate;

    /** where the programs serve their stored files (their file.host) */
    private final String fileHost;

    public SysFileProvideServiceImpl(JdbcTemplate jdbcTemplate, @Value("${platform.file-host}") String fileHost) {
        this.jdbcTemplate = jdbcTemplate;
        this.fileHost = fileHost;
    }

    /** the valid file with this id, its full URL made from file-host and its stored path; null when there is none */
    @Override
    public SysFileModel getFileById(Long id) {
        List<SysFileModel> list = jdbcTemplate.query("SELECT id, file_name, file_size, file_ext, file_hash, oss_url, resource,"
                + " creator_ip, create_date, update_date FROM sys_file WHERE id = ? AND is_valid = 1",
                new BeanPropertyRowMapper<>(SysFileModel.class), id);
        if (list.isEmpty()) {
            return null;
        }
        SysFileModel file = list.get(0);
        file.setFullOssurl(file.getOssUrl() == null ? null : fileHost + file.getOssUrl());
        return file;
    }

    /** the file's full URL, null for an unknown id */
    @Override
    public String getFileUrl(Long id) {
        SysFileModel file = getFileById(id);
        return file == null ? null : file.getFullOssurl();
    }
}
