// Stand-in for the platform's staff certificate service, which no registry serves: figures from the MariaDB tables certificate_staff_detail, staff_info, company and sys_area.
package stubs.platformservices.health;

import cn.belrilia.modules.health.service.work.certificate.ICertificateStaffDetailService;
import cn.belrilia.modules.health.supervise.model.home.v3223.homeIndex.HomeEnergyEfficiencyVo;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class CertificateStaffDetailServiceImpl implements ICertificateStaffDetailService {

    private final JdbcTemplate jdbcTemplate;

    /**
     * efficiencyVo with rate3 set: the percentage (two decimals) of the staff on post (work status 1) of the chosen
     * area's valid companies (the search's area when none is chosen) that hold a valid, unexpired certificate (a
     * company's certified staff: its distinct certificate holders, at most its staff on post); "0" without staff.
     */
    @Override
    public HomeEnergyEfficiencyVo getCertificateRate(HomeIndexSearchVo searchVo, HomeEnergyEfficiencyVo efficiencyVo) {
        Long areaId = searchVo.getChooseAreaId() != null ? searchVo.getChooseAreaId() : searchVo.getAreaId();
        Map<String, Object> counts = jdbcTemplate.queryForMap("SELECT IFNULL(SUM(LEAST(IFNULL(k.certified, 0), s.staff)), 0) AS certified,"
                + " IFNULL(SUM(s.staff), 0) AS staff FROM (SELECT x.cid, COUNT(*) AS staff FROM staff_info x JOIN company c ON c.id = x.cid"
                + " AND c.is_valid = 1 JOIN sys_area ca ON ca.id = c.area_id WHERE x.is_valid = 1 AND x.work_status = 1"
                + " AND ? IN (ca.id, ca.province_id, ca.city_id, ca.area_id) GROUP BY x.cid) s LEFT JOIN (SELECT cid,"
                + " COUNT(DISTINCT staff_name) AS certified FROM certificate_staff_detail WHERE is_valid = 1"
                + " AND (validity_date IS NULL OR validity_date >= CURDATE()) GROUP BY cid) k ON k.cid = s.cid", areaId);
        long certified = ((Number) counts.get("certified")).longValue();
        long staff = ((Number) counts.get("staff")).longValue();
        efficiencyVo.setRate3(staff == 0 ? "0" : BigDecimal.valueOf(100 * certified).divide(BigDecimal.valueOf(staff), 2, RoundingMode.HALF_UP).toString());
        return efficiencyVo;
    }
}
