// Stand-in for Chuangde's risk platform: receives risk clues, answers their handling status and law-enforcement feedback.
package stubs.outside;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * riskPush keeps each clue of {"list":[...]} (a clue already held under its uniqueId is replaced) and answers per
 * clue "success", or "fail" with the reason when a required field is missing or the credit code is malformed.
 * riskFeedbackCheck and riskFeedback answer the status and the feedback held for {"uniqueId"}; the law-enforcement
 * side records them with feedback ({"uniqueId", "status", "feedback": {...}}). A new clue's status is 待质控.
 */
@RestController
@RequestMapping("/chuangde")
public class ChuangdeController {

    static final String NO_FEEDBACK = "该唯一标识对应执法结果记录为空!";

    private static final String[] REQUIRED = {"uniqueId", "systemId", "ruleId", "riskContent", "regionCode", "orgcode", "riskDate"};

    private final JdbcTemplate jdbc;

    private final ObjectMapper mapper;

    public ChuangdeController(JdbcTemplate jdbc, ObjectMapper mapper) {
        this.jdbc = jdbc;
        this.mapper = mapper;
    }

    @PostMapping("/riskPush")
    public Map<String, Object> riskPush(@RequestBody JsonNode body) throws Exception {
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonNode list = body.get("list");
        if (list == null || !list.isArray()) {
            answer.put("success", "false");
            answer.put("error", "list is required");
            answer.put("exceptionContent", "请求体缺少list");
            return answer;
        }
        List<Map<String, String>> value = new ArrayList<>();
        for (JsonNode clue : list) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("uniqueId", clue.path("uniqueId").asText(null));
            String reason = refusal(clue);
            if (reason == null) {
                jdbc.update("INSERT INTO outside_chuangde_risk (unique_id, fields, status, received_at, updated_at) "
                        + "VALUES (?, ?, '待质控', NOW(), NOW()) ON DUPLICATE KEY UPDATE fields = VALUES(fields), updated_at = NOW()",
                        clue.path("uniqueId").asText(), mapper.writeValueAsString(clue));
                item.put("status", "success");
            } else {
                item.put("status", "fail");
                item.put("message", reason);
            }
            value.add(item);
        }
        answer.put("success", "true");
        answer.put("value", value);
        return answer;
    }

    /** why the platform refuses a clue, null when it takes it */
    static String refusal(JsonNode clue) {
        for (String field : REQUIRED) {
            if (clue.path(field).asText("").isBlank()) {
                return field + "不能为空";
            }
        }
        if (clue.path("objectType").asInt() == 2 && !clue.path("creditCode").asText("").matches("[0-9A-Z]{18}")) {
            return "统一社会信用代码格式错误";
        }
        return null;
    }

    @PostMapping("/riskFeedbackCheck")
    public Map<String, Object> riskFeedbackCheck(@RequestBody JsonNode body) {
        Map<String, Object> answer = new LinkedHashMap<>();
        List<String> status = jdbc.queryForList("SELECT status FROM outside_chuangde_risk WHERE unique_id = ?",
                String.class, body.path("uniqueId").asText());
        if (status.isEmpty()) {
            answer.put("success", false);
            answer.put("error", "唯一标识不存在");
            return answer;
        }
        answer.put("success", true);
        answer.put("value", Map.of("status", status.get(0)));
        return answer;
    }

    @PostMapping("/riskFeedback")
    public Map<String, Object> riskFeedback(@RequestBody JsonNode body) {
        Map<String, Object> answer = new LinkedHashMap<>();
        List<String> feedback = jdbc.query("SELECT feedback FROM outside_chuangde_risk WHERE unique_id = ?",
                (rs, i) -> rs.getString(1), body.path("uniqueId").asText());
        if (feedback.isEmpty()) {
            answer.put("success", false);
            answer.put("value", Map.of("data", NO_FEEDBACK));
            return answer;
        }
        answer.put("success", true);
        answer.put("value", Map.of("data", feedback.get(0) == null ? NO_FEEDBACK : feedback.get(0)));
        return answer;
    }

    /** the law-enforcement side: records the status and the feedback of a clue it holds */
    @PostMapping("/feedback")
    public Map<String, Object> feedback(@RequestBody JsonNode body) throws Exception {
        String uniqueId = body.path("uniqueId").asText();
        JsonNode feedback = body.get("feedback");
        String data = null;
        if (feedback != null && feedback.isObject()) {
            ((ObjectNode) feedback).put("uniqueId", uniqueId);
            data = mapper.writeValueAsString(feedback);
        }
        int rows = jdbc.update("UPDATE outside_chuangde_risk SET status = COALESCE(?, status), feedback = COALESCE(?, feedback), "
                + "updated_at = NOW() WHERE unique_id = ?", body.path("status").asText(null), data, uniqueId);
        return Map.of("success", rows > 0);
    }
}
