// Stand-in for the Wanda data warehouse's query API (GET /wdrc/dataQueryService), which 003_services pulls from.
package stubs.outside;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Serves the rows of one data kind (appKey) from outside_wanda_data, filtered by LOAD_TIME and paged, to a caller
 * whose sign is md5(appKey + strSysDatetime + appSecret) with the secret kept for the appKey in outside_wanda_app.
 * Answer: root.request.header (pageSum, records) and root.request.body.dataList.data (the rows' upper-case keys).
 */
@RestController
public class WandaQueryController {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final JdbcTemplate jdbc;
    private final ObjectMapper json = new ObjectMapper();

    public WandaQueryController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @GetMapping(value = "/wdrc/dataQueryService", produces = "application/json;charset=UTF-8")
    public Map<String, Object> query(@RequestParam(required = false) String appKey,
                                     @RequestParam(required = false) String strSysDatetime,
                                     @RequestParam(required = false) String pageNum,
                                     @RequestParam(required = false) String pageSize,
                                     @RequestParam(required = false) String queryPara,
                                     @RequestParam(required = false) String sign) throws JsonProcessingException {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("msgId", UUID.randomUUID().toString());
        header.put("resourceId", appKey);
        header.put("action", "query");
        header.put("sendTime", LocalDateTime.now().format(DATE_TIME));
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("header", header);

        List<String> secrets = jdbc.queryForList("SELECT app_secret FROM outside_wanda_app WHERE app_key = ?",
                String.class, appKey);
        if (secrets.isEmpty() || strSysDatetime == null || sign == null
                || !sign.equalsIgnoreCase(DigestUtils.md5DigestAsHex((appKey + strSysDatetime + secrets.get(0)).getBytes()))) {
            header.put("code", "401");
            header.put("msg", secrets.isEmpty() ? "unknown appKey" : "sign error");
            return Map.of("root", Map.of("request", request));
        }
        int size = parsePositive(pageSize, 1000);
        int page = parsePositive(pageNum, 1);

        StringBuilder where = new StringBuilder(" WHERE app_key = ?");
        List<Object> args = new java.util.ArrayList<>(List.of(appKey));
        String window = null;
        if (queryPara != null && !queryPara.isBlank()) {
            JsonNode loadTime = json.readTree(queryPara).get("LOAD_TIME");
            window = loadTime == null ? null : loadTime.asText();
        }
        if (window != null && window.contains(",")) {
            String[] bounds = window.split(",", 2);
            // a day bound (yyyyMMdd) takes in the whole day; a date-time bound is taken as given
            args.add(parseBound(bounds[0].trim(), false));
            args.add(parseBound(bounds[1].trim(), true));
            where.append(" AND load_time >= ? AND load_time <= ?");
        }
        Integer records = jdbc.queryForObject("SELECT COUNT(*) FROM outside_wanda_data" + where, Integer.class,
                args.toArray());
        args.add(size);
        args.add((page - 1) * size);
        List<String> rows = jdbc.queryForList("SELECT data FROM outside_wanda_data" + where
                + " ORDER BY load_time, row_id LIMIT ? OFFSET ?", String.class, args.toArray());
        List<JsonNode> data = new java.util.ArrayList<>();
        for (String row : rows) {
            data.add(json.readTree(row));
        }
        header.put("code", "200");
        header.put("records", String.valueOf(records));
        header.put("pageSum", String.valueOf((records + size - 1) / size));
        request.put("body", Map.of("dataList", Map.of("data", data)));
        return Map.of("root", Map.of("request", request));
    }

    private static LocalDateTime parseBound(String text, boolean end) {
        if (text.length() == 8) {
            LocalDate day = LocalDate.parse(text, DAY);
            return end ? day.plusDays(1).atStartOfDay().minusNanos(1000) : day.atStartOfDay();
        }
        return LocalDateTime.parse(text.length() == 10 ? text + " 00:00:00" : text, DATE_TIME);
    }

    private static int parsePositive(String text, int otherwise) {
        try {
            int value = Integer.parseInt(text);
            return value > 0 ? value : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
