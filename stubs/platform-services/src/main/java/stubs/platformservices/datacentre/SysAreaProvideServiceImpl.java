// Stand-in for the platform's area service, which no registry serves: areas are the rows of the MariaDB table sys_area.
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.platform.model.AreaModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService(version = "1.0.0")
@RequiredArgsConstructor
public class SysAreaProvideServiceImpl implements ISysAreaProvideService {

    /** an area with the names of its province, city, county and street */
    private static final String SELECT = "SELECT a.id, a.name, a.full_name AS fullname, a.level, a.province_id, p.name AS province_name,"
            + " a.city_id, c.name AS city_name, a.area_id, d.name AS area_name, a.street_id, s.name AS street_name,"
            + " EXISTS (SELECT 1 FROM sys_area k WHERE k.parent_id = a.id AND k.is_valid = 1) AS has_son"
            + " FROM sys_area a LEFT JOIN sys_area p ON p.id = a.province_id LEFT JOIN sys_area c ON c.id = a.city_id"
            + " LEFT JOIN sys_area d ON d.id = a.area_id LEFT JOIN sys_area s ON s.id = a.street_id";

    private final JdbcTemplate jdbcTemplate;

    @Override
    public AreaModel getAreaById(Long id) {
        List<AreaModel> list = jdbcTemplate.query(SELECT + " WHERE a.id = ?", new BeanPropertyRowMapper<>(AreaModel.class), id);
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
        List<Long> idList = Arrays.stream(ids.split(",")).map(String::trim).filter(i -> !i.isEmpty()).map(Long::valueOf).toList();
        if (idList.isEmpty()) {
            return List.of();
        }
        String marks = String.join(",", Collections.nCopies(idList.size(), "?"));
        return jdbcTemplate.query(SELECT + " WHERE a.id IN (" + marks + ") ORDER BY a.id", new BeanPropertyRowMapper<>(AreaModel.class),
                idList.toArray());
    }

    @Override
    public List<AreaModel> getCityList(Long parentId) {
        return children(parentId, 2);
    }

    @Override
    public List<AreaModel> getAreaList(Long parentId) {
        return children(parentId, 3);
    }

    @Override
    public List<AreaModel> getStreetList(Long parentId) {
        return children(parentId, 4);
    }

    /** the areas of this level below parentId (at any depth) whose valid flag is isValid */
    @Override
    public List<AreaModel> getListByLevel(Long parentId, Byte level, Byte isValid) {
        return jdbcTemplate.query(SELECT + " WHERE a.level = ? AND a.is_valid = ? AND ? IN (a.parent_id, a.province_id, a.city_id, a.area_id)"
                + " ORDER BY a.id", new BeanPropertyRowMapper<>(AreaModel.class), level, isValid, parentId);
    }

    private List<AreaModel> children(Long parentId, int level) {
        return jdbcTemplate.query(SELECT + " WHERE a.parent_id = ? AND a.level = ? AND a.is_valid = 1 ORDER BY a.id",
                new BeanPropertyRowMapper<>(AreaModel.class), parentId, level);
    }
}
