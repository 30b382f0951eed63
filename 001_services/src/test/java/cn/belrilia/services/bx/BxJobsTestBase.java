package cn.belrilia.services.bx;

import cn.belrilia.services.OnlineMonitoringApplication;

import com.xxl.job.core.context.XxlJobContext;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * OnlineMonitoring as its context joins it, on the MariaDB and Redis of scripts/services.sh, with the platform's tables
 * (the platform stand-in's schema). No registry and no xxl-job executor: the platform services a job calls are set
 * on the bean by {@link #use}, a handler is called with the job context the executor would set. Test rows use ids,
 * codes and areas starting with 7714.
 */
@SpringBootTest(classes = OnlineMonitoringApplication.class, properties = {
        "xxljob.switch=off",
        "dubbo.registry.address=N/A",
        "dubbo.consumer.scope=local",
        "spring.sql.init.schema-locations=classpath:db/schema.sql,file:../stubs/platform-services/src/main/resources/db/schema.sql,file:../005_hfi/src/main/resources/db/schema.sql"
})
abstract class BxJobsTestBase {

    static final int DUBBO_PORT = freePort();

    static final Path FILES = tempDir();

    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) {
        registry.add("dubbo.protocol.port", () -> DUBBO_PORT);
        registry.add("file.local", () -> FILES + "/");
    }

    @Autowired
    JdbcTemplate jdbc;

    /** a province 771400000000 with two cities, a county and a street; three companies in it */
    @BeforeEach
    void areasAndCompanies() {
        jdbc.update("DELETE FROM sys_area WHERE id LIKE '7714%'");
        jdbc.update("DELETE FROM company WHERE id LIKE '7714%'");
        jdbc.update("INSERT INTO sys_area (id, name, parent_id, level, province_id, city_id, area_id, street_id) VALUES"
                + " (771400000000, 'P', 0, 1, 771400000000, NULL, NULL, NULL),"
                + " (771401000000, 'C1', 771400000000, 2, 771400000000, 771401000000, NULL, NULL),"
                + " (771402000000, 'C2', 771400000000, 2, 771400000000, 771402000000, NULL, NULL),"
                + " (771401010000, 'D1', 771401000000, 3, 771400000000, 771401000000, 771401010000, NULL),"
                + " (771401010100, 'S1', 771401010000, 4, 771400000000, 771401000000, 771401010000, 771401010100)");
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, area_id) VALUES"
                + " (77140001, '甲（一）公司', '7714CODE1', 771401010100),"
                + " (77140002, '乙公司', '7714CODE2', 771401010000),"
                + " (77140003, '丙公司', '7714CODE3', 771402000000)");
    }

    @AfterEach
    void clearJobContext() {
        XxlJobContext.setXxlJobContext(null);
    }

    /** puts a stand-in for the platform service the bean calls in the named field */
    static void use(Object bean, String field, Object service) {
        ReflectionTestUtils.setField((Object) AopTestUtils.getUltimateTargetObject(bean), field, service);
    }

    /** runs the handler as the executor runs a job, returns its handle code */
    static int runJob(Runnable handler) {
        try {
            Path log = Files.createTempFile("bx-job", ".log");
            XxlJobContext context = new XxlJobContext(1, "", log.toString(), 0, 1);
            XxlJobContext.setXxlJobContext(context);
            handler.run();
            return context.getHandleCode();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path tempDir() {
        try {
            return Files.createTempDirectory("bx-files");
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
