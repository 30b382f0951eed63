// Stand-in for the ZLB government gateway (single sign-on: ticket validation and user info), which 001_services calls.
package stubs.outside;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServletRequest;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * POST /restapi/prod/{service}/sso/servlet/simpleauth, a form with servicecode (the access key), method
 * (ticketValidation with st, getUserInfo with token), time (yyyyMMddHHmmss), sign = md5(servicecode + secret + time)
 * and datatype. The HMAC headers must sign "POST\npath\nquery\naccessKey\ndate\n" with the app's secret
 * (HmacSHA256, Base64), the date within 15 minutes. Answer: JSON with result "0" and the user's fields, or an error
 * code in result and errmsg. A validated ticket is used up; the user's token is kept for getUserInfo.
 */
@RestController
public class ZlbGatewayController {

    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    private final JdbcTemplate jdbc;
    private final ObjectMapper json = new ObjectMapper();

    public ZlbGatewayController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @PostMapping(value = "/restapi/prod/{service}/sso/servlet/simpleauth", produces = "application/json;charset=UTF-8")
    public ResponseEntity<Map<String, Object>> simpleauth(@PathVariable String service, HttpServletRequest request,
                                                          @RequestParam Map<String, String> form) throws JsonProcessingException {
        String accessKey = request.getHeader("X-BG-HMAC-ACCESS-KEY");
        List<String> secrets = jdbc.queryForList("SELECT app_secret FROM outside_zlb_app WHERE access_key = ?", String.class, accessKey);
        if (secrets.isEmpty() || !hmacValid(request, accessKey, secrets.get(0))) {
            return ResponseEntity.status(401).body(error("HMAC_AUTH_FAILED", "网关 HMAC 认证失败"));
        }
        String secret = secrets.get(0);
        String time = form.get("time");
        if (!accessKey.equals(form.get("servicecode")) || time == null
                || !DigestUtils.md5DigestAsHex((accessKey + secret + time).getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(form.get("sign"))) {
            return ResponseEntity.ok(error("6001", "签名错误"));
        }
        if ("ticketValidation".equals(form.get("method"))) {
            List<Map<String, Object>> rows = jdbc.queryForList("SELECT userid, token, data FROM outside_zlb_user WHERE ticket = ?", form.get("st"));
            if (rows.isEmpty()) {
                return ResponseEntity.ok(error("6501", "票据无效或已使用"));
            }
            jdbc.update("UPDATE outside_zlb_user SET ticket = NULL, update_time = NOW() WHERE userid = ?", rows.get(0).get("userid"));
            Map<String, Object> user = user(rows.get(0));
            Map<String, Object> answer = ok();
            answer.put("token", rows.get(0).get("token"));
            answer.put("userid", user.get("userid"));
            answer.put("loginname", user.get("loginname"));
            answer.put("username", user.get("username"));
            return ResponseEntity.ok(answer);
        }
        if ("getUserInfo".equals(form.get("method"))) {
            List<Map<String, Object>> rows = jdbc.queryForList("SELECT userid, data FROM outside_zlb_user WHERE token = ?", form.get("token"));
            if (rows.isEmpty()) {
                return ResponseEntity.ok(error("6502", "令牌无效"));
            }
            Map<String, Object> answer = ok();
            answer.putAll(user(rows.get(0)));
            return ResponseEntity.ok(answer);
        }
        return ResponseEntity.ok(error("6002", "不支持的方法: " + form.get("method")));
    }

    private boolean hmacValid(HttpServletRequest request, String accessKey, String secret) {
        String date = request.getHeader("X-BG-DATE-TIME");
        String signature = request.getHeader("X-BG-HMAC-SIGNATURE");
        if (date == null || signature == null || !"hmac-sha256".equals(request.getHeader("X-BG-HMAC-ALGORITHM"))) {
            return false;
        }
        try {
            if (Duration.between(ZonedDateTime.parse(date, HTTP_DATE.withZone(ZoneOffset.UTC)), ZonedDateTime.now()).abs().toMinutes() > 15) {
                return false;
            }
            String query = request.getQueryString() == null ? "" : request.getQueryString();
            String signing = request.getMethod() + "\n" + request.getRequestURI() + "\n" + query + "\n" + accessKey + "\n" + date + "\n";
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(signing.getBytes(StandardCharsets.UTF_8))).equals(signature);
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    private Map<String, Object> user(Map<String, Object> row) throws JsonProcessingException {
        Map<String, Object> user = json.readValue((String) row.get("data"), new TypeReference<LinkedHashMap<String, Object>>() {
        });
        user.put("userid", row.get("userid"));
        return user;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "0");
        answer.put("errmsg", "成功");
        return answer;
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", code);
        answer.put("errmsg", message);
        return answer;
    }
}
