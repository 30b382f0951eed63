// Stand-in for the platform's company grading (v3) service, which no registry serves: figures from the MariaDB tables company and sys_area.
package stubs.platformservices.health;

import cn.belrilia.modules.health.vo.base.company.gradev3.ComBusinessCountVo;
import cn.belrilia.modules.health.vo.base.company.gradev3.GradeSearchV314;
import cn.belrilia.modules.health.supervise.model.home.v3223.homeIndex.HomeEnergyEfficiencyVo;
import cn.belrilia.modules.health.supervise.service.company.grade.ICompanyGradeV3Service;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class CompanyGradeV3ServiceImpl implements ICompanyGradeV3Service {

    private final JdbcTemplate jdbcTemplate;

    /**
     * efficiencyVo with rate1 set: the percentage (two decimals) of the valid companies in the chosen area (the
     * search's area when none is chosen) that have a grade; "0" when the area has no company.
     */
    @Override
    public HomeEnergyEfficiencyVo getCompanyClassifyRate(HomeIndexSearchVo searchVo, HomeEnergyEfficiencyVo efficiencyVo) {
        Long areaId = searchVo.getChooseAreaId() != null ? searchVo.getChooseAreaId() : searchVo.getAreaId();
        String rate = jdbcTemplate.queryForObject("SELECT IFNULL(ROUND(100 * SUM(IFNULL(c.grade, 0) > 0) / COUNT(*), 2), 0) FROM company c"
                + " JOIN sys_area ca ON ca.id = c.area_id WHERE c.is_valid = 1 AND ? IN (ca.id, ca.province_id, ca.city_id, ca.area_id)",
                String.class, areaId);
        efficiencyVo.setRate1(rate);
        return efficiencyVo;
    }

    /** the number of valid companies in the search's area (all areas when none) that match the search */
    @Override
    public ComBusinessCountVo getBusinessStateComCount(GradeSearchV314 search) {
        List<Object> args = new ArrayList<>();
        String sql = "SELECT COUNT(*) FROM company c LEFT JOIN sys_area ca ON ca.id = c.area_id WHERE " + filter(search, args);
        if (search.getAreaId() != null) {
            sql += " AND ? IN (ca.id, ca.province_id, ca.city_id, ca.area_id, ca.street_id)";
            args.add(search.getAreaId());
        }
        ComBusinessCountVo vo = new ComBusinessCountVo();
        vo.setRegionId(search.getAreaId());
        vo.setTotalCount(jdbcTemplate.queryForObject(sql, Integer.class, args.toArray()));
        return vo;
    }

    /** the same number for each sub-area (regionId) of the search's area, for each province when none is given */
    @Override
    public List<ComBusinessCountVo> getBusinessStateComCountBatch(GradeSearchV314 search) {
        List<Object> args = new ArrayList<>();
        String sql = "SELECT s.id AS region_id, (SELECT COUNT(*) FROM company c JOIN sys_area ca ON ca.id = c.area_id WHERE "
                + filter(search, args) + " AND s.id IN (ca.id, ca.province_id, ca.city_id, ca.area_id, ca.street_id)) AS total_count"
                + " FROM sys_area s WHERE s.is_valid = 1 AND ";
        if (search.getAreaId() != null) {
            sql += "s.parent_id = ?";
            args.add(search.getAreaId());
        } else {
            sql += "s.level = 1";
        }
        return jdbcTemplate.query(sql + " ORDER BY s.id", (rs, i) -> {
            ComBusinessCountVo vo = new ComBusinessCountVo();
            vo.setRegionId(rs.getLong("region_id"));
            vo.setTotalCount(rs.getInt("total_count"));
            return vo;
        }, args.toArray());
    }

    /** the conditions of the search on company c but its area, their values added to args */
    private static String filter(GradeSearchV314 search, List<Object> args) {
        StringBuilder sql = new StringBuilder("c.is_valid = 1");
        if (search.getBusinessState() != null) {
            sql.append(" AND c.business_state = ?");
            args.add(search.getBusinessState());
        }
        if (search.getIsDec() != null) {
            sql.append(" AND IFNULL(c.is_dec, 0) = ?");
            args.add(search.getIsDec());
        }
        if (search.getGradeCreateDateStart() != null) {
            sql.append(" AND c.grade IS NOT NULL AND c.grade_create_date >= ?");
            args.add(search.getGradeCreateDateStart());
        }
        return sql.toString();
    }
}
