/*
 * Serves an HTTP query endpoint on a loopback port chosen at start, answering from rows the test
 * stores per appKey. Each request's raw query is decoded into a map, and its queryPara is logged
 * in windows. The request is then checked against an MD5 signature built from the appKey's secret.
 * A valid request gets the rows whose LOAD_TIME falls in the requested window, sorted and cut to
 * one page. The answer is a JSON tree rooted at root.request with a header and body. rows, secrets
 * and windows are shared between the test thread and the server thread, and reset() empties all
 * three between tests.
 */
package cn.belrilia.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * The Wanda query API as the pull tasks call it, in the test's JVM: rows per appKey, filtered by LOAD_TIME
 * ("start,end" as date-times or days) and paged; a request signed with another secret gets no page count.
 */
final class WandaApiFake {

    /**
     * Secret used for any appKey that has no entry in secrets.
     */
    static final String SECRET = "YOUR_APP_SECRET";
    /**
     * Parses stored LOAD_TIME values and date-time window bounds; both must be written as
     * yyyy-MM-dd HH:mm:ss.
     */
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    /**
     * Values are copy-on-write lists, so the server thread can iterate a list while the test
     * thread replaces rows in it.
     */
    final Map<String, List<JSONObject>> rows = new ConcurrentHashMap<>();
    /**
     * Per-appKey secret; an entry here changes the signature that answer() expects from then on.
     */
    final Map<String, String> secrets = new ConcurrentHashMap<>();
    /** the queryPara of each request, per appKey, in order */
    final Map<String, List<String>> windows = new ConcurrentHashMap<>();

    /**
     * Binding to port 0 lets the system choose a free port, and url() reads the port back after
     * binding.
     */
    WandaApiFake() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Each request answers with status 200, even on a sign error; the outcome is carried in
        // the JSON header.
        server.createContext("/wdrc/dataQueryService", exchange -> {
            byte[] body = JSON.toJSONString(answer(query(exchange.getRequestURI().getRawQuery()))).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            // The fixed length has to be sent before the body is written; closing the stream below
            // then ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wdrc/dataQueryService";
    }

    /** puts (or replaces by ID) a row of a data kind */
    void put(String appKey, String id, String loadTime, Object... keyValues) {
        // keyValues alternate field name and value, so field names sit at even indexes. A key
        // equal to ID or LOAD_TIME overwrites the value set here.
        JSONObject row = new JSONObject();
        row.put("ID", id);
        row.put("LOAD_TIME", loadTime);
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        List<JSONObject> list = rows.computeIfAbsent(appKey, k -> new CopyOnWriteArrayList<>());
        // A row with the same ID is removed first, so a put replaces it. The new row goes to the
        // end of the list, which is harmless because answer() sorts.
        list.removeIf(r -> id.equals(r.getString("ID")));
        list.add(row);
    }

    void reset() {
        rows.clear();
        secrets.clear();
        windows.clear();
    }

    private Map<String, Object> answer(Map<String, String> q) {
        String appKey = q.get("appKey");
        Map<String, Object> header = new HashMap<>();
        Map<String, Object> request = new HashMap<>();
        request.put("header", header);
        // The queryPara is logged before the sign check, so a rejected request still appears in
        // windows; an absent one is logged as an empty string.
        windows.computeIfAbsent(appKey, k -> new CopyOnWriteArrayList<>()).add(q.getOrDefault("queryPara", ""));
        // Expected sign is md5Hex(appKey + strSysDatetime + secret); a missing strSysDatetime
        // joins as the text null.
        String sign = DigestUtils.md5Hex(appKey + q.get("strSysDatetime") + secrets.getOrDefault(appKey, SECRET));
        // On a mismatch the header holds only msg, with no pageSum and no body.
        if (!sign.equals(q.get("sign"))) {
            header.put("msg", "sign error");
            return Map.of("root", Map.of("request", request));
        }
        List<JSONObject> selected = new ArrayList<>();
        // An absent or blank queryPara selects every row; otherwise the window is the LOAD_TIME
        // field of the queryPara JSON, written as start,end.
        String window = q.get("queryPara") == null || q.get("queryPara").isBlank() ? null
                : JSON.parseObject(q.get("queryPara")).getString("LOAD_TIME");
        for (JSONObject row : rows.getOrDefault(appKey, List.of())) {
            LocalDateTime t = LocalDateTime.parse(row.getString("LOAD_TIME"), DATE_TIME);
            // Both ends are inclusive. For example, the window 20240801,20240801 keeps a row at
            // 2024-08-01 23:59:59.
            if (window == null || (!t.isBefore(bound(window.split(",")[0], false)) && !t.isAfter(bound(window.split(",")[1], true)))) {
                selected.add(row);
            }
        }
        // Text order matches time order here because every LOAD_TIME has the same fixed-width
        // format; ID breaks ties, so paging is repeatable.
        selected.sort(Comparator.comparing((JSONObject r) -> r.getString("LOAD_TIME")).thenComparing(r -> r.getString("ID")));
        int size = Integer.parseInt(q.getOrDefault("pageSize", "1000"));
        int page = Integer.parseInt(q.getOrDefault("pageNum", "1"));
        // pageSum is the ceiling of rows over page size; 3 rows at size 2 gives (3 + 1) / 2 = 2,
        // and no rows gives 0.
        header.put("pageSum", String.valueOf((selected.size() + size - 1) / size));
        // Both ends are clamped to the list size; with 3 rows at size 2, page 2 covers 2 to 3 and
        // page 5 is empty.
        List<JSONObject> data = selected.subList(Math.min((page - 1) * size, selected.size()), Math.min(page * size, selected.size()));
        request.put("body", Map.of("dataList", Map.of("data", data)));
        return Map.of("root", Map.of("request", request));
    }

    /**
     * Eight characters mark a day; as an end it becomes the next midnight less 1000 ns,
     * 23:59:59.999999 of that day.
     */
    private static LocalDateTime bound(String text, boolean end) {
        if (text.length() == 8) {
            LocalDate day = LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE);
            return end ? day.plusDays(1).atStartOfDay().minusNanos(1000) : day.atStartOfDay();
        }
        return LocalDateTime.parse(text, DATE_TIME);
    }

    /**
     * A request without a query string gives null. Each pair splits at its first =, and only the
     * value is URL-decoded.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
