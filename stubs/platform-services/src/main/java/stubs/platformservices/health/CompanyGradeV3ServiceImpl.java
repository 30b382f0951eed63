// Stand-in for the platform's company grading (v3) service, which no registry serves: figures from the MariaDB tables company and sys_area.
package stubs.platformservices.health;

import cn.belrilia.modules.health.vo.base.company.gradev3.ComBusinessCountVo;
import cn.belrilia.modules.health.vo.base.company.gradev3.GradeSearchV314;
import cn.belrilia.modules.health.supervise.model.home.v3223.homeIndex.HomeEnergyEfficiencyVo;
import cn.belrilia.modules.health.supervise.service.company.grade.ICompanyGradeV3Service;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;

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

    @Override
    public ComBusinessCountVo getBusinessStateComCount(GradeSearchV314 search) {
        throw new UnsupportedOperationException("getBusinessStateComCount is not stood in");
    }

    @Override
    public List<ComBusinessCountVo> getBusinessStateComCountBatch(GradeSearchV314 search) {
        throw new UnsupportedOperationException("getBusinessStateComCountBatch is not stood in");
    }
}
