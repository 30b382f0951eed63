package cn.belrilia.services;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.web.servlet.MockMvc;

/**
 * WandaData as its context joins it, on the MariaDB and Redis of scripts/services.sh, with no registry and no xxl-job
 * executor (Dubbo references to the program's own services are served in-process); Wanda's query API and data-receive
 * web service and Giian are a {@link WandaReceiver}: pushes under the default profile reach /test, under pro or prod
 * /prod.
 */
@SpringBootTest(classes = WandaDataApplication.class, properties = {
        "xxljob.switch=off",
        "dubbo.registry.address=N/A",
        "dubbo.consumer.scope=local"
})
@AutoConfigureMockMvc
abstract class WandaDataTestBase {

    static final WandaReceiver RECEIVER = new WandaReceiver();

    @DynamicPropertySource
    static void outside(DynamicPropertyRegistry registry) {
        registry.add("dubbo.protocol.port", WandaDataTestBase::freePort);
        registry.add("wanda.webservice.url", () -> RECEIVER.url("/prod"));
        registry.add("wanda.webservice.test-url", () -> RECEIVER.url("/test"));
        registry.add("giian.url", () -> RECEIVER.url("/giian"));
        registry.add("wanda.url", () -> RECEIVER.url("/wdrc/dataQueryService"));
    }

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    MockMvc mvc;

    @BeforeEach
    void clearReceiver() {
        RECEIVER.rows.clear();
        RECEIVER.giian.clear();
        RECEIVER.data.clear();
        RECEIVER.refuse.clear();
    }

    /** the bean behind its proxies, so an @Async job runs on the calling thread */
    static <T> T target(T bean) {
        return AopTestUtils.getUltimateTargetObject(bean);
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
