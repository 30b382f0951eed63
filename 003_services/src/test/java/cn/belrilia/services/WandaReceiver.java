/*
 * Runs one JDK HttpServer that answers three kinds of request on a single context, dispatching by
 * path prefix, and records what it receives for the tests to inspect. Tests put rows for the query
 * API into data before a job runs; pushed rows and Giian bodies collect in rows and giian, and
 * CHECK_ID values added to refuse make matching rows fail. Every answer has status 200, so a
 * refused push shows only inside the reply body. The collections are concurrent because handlers
 * run on the server's thread while tests read them.
 */
package cn.belrilia.services;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.web.util.HtmlUtils;

/**
 * Wanda and Giian in the tests, on a free local port: Wanda's query API (GET /wdrc/dataQueryService, serving the rows
 * of {@link #data} by appKey, LOAD_TIME window (date-times or days) and page), its dataReceiveService (SOAP, any other path but /giian) and
 * Giian's update API (/giian). It keeps what it gets; a pushed row fails when it has no key, when all its fields in
 * capitals other than the key and ID are empty, or when its CHECK_ID is one of {@link #refuse}.
 */
class WandaReceiver {

    /**
     * One pushed row: the request path, appKey from arg0, operation from arg2, the value of the
     * field named by arg3, whether it was accepted, and all its elements by tag name.
     */
    record Row(String path, String appKey, String operation, String key, boolean ok, Map<String, String> fields) {
    }

    final List<Row> rows = new CopyOnWriteArrayList<>();

    final List<String> giian = new CopyOnWriteArrayList<>();

    /**
     * appKey to its rows; each row needs a LOAD_TIME value, whose text is compared and sorted as a
     * string.
     */
    final Map<String, List<Map<String, Object>>> data = new java.util.concurrent.ConcurrentHashMap<>();

    final java.util.Set<String> refuse = java.util.concurrent.ConcurrentHashMap.newKeySet();

    final HttpServer server;

    WandaReceiver() {
        try {
            // Port 0 lets the system pick a free port; url reports the one actually bound.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            // /giian is tested first, then /wdrc, and anything else counts as a push, so push
            // paths such as /test or /prod both land here.
            String reply = path.startsWith("/giian") ? giian(body)
                    : path.startsWith("/wdrc") ? query(exchange.getRequestURI().getRawQuery()) : receive(path, body);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", path.startsWith("/giian") ? "application/json" : "text/xml;charset=UTF-8");
            // Always 200, with the reply's exact byte length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    List<Row> rows(String appKey) {
        // A filtered snapshot in arrival order.
        return rows.stream().filter(r -> r.appKey().equals(appKey)).toList();
    }

    /** the rows of one appKey whose LOAD_TIME is in the queryPara window, one page of them, in load order */
    private String query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        // Values are URL-decoded, then decoded again when a % remains, so a doubly encoded
        // queryPara is read as well.
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            params.put(kv[0], value.contains("%") ? java.net.URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
        }
        // Looks for "LOAD_TIME":"from,to" in queryPara; without it, the bounds "" and "9999"
        // enclose every date-time text and all rows pass.
        Matcher window = Pattern.compile("\"LOAD_TIME\":\"([^,]*),([^\"]*)\"").matcher(params.getOrDefault("queryPara", ""));
        boolean bounded = window.find();
        String from = bounded ? day(window.group(1), " 00:00:00") : "";
        String to = bounded ? day(window.group(2), " 23:59:59") : "9999";
        // Comparing as text works because both bounds and LOAD_TIME share the yyyy-MM-dd HH:mm:ss
        // layout.
        List<Map<String, Object>> rows = data.getOrDefault(params.get("appKey"), List.of()).stream()
                .filter(r -> r.get("LOAD_TIME").toString().compareTo(from) >= 0 && r.get("LOAD_TIME").toString().compareTo(to) <= 0)
                .sorted(java.util.Comparator.comparing(r -> r.get("LOAD_TIME").toString())).toList();
        int size = Integer.parseInt(params.getOrDefault("pageSize", "1000"));
        int page = Integer.parseInt(params.getOrDefault("pageNum", "1"));
        // Example: 1500 rows, pageSize 1000 and pageNum 2 give rows 1000 to 1499 and pageSum (1500
        // + 999) / 1000 = 2; a page past the end clamps to an empty list.
        List<Map<String, Object>> pageRows = rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
        return com.alibaba.fastjson2.JSON.toJSONString(Map.of("root", Map.of("request", Map.of(
                "header", Map.of("pageSum", (rows.size() + size - 1) / size, "records", rows.size()),
                "body", Map.of("dataList", Map.of("data", pageRows))))));
    }

    /** a day bound (yyyyMMdd) as the time at which it starts or ends; a date-time bound as it is */
    private static String day(String bound, String time) {
        // Example: 20240501 as an end bound gives 2024-05-01 23:59:59.
        return bound.matches("\\d{8}") ? bound.substring(0, 4) + "-" + bound.substring(4, 6) + "-" + bound.substring(6) + time : bound;
    }

    private String giian(String body) {
        giian.add(body);
        return "{\"code\":200}";
    }

    private String receive(String path, String envelope) {
        // Finds each SOAP arg by tag and HTML-unescapes it, as the data XML arrives escaped inside
        // arg5.
        String[] arg = new String[9];
        for (int i = 0; i < 9; i++) {
            Matcher m = Pattern.compile("<arg" + i + ">(.*?)</arg" + i + ">", Pattern.DOTALL).matcher(envelope);
            arg[i] = m.find() ? HtmlUtils.htmlUnescape(m.group(1)) : null;
        }
        List<String> succ = new ArrayList<>();
        List<String> fail = new ArrayList<>();
        Matcher data = Pattern.compile("<data>(.*?)</data>", Pattern.DOTALL).matcher(arg[5] == null ? "" : arg[5]);
        while (data.find()) {
            Map<String, String> fields = new LinkedHashMap<>();
            // A self-closing element counts as an empty field.
            Matcher f = Pattern.compile("<(\\w+)(?:/>|>(.*?)</\\1>)", Pattern.DOTALL).matcher(data.group(1));
            while (f.find()) {
                fields.put(f.group(1), f.group(2) == null ? "" : f.group(2));
            }
            String key = fields.get(arg[3]);
            // Accepted when the key is present and non-empty, CHECK_ID is not refused, and either
            // no upper-case field besides the key and ID exists or one of them has a value; so a
            // row of only ID and key passes, while a row whose only other field is an empty NAME
            // fails.
            boolean ok = key != null && !key.isEmpty() && !(fields.get("CHECK_ID") != null && refuse.contains(fields.get("CHECK_ID"))) && (fields.entrySet().stream()
                    .noneMatch(e -> e.getKey().matches("[A-Z0-9_]+") && !e.getKey().equals(arg[3]) && !e.getKey().equals("ID"))
                    || fields.entrySet().stream().anyMatch(e -> e.getKey().matches("[A-Z0-9_]+") && !e.getKey().equals(arg[3])
                    && !e.getKey().equals("ID") && !e.getValue().isEmpty()));
            rows.add(new Row(path, arg[0], arg[2], key, ok, fields));
            (ok ? succ : fail).add(arg[3] + ":" + key);
        }
        // Code 500 once any row fails; succeKeys is the list's toString, "[K:1, K:2]" with spaces,
        // while failKeys are joined with bare commas.
        String reply = "<root><response><code>" + (fail.isEmpty() ? "200" : "500") + "</code><report><succCount>" + succ.size()
                + "</succCount><succeKeys>" + succ + "</succeKeys><failCount>" + fail.size() + "</failCount><failKeys>["
                + String.join(",", fail) + "]</failKeys></report></response></root>";
        // The report goes, escaped, inside the return element of a dataReceiveServiceResponse.
        return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns2:dataReceiveServiceResponse xmlns:ns2=\"http://ws.databus.wondersgroup.com/\"><return>"
                + HtmlUtils.htmlEscape(reply) + "</return></ns2:dataReceiveServiceResponse></soap:Body></soap:Envelope>";
    }
}
