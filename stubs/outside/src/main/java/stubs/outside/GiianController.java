// Stand-in for Giian's check-state update API (POST giian.url with {cdcId, cdcInfo, cdcState}).
package stubs.outside;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Keeps each update it receives in outside_giian_update and answers whether it took it: a body without cdcId is
 * refused.
 */
@RestController
public class GiianController {

    private final JdbcTemplate jdbc;

    private final ObjectMapper json = new ObjectMapper();

    public GiianController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @PostMapping("/giian/cdcUpdate")
    public Map<String, Object> cdcUpdate(@RequestBody String body) throws Exception {
        JsonNode update = json.readTree(body);
        String cdcId = update.path("cdcId").asText(null);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (cdcId == null || cdcId.isBlank()) {
            answer.put("code", 400);
            answer.put("msg", "cdcId missing");
            return answer;
        }
        jdbc.update("INSERT INTO outside_giian_update (cdc_id, cdc_info, cdc_state, body, received_at) VALUES (?, ?, ?, ?, NOW())",
                cdcId, update.path("cdcInfo").asText(null), update.path("cdcState").asText(null), body);
        answer.put("code", 200);
        answer.put("msg", "ok");
        return answer;
    }
}
