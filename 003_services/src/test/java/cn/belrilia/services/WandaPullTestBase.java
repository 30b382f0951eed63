package cn.belrilia.services;

import com.xxl.job.core.context.XxlJobContext;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * WandaData as its context joins it, on the MariaDB and Redis of scripts/services.sh, pulling from a
 * {@link WandaApiFake}. No registry and no xxl-job executor: the tasks reach the program's own Dubbo services in the
 * JVM, and a handler is called with the job context the executor would set. The platform's tables come from
 * the platform stand-in's schema.
 */
@SpringBootTest(classes = WandaDataApplication.class, properties = {
        "xxljob.switch=off",
        "dubbo.registry.address=N/A",
        "dubbo.consumer.scope=local",
        "spring.sql.init.schema-locations=classpath:db/schema.sql,file:../stubs/platform-services/src/main/resources/db/schema.sql"
})
abstract class WandaPullTestBase {

    static final WandaApiFake WANDA = new WandaApiFake();
    static final int DUBBO_PORT = freePort();

    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) {
        registry.add("dubbo.protocol.port", () -> DUBBO_PORT);
        registry.add("wanda.url", WANDA::url);
    }

    @Autowired
    JdbcTemplate jdbc;

    @BeforeEach
    void resetWanda() {
        WANDA.reset();
    }

    @AfterEach
    void clearJobContext() {
        XxlJobContext.setXxlJobContext(null);
    }

    /** sets the job context the executor sets for a run with this parameter */
    void jobParam(String param) {
        try {
            XxlJobContext.setXxlJobContext(new XxlJobContext(1, param, Files.createTempFile("wanda-job", ".log").toString(), 0, 1));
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
