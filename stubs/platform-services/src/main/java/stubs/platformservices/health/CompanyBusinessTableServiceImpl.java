// Stand-in for the platform's company business statistics service, which no registry serves: figures from the MariaDB tables company, sys_area and reform_item_basic.
package stubs.platformservices.health;

import cn.belrilia.modules.health.company.service.ICompanyBusinessTableService;
import cn.belrilia.modules.health.param.CompanyBusinessTableParam;
import cn.belrilia.modules.health.supervise.model.keyFactory.RiskStateTable;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class CompanyBusinessTableServiceImpl implements ICompanyBusinessTableService {

    private final JdbcTemplate jdbcTemplate;

    /**
     * The cities (isCity) or counties (isCounty) below param's area, one page of rows: each area with its risk defusing
     * rate, the percentage (two decimals) of its companies with reform items whose items are all defused (status 3);
     * null where no company of the area has a reform item.
     */
    @Override
    public List<RiskStateTable> listDataByRiskStatTable(CompanyBusinessTableParam param) {
        int level = Boolean.TRUE.equals(param.getIsCity()) ? 2 : 3;
        int rows = param.getRows() == null ? 10 : param.getRows();
        int page = param.getPage() == null ? 1 : param.getPage();
        return jdbcTemplate.query("SELECT r.id AS area_id, ROUND(100 * SUM(t.defused) / COUNT(t.cid), 2) AS defuse_com_rate FROM sys_area r"
                        + " LEFT JOIN (SELECT i.cid, MIN(i.status = 3) AS defused, ca.id AS own_id, ca.city_id, ca.area_id FROM reform_item_basic i"
                        + " JOIN company c ON c.id = i.cid AND c.is_valid = 1 JOIN sys_area ca ON ca.id = c.area_id WHERE i.is_valid = 1"
                        + " GROUP BY i.cid, ca.id, ca.city_id, ca.area_id) t ON r.id IN (t.own_id, t.city_id, t.area_id)"
                        + " WHERE r.level = ? AND r.is_valid = 1 AND ? IN (r.parent_id, r.province_id, r.city_id)"
                        + " GROUP BY r.id ORDER BY r.id LIMIT ? OFFSET ?",
                new BeanPropertyRowMapper<>(RiskStateTable.class), level, param.getAreaId(), rows, (page - 1) * rows);
    }
}
