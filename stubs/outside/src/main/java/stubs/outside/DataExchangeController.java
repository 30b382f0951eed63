// Stand-in for the data-exchange API of the supervision system and of Chuangde (form POST, pages of a table's rows).
package stubs.outside;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * POST /xnrh-sjjhpt/api/sj/sjxf with username, password, applyNo, page (1-based), tableNameEn and queryCondition
 * ({"update_time":"yyyy-MM-dd,yyyy-MM-dd"}, both days included; empty for every row). The rows are those of the
 * table outside_data_exchange with that table name, ordered by update time, data-exchange.page-size to a page.
 */
@RestController
public class DataExchangeController {

    private static final Set<String> TABLES = Set.of("za_yrdw_jbxx_xzcf", "za_yrdw_jbxx_ssj", "za_yrdw_jbxx_jdxx", "xtgl_wsjdjg", "area");

    private final JdbcTemplate jdbc;
    private final ObjectMapper json = new ObjectMapper();

    @Value("${data-exchange.username}")
    private String username;
    @Value("${data-exchange.password}")
    private String password;
    @Value("${data-exchange.apply-no}")
    private String applyNo;
    @Value("${data-exchange.page-size}")
    private int pageSize;

    public DataExchangeController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @PostMapping("/xnrh-sjjhpt/api/sj/sjxf")
    public ObjectNode query(@RequestParam(required = false) String username, @RequestParam(required = false) String password,
                            @RequestParam(required = false) String applyNo, @RequestParam(defaultValue = "1") int page,
                            @RequestParam(required = false) String tableNameEn,
                            @RequestParam(required = false) String queryCondition) throws Exception {
        if (!Objects.equals(username, this.username) || !Objects.equals(password, this.password)
                || !Objects.equals(applyNo, this.applyNo)) {
            return fail("401", "用户名、密码或申请编号错误");
        }
        if (!TABLES.contains(tableNameEn)) {
            return fail("404", "未开放的表：" + tableNameEn);
        }
        StringBuilder where = new StringBuilder(" WHERE table_name_en = ?");
        List<Object> args = new ArrayList<>();
        args.add(tableNameEn);
        if (queryCondition != null && !queryCondition.isBlank()) {
            JsonNode condition;
            try {
                condition = json.readTree(queryCondition);
            } catch (Exception e) {
                return fail("400", "queryCondition 不是 JSON");
            }
            JsonNode updateTime = condition.get("update_time");
            if (updateTime != null) {
                String[] range = updateTime.asText().split(",");
                if (range.length != 2) {
                    return fail("400", "update_time 应为 开始日期,结束日期");
                }
                where.append(" AND update_time >= ? AND update_time < ?");
                args.add(LocalDate.parse(range[0].trim()).atStartOfDay());
                args.add(LocalDate.parse(range[1].trim()).plusDays(1).atStartOfDay());
            }
        }
        long total = jdbc.queryForObject("SELECT COUNT(*) FROM outside_data_exchange" + where, Long.class, args.toArray());
        long totalPages = (total + pageSize - 1) / pageSize;
        args.add(pageSize);
        args.add((long) (Math.max(page, 1) - 1) * pageSize);
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT data FROM outside_data_exchange" + where
                + " ORDER BY update_time, id LIMIT ? OFFSET ?", args.toArray());
        ArrayNode data = json.createArrayNode();
        for (Map<String, Object> row : rows) {
            data.add(json.readTree((String) row.get("data")));
        }
        ObjectNode result = json.createObjectNode();
        result.put("success", true);
        ObjectNode value = result.putObject("value");
        value.put("totalPages", totalPages);
        value.put("currentPage", page);
        value.set("data", data);
        return result;
    }

    private ObjectNode fail(String errorCode, String content) {
        ObjectNode result = json.createObjectNode();
        result.put("success", false);
        result.put("errorCode", errorCode);
        result.put("exceptionContent", content);
        return result;
    }
}
