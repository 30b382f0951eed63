// Stand-in for the IRS gateway: issues request secrets to known apps and serves the rows it holds per resource and key.
package stubs.outside;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every request is signed: sign = md5Hex(appKey + secret + requestTime), the secret being the app secret when
 * refreshing (GET /gateway/app/refreshTokenByKey) and a request secret it issued when calling a resource
 * (/gateway/api/{resourceCode}, the code may be empty). Answers {code, msg, datas}: "00" with the secrets, or with the
 * rows held for the resource and the request's key (the body's one key besides "type") as a JSON array text; "11" when
 * the request secret has expired (outside.irs.request-secret-seconds after it was issued); "14" when the sign fits no
 * secret of the app.
 */
@RestController
@RequestMapping("/gateway")
public class IrsGatewayController {

    private final JdbcTemplate jdbc;

    private final long secretSeconds;

    public IrsGatewayController(JdbcTemplate jdbc,
                                @Value("${outside.irs.request-secret-seconds:900}") long secretSeconds) {
        this.jdbc = jdbc;
        this.secretSeconds = secretSeconds;
    }

    @GetMapping("/app/refreshTokenByKey")
    public Map<String, Object> refresh(@RequestParam String appKey, @RequestParam String requestTime, @RequestParam String sign) {
        List<String> secrets = jdbc.queryForList("SELECT app_secret FROM outside_irs_app WHERE app_key = ?", String.class, appKey);
        if (secrets.isEmpty() || !md5Hex(appKey + secrets.get(0) + requestTime).equals(sign)) {
            return answer("14", "签名错误", null);
        }
        long now = System.currentTimeMillis();
        String requestSecret = UUID.randomUUID().toString().replace("-", "");
        long end = now + secretSeconds * 1000;
        jdbc.update("INSERT INTO outside_irs_secret (request_secret, app_key, end_time) VALUES (?, ?, ?)", requestSecret, appKey, end);
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("requestSecret", requestSecret);
        datas.put("requestSecretEndTime", end);
        datas.put("refreshSecret", UUID.randomUUID().toString().replace("-", ""));
        datas.put("refreshSecretEndTime", now + 2 * secretSeconds * 1000);
        return answer("00", "成功", datas);
    }

    @RequestMapping({"/api/{resourceCode}", "/api/"})
    public Map<String, Object> call(@PathVariable(required = false) String resourceCode, @RequestParam String appKey,
                                    @RequestParam String requestTime, @RequestParam String sign,
                                    @RequestBody(required = false) JsonNode body) throws Exception {
        List<Map<String, Object>> issued = jdbc.queryForList(
                "SELECT request_secret, end_time FROM outside_irs_secret WHERE app_key = ?", appKey);
        Map<String, Object> secret = issued.stream()
                .filter(s -> md5Hex(appKey + s.get("request_secret") + requestTime).equals(sign))
                .findFirst().orElse(null);
        if (secret == null) {
            return answer("14", "签名错误", null);
        }
        if (((Number) secret.get("end_time")).longValue() < System.currentTimeMillis()) {
            return answer("11", "请求密钥已过期", null);
        }
        String keyName = null;
        String keyValue = null;
        if (body != null) {
            for (Map.Entry<String, JsonNode> field : (Iterable<Map.Entry<String, JsonNode>>) body::fields) {
                if (!"type".equals(field.getKey())) {
                    keyName = field.getKey();
                    keyValue = field.getValue().asText();
                }
            }
        }
        List<String> rows = jdbc.queryForList("SELECT fields FROM outside_irs_row WHERE resource_code = ? AND key_name = ? "
                + "AND key_value = ? ORDER BY id", String.class, resourceCode == null ? "" : resourceCode, keyName, keyValue);
        return answer("00", "成功", "[" + String.join(",", rows) + "]");
    }

    static String md5Hex(String text) {
        try {
            return java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> answer(String code, String msg, Object datas) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("datas", datas);
        return answer;
    }
}
