// Stand-in for the platform's area service, which no registry serves: the areas are rows of the MariaDB table sys_area.
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.platform.model.AreaModel;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService(version = "1.0.0")
@RequiredArgsConstructor
public class SysAreaProvideServiceImpl implements ISysAreaProvideService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public AreaModel getAreaById(Long id) {
        List<AreaModel> list = jdbcTemplate.query("SELECT id, name, level, IFNULL(full_name, name) AS fullname FROM sys_area WHERE id = ?",
                new BeanPropertyRowMapper<>(AreaModel.class), id);
        return list.isEmpty() ? null : list.get(0);
    }

    /** the valid area of this name (the lowest id when several share it), or null */
    @Override
    public AreaModel getAreaByName(String name) {
        List<AreaModel> list = jdbcTemplate.query("SELECT id, name, level FROM sys_area WHERE name = ? AND is_valid = 1 ORDER BY id",
                new BeanPropertyRowMapper<>(AreaModel.class), name);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<AreaModel> getAreaListByIds(String ids) {
        throw new UnsupportedOperationException("getAreaListByIds is not stood in");
    }

    @Override
    public List<AreaModel> getCityList(Long parentId) {
        throw new UnsupportedOperationException("getCityList is not stood in");
    }

    @Override
    public List<AreaModel> getAreaList(Long parentId) {
        throw new UnsupportedOperationException("getAreaList is not stood in");
    }

    @Override
    public List<AreaModel> getStreetList(Long parentId) {
        throw new UnsupportedOperationException("getStreetList is not stood in");
    }

    @Override
    public List<AreaModel> getListByLevel(Long parentId, Byte level, Byte isValid) {
        throw new UnsupportedOperationException("getListByLevel is not stood in");
    }
}
