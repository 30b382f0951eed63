package cn.belrilia.services.onlinemonitoring;

import cn.belrilia.services.OnlineMonitoringApplication;

import com.jayway.jsonpath.JsonPath;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * OnlineMonitoring as its context joins it, served on a free port (Shiro's filter chain included), on the MariaDB and Redis of
 * scripts/services.sh, with the platform's tables (the platform stand-in's schema) and 003's health-card tables. No
 * registry: the platform services an endpoint calls are set on its bean by {@link #use}. Test rows use ids starting
 * with 9139: client 9139001 (areas 913960 and 913970) reports for company 9139101 (area 913960101) and hospital
 * 9139201 (area 913970); company 9139102 (area 913980) lies outside its areas.
 */
@SpringBootTest(classes = OnlineMonitoringApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "xxljob.switch=off",
        "dubbo.registry.address=N/A",
        "dubbo.consumer.scope=local",
        "spring.sql.init.schema-locations=classpath:db/schema.sql,file:../stubs/platform-services/src/main/resources/db/schema.sql,file:../005_hfi/src/main/resources/db/schema.sql,"
                + "file:../003_services/src/main/resources/db/schema.sql"
})
public abstract class VendorApiTestBase {

    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) {
        registry.add("dubbo.protocol.port", VendorApiTestBase::freePort);
    }

    @Autowired
    protected JdbcTemplate jdbc;

    @LocalServerPort
    protected int port;

    @BeforeEach
    void clientCompaniesHospital() {
        jdbc.update("DELETE FROM online_monitor_client WHERE id = 9139001");
        jdbc.update("DELETE FROM online_monitor_client_area WHERE client_id = 9139001");
        jdbc.update("INSERT INTO online_monitor_client (id, app_id, app_secret, salt) VALUES (9139001, 'test-9139', MD5(CONCAT(MD5('s3cret'), 'salt')), 'salt')");
        jdbc.update("INSERT INTO online_monitor_client_area (client_id, area_id) VALUES (9139001, 913960), (9139001, 913970)");
        jdbc.update("DELETE FROM company WHERE id IN (9139101, 9139102)");
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, area_id) VALUES (9139101, '测试甲公司', '9139CODE1', 913960101),"
                + " (9139102, '测试乙公司', '9139CODE2', 913980)");
        jdbc.update("DELETE FROM third_organization WHERE id = 9139201");
        jdbc.update("INSERT INTO third_organization (id, name, area_id, unified_social_cc, medical_code) VALUES (9139201, '测试医院', 913970, '9139ORG1', 'MED1')");
    }

    /** a token of the test client, from getToken */
    protected String token() throws Exception {
        return JsonPath.read(call("/api/online/monitor/getToken", "", null, "{\"appId\":\"test-9139\",\"appSecret\":\"s3cret\"}"), "$.result");
    }

    /** the JSON answer to a POST of the body with the token and, unless null, the cid header */
    protected String call(String uri, String token, Long cid, String json) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + uri))
                .header("Content-Type", "application/json").header("token", token).POST(HttpRequest.BodyPublishers.ofString(json));
        if (cid != null) {
            request.header("cid", cid.toString());
        }
        // a new client each time: the program closes the connection after a request its filter refuses
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** puts a stand-in for the platform service the bean calls in the named field */
    protected static void use(Object bean, String field, Object service) {
        ReflectionTestUtils.setField((Object) AopTestUtils.getUltimateTargetObject(bean), field, service);
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
