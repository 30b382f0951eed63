package cn.belrilia.services;

import cn.belrilia.encrypt.spring.properties.FieldEncryptorProperties;
import cn.belrilia.encrypt.utils.EncryptUtils;
import cn.belrilia.services.datasync.service.encrypt.impl.CryptoServiceImpl;
import cn.belrilia.services.datasync.task.EncryptFieldTask;
import cn.belrilia.services.datasync.task.OrigiCipIdEsTask;

import com.xxl.job.core.context.XxlJobContext;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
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
 * The program as its context joins it, on the MariaDB and Redis of scripts/services.sh; the remote pair service (ES)
 * is a {@link PairStore}. No registry and no xxl-job executor: a handler is called with the job context the executor
 * would set, and its job log is read back. Dubbo serves on a free port.
 */
@SpringBootTest(classes = DataSyncApplication.class, properties = {
        "xxljob.switch=off",
        "dubbo.registry.address=N/A",
        "dubbo.consumer.scope=local"
})
abstract class DataSyncJobsTestBase {

    static final int DUBBO_PORT = freePort();

    @DynamicPropertySource
    static void dubboPort(DynamicPropertyRegistry registry) {
        registry.add("dubbo.protocol.port", () -> DUBBO_PORT);
    }

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    CryptoServiceImpl cryptoService;

    @Autowired
    EncryptFieldTask encryptFieldTask;

    @Autowired
    OrigiCipIdEsTask origiCipIdEsTask;

    @Autowired
    FieldEncryptorProperties fieldEncryptorProperties;

    PairStore pairStore;

    @BeforeEach
    void usePairStore() {
        pairStore = new PairStore();
        ReflectionTestUtils.setField((Object) AopTestUtils.getUltimateTargetObject(cryptoService), "origiCipIdEsService", pairStore);
        ReflectionTestUtils.setField((Object) AopTestUtils.getUltimateTargetObject(encryptFieldTask), "origiCipIdEsService", pairStore);
        ReflectionTestUtils.setField((Object) AopTestUtils.getUltimateTargetObject(origiCipIdEsTask), "origiCipIdEsService", pairStore);
    }

    @AfterEach
    void clearJobContext() {
        XxlJobContext.setXxlJobContext(null);
    }

    /** runs the handler as the executor runs a job with this parameter */
    JobRun run(String param, Runnable handler) {
        try {
            Path log = Files.createTempFile("datasync-job", ".log");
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

    /** the SM4 form of a plain text, as the jobs key the pairs */
    String sm4(String plaintext) {
        return EncryptUtils.encryptBySm4(plaintext, fieldEncryptorProperties.getMaxVersionGroupConfig().getPassword());
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
