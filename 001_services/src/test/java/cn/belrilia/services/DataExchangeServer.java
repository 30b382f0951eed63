/*
 * Gives tests a fake data-exchange endpoint: the constructor starts the server, url() gives the
 * address to configure, and close() stops it. Tests fill tables before a call and read requests
 * after. The handler runs on the server's own thread, which is why the request list and the
 * unreadable-page flag are thread-safe or volatile.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The data-exchange API in the test: POST form (username, password, applyNo, page, tableNameEn, queryCondition),
 * answering {success, value:{totalPages, currentPage, data}} from the rows put in per table, two to a page.
 * Requests are kept so a test can read what the program sent; the queryCondition is not applied. A page set as
 * unreadablePage is answered with a body that is not JSON.
 */
public class DataExchangeServer implements AutoCloseable {

    /**
     * With 5 rows this gives (5+1)/2 = 3 pages: two rows, two rows, one row.
     */
    public static final int PAGE_SIZE = 2;

    /**
     * Keyed by tableNameEn; tests add rows here before the program pulls.
     */
    public final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /**
     * Copy-on-write because the handler thread appends while the test thread reads.
     */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a value the test sets is seen by the handler thread.
     */
    public volatile String unreadablePage;
    private final HttpServer server;

    public DataExchangeServer() {
        try {
            // Port 0 makes the system pick a free port; url() reads it back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/api", exchange -> {
            Map<String, String> form = new HashMap<>();
            // Each pair splits on its first '=' only; a key with no '=' maps to "".
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            requests.add(form);
            JSONObject answer = new JSONObject();
            // Any username but test-user gets success false with a message and no value.
            if (!"test-user".equals(form.get("username"))) {
                answer.put("success", false);
                answer.put("exceptionContent", "用户名错误");
            } else {
                // An unknown table answers as empty: totalPages 0 and an empty data list.
                List<Map<String, Object>> rows = tables.getOrDefault(form.get("tableNameEn"), new ArrayList<>());
                int page = Integer.parseInt(form.get("page"));
                JSONObject value = new JSONObject();
                value.put("totalPages", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                value.put("currentPage", page);
                // Page 3 of 5 rows takes subList(4, 5); a page past the end clamps both bounds to
                // the size and gives an empty list. Pages start at 1: page 0 would give a negative
                // start.
                value.put("data", rows.subList(Math.min((page - 1) * PAGE_SIZE, rows.size()), Math.min(page * PAGE_SIZE, rows.size())));
                answer.put("success", true);
                answer.put("value", value);
            }
            // Checked after the answer is built, so the unreadable page replaces even a success
            // answer.
            byte[] body = (form.get("page").equals(unreadablePage) ? "<html>502</html>" : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        // The /api context matches by prefix, so this longer path reaches the same handler.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/sj/sjxf";
    }

    @Override
    public void close() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }
}
