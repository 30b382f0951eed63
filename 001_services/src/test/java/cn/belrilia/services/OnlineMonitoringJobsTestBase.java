package cn.belrilia.services;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;

import cn.belrilia.services.config.property.SupervisionExeLawProperties;
import cn.belrilia.services.dataservice.service.impl.ChuangdeApiBaseAreaServiceImpl;
import cn.belrilia.services.dataservice.service.impl.ChuangdeApiBaseServiceImpl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The program as its context joins it, on the MariaDB and Redis of scripts/services.sh, with the platform's tables
 * of the platform stand-in's schema. The data-exchange API is a {@link DataExchangeServer}; no registry, no xxl-job
 * executor (handlers are called on their beans); Dubbo serves on a free port.
 */
@SpringBootTest(classes = OnlineMonitoringApplication.class, properties = {
        "xxljob.switch=off",
        "dubbo.registry.address=N/A",
        "dubbo.consumer.scope=local",
        "spring.sql.init.schema-locations=classpath:db/schema.sql,file:../stubs/platform-services/src/main/resources/db/schema.sql,file:../005_hfi/src/main/resources/db/schema.sql",
        "supervisionexelaw.username=test-user",
        "chuangde.api.username=test-user",
        "chuangdconfig.appKey=test-key",
        "chuangdconfig.appSecret=test-secret"
})
@AutoConfigureMockMvc
public abstract class OnlineMonitoringJobsTestBase {

    protected static final DataExchangeServer REMOTE = new DataExchangeServer();

    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) {
        registry.add("dubbo.protocol.port", OnlineMonitoringJobsTestBase::freePort);
        registry.add("supervisionexelaw.apiurl", REMOTE::url);
        registry.add("chuangde.api.apiurl", REMOTE::url);
    }

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    protected MockMvc mvc;

    @Autowired
    private Environment environment;

    /** the Chuangde bases keep their settings in a static instance, bound by whichever test context started last */
    @BeforeEach
    void bindChuangdeSettings() {
        for (Class<?> base : List.of(ChuangdeApiBaseAreaServiceImpl.class, ChuangdeApiBaseServiceImpl.class)) {
            Binder.get(environment).bind("chuangde.api", Bindable.ofInstance(
                    (SupervisionExeLawProperties) ReflectionTestUtils.getField(base, "supervisionExeLawProperties")));
        }
    }

    /** a request signed as SignFilter checks it (sign = md5(appSecret + time + appKey)), at the given time */
    protected static MockHttpServletRequestBuilder signed(HttpMethod method, String uri, long time, String secret) {
        return request(method, uri).header("appKey", "test-key").header("strSysDatetime", String.valueOf(time))
                .header("sign", DigestUtils.md5Hex(secret + time + "test-key"));
    }

    protected static MockHttpServletRequestBuilder signed(HttpMethod method, String uri) {
        return signed(method, uri, System.currentTimeMillis(), "test-secret");
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
