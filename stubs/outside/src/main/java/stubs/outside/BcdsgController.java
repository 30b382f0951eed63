// Stand-in for bcdsg's five-level organisation and village history APIs: HMAC-signed GETs answered from its rows.
package stubs.outside;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServletRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * GET /bcdsg/restapi/prod/{ic}/api/v1/{api} with code and orgName (both optional) answers Result{result, msg, datas}:
 * the rows of the api whose code equals code and whose organisation name contains orgName. The request must carry
 * X-BG-HMAC-ACCESS-KEY of a known key and X-BG-HMAC-SIGNATURE = Base64(HmacSHA256(secret, "GET\n" + path + "\n" +
 * sorted query + "\n" + access key + "\n" + X-BG-DATE-TIME + "\n")); otherwise result is false.
 */
@RestController
public class BcdsgController {

    private final JdbcTemplate jdbc;

    private final ObjectMapper mapper;

    public BcdsgController(JdbcTemplate jdbc, ObjectMapper mapper) {
        this.jdbc = jdbc;
        this.mapper = mapper;
    }

    @GetMapping("/bcdsg/restapi/prod/{ic}/api/v1/{api}")
    public Map<String, Object> rows(@PathVariable String ic, @PathVariable String api, HttpServletRequest request) throws Exception {
        Map<String, Object> answer = new LinkedHashMap<>();
        String accessKey = request.getHeader("X-BG-HMAC-ACCESS-KEY");
        List<String> secrets = jdbc.queryForList("SELECT secret_key FROM outside_bcdsg_key WHERE access_key = ?", String.class, accessKey);
        StringBuilder query = new StringBuilder();
        new TreeMap<>(request.getParameterMap()).forEach((k, v) -> query.append(query.length() == 0 ? "" : "&").append(k).append("=").append(v[0]));
        String signing = "GET\n" + request.getRequestURI() + "\n" + query + "\n" + accessKey + "\n" + request.getHeader("X-BG-DATE-TIME") + "\n";
        if (secrets.isEmpty() || !hmac(secrets.get(0), signing).equals(request.getHeader("X-BG-HMAC-SIGNATURE"))) {
            answer.put("result", false);
            answer.put("msg", "HMAC签名校验失败");
            return answer;
        }
        String code = request.getParameter("code");
        String orgName = request.getParameter("orgName");
        List<Object> datas = new ArrayList<>();
        for (String fields : jdbc.queryForList("SELECT fields FROM outside_bcdsg_row WHERE api = ? AND (? IS NULL OR code = ?) "
                + "AND (? IS NULL OR org_name LIKE CONCAT('%', ?, '%')) ORDER BY id", String.class, api, code, code, orgName, orgName)) {
            datas.add(mapper.readTree(fields));
        }
        answer.put("result", true);
        answer.put("msg", "success");
        answer.put("datas", datas);
        return answer;
    }

    private static String hmac(String secret, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
