package cn.belrilia.services;

import com.sun.net.httpserver.HttpServer;
import com.xxl.job.core.context.XxlJobContext;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * WandaData as its context joins it, on the MariaDB and Redis of scripts/services.sh, with the platform tables of
 * stubs/platform-services' schema. No registry, no xxl-job executor: a handler is called with the job context the
 * executor would set. The outside servers (Chuangde, the IRS gateway, bcdsg) are one HTTP server of the test whose
 * answers each test sets per path.
 */
@SpringBootTest(classes = WandaDataApplication.class, properties = {
        "xxljob.switch=off",
        "dubbo.registry.address=N/A",
        "dubbo.consumer.scope=local",
        "chuangde.enabled=true",
        "spring.sql.init.schema-locations=classpath:db/schema.sql,file:../stubs/platform-services/src/main/resources/db/schema.sql,file:../001_services/src/main/resources/db/schema.sql"
})
@AutoConfigureMockMvc
abstract class RiskIrsJobsTestBase {

    static final int DUBBO_PORT = freePort();

    /** the answer of the outside server per path, from the request: "signed" when HMAC-signed, the query, the body (one a line) */
    static final Map<String, Function<String, String>> OUTSIDE = new ConcurrentHashMap<>();

    static final HttpServer SERVER = outsideServer();

    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) {
        String base = "http://127.0.0.1:" + SERVER.getAddress().getPort();
        registry.add("dubbo.protocol.port", () -> DUBBO_PORT);
        registry.add("chuangde.riskPushUrl", () -> base + "/chuangde/riskPush");
        registry.add("chuangde.riskFeedbackUrl", () -> base + "/chuangde/riskFeedback");
        registry.add("chuangde.riskFeedbackCheckUrl", () -> base + "/chuangde/riskFeedbackCheck");
        registry.add("irs.gateway.url", () -> base + "/gateway");
        registry.add("irs.bcdsg.five-level-org-url", () -> base + "/bcdsg/getFiveLevelOrg");
        registry.add("irs.bcdsg.village-history-url", () -> base + "/bcdsg/getVillageHis");
    }

    @Autowired
    JdbcTemplate jdbc;

    @AfterEach
    void clearJobContext() {
        XxlJobContext.setXxlJobContext(null);
        OUTSIDE.clear();
    }

    /** runs the handler as the executor runs a job with this parameter */
    JobRun run(String param, Runnable handler) {
        try {
            Path log = Files.createTempFile("wandadata-job", ".log");
            XxlJobContext context = new XxlJobContext(1, param, log.toString(), 0, 1);
            XxlJobContext.setXxlJobContext(context);
            handler.run();
            return new JobRun(context.getHandleCode(), context.getHandleMsg(), Files.readString(log, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    record JobRun(int handleCode, String handleMsg, String log) {
    }

    /** puts a stand-in in place of a field (a platform service reference) of a bean */
    static void replace(Object bean, String field, Object value) {
        ReflectionTestUtils.setField((Object) AopTestUtils.getUltimateTargetObject(bean), field, value);
    }

    private static HttpServer outsideServer() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                Function<String, String> answer = OUTSIDE.get(path);
                String headers = exchange.getRequestHeaders().containsKey("X-BG-HMAC-SIGNATURE") ? "signed\n" : "";
                byte[] out = (answer == null ? "" : answer.apply(headers + (query == null ? "" : query) + "\n" + body)).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
