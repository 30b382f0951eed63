/*
 * Runs LoadEncryptCacheTask, EncryptCacheServiceImpl and the EsEncryptService adapter inside the
 * full application context, with the remote pair service replaced by a Mockito mock before each
 * test. pair() builds each test's data: orgiData is the SM4 form of a unique plain text under the
 * highest-version group password, and cipData is the encryptor's cipher text of the same text. The
 * tests cover the RocksDB warm-up and its paging, the decrypt job's log output, the decrypt lookup
 * order RocksDB, then ES, then the encryptor, and also fill, encrypt and the adapter.
 */
package cn.belrilia.services.encryptcache;

import cn.belrilia.encrypt.spring.properties.FieldEncryptorProperties;
import cn.belrilia.encrypt.spring.service.EsEncryptService;
import cn.belrilia.encrypt.utils.EncryptUtils;
import cn.belrilia.es.esservice.IOrigiCipIdEsService;
import cn.belrilia.es.model.OrigiCipIdModel;
import cn.belrilia.es.model.OrigiCipIdParamModel;
import cn.belrilia.framework.encrypt.core.EncryptContext;
import cn.belrilia.framework.encrypt.core.EncryptorManager;
import cn.belrilia.framework.encrypt.enumd.AlgorithmType;
import cn.belrilia.services.encryptcache.component.EncryptCacheServiceImpl;
import cn.belrilia.services.encryptcache.storage.RocksDBEncryptCache;
import cn.belrilia.services.encryptcache.tasks.LoadEncryptCacheTask;

import com.github.pagehelper.PageInfo;
import com.xxl.job.core.context.XxlJobContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.rocksdb.RocksDBException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * The program's jobs and Dubbo services as its context joins them, with the remote pair service (ES) mocked. No
 * registry and no xxl-job executor: the handlers are called with the job context the executor would set.
 */
@SpringBootTest(classes = DataEncryptCacheApplication.class, properties = {
        "xxljob.switch=off",
        "dubbo.registry.address=N/A",
        "dubbo.consumer.scope=local",
        "dubbo.protocol.port=-1"
})
class EncryptCacheJobsTest {

    // Each context start gets a new temporary RocksDB directory, so pairs from an earlier run are
    // never found.
    @DynamicPropertySource
    static void rocksDbPath(DynamicPropertyRegistry registry) throws IOException {
        Path dir = Files.createTempDirectory("encryptcache-rocksdb");
        registry.add("rocksdb.path", dir::toString);
    }

    @Autowired
    LoadEncryptCacheTask loadEncryptCacheTask;

    @Autowired
    EncryptCacheServiceImpl encryptCacheService;

    @Autowired
    EsEncryptService dbEncryptServiceAdapter;

    @Autowired
    RocksDBEncryptCache rocksDBEncryptCache;

    @Autowired
    EncryptorManager encryptorManager;

    @Autowired
    FieldEncryptorProperties fieldEncryptorProperties;

    // A new mock on every test, so stubs and recorded calls do not carry over between tests.
    IOrigiCipIdEsService esService;

    @BeforeEach
    void mockEsService() {
        esService = mock(IOrigiCipIdEsService.class);
        // The names esService and origiCipIdEsService must match the private fields of the two
        // beans; setField fails at run time if either is renamed.
        ReflectionTestUtils.setField(loadEncryptCacheTask, "esService", esService);
        ReflectionTestUtils.setField(encryptCacheService, "origiCipIdEsService", esService);
    }

    @AfterEach
    void clearJobContext() {
        // The decrypt-job test sets the thread's xxl-job context; clearing it keeps that context
        // out of the next test.
        XxlJobContext.setXxlJobContext(null);
    }

    @Test
    void loadEncrypt2CacheCopiesEveryStoredPairIntoRocksDB() throws RocksDBException {
        List<OrigiCipIdModel> pairs = List.of(pair("13900000001"), pair("13900000002"), pair("13900000003"));
        // Only page size 10000, the task's default pageSize, is stubbed. Three pairs are less than
        // a page, so one call ends the load, as the final verify checks.
        when(esService.deepPage(any(), eq(10000))).thenReturn(pairs);

        loadEncryptCacheTask.loadEncrypt2Cache();

        for (OrigiCipIdModel pair : pairs) {
            assertThat(rocksDBEncryptCache.getDb(pair.getCipData())).isEqualTo(pair.getOrgiData());
        }
        verify(esService, times(1)).deepPage(any(), anyInt());
    }

    @Test
    void warmUpGoesOnFromTheLastOrgiDataAndAShortPageEndsIt() throws RocksDBException {
        // Five pairs with page size 2 give pages of 2, 2 and 1; the short last page stops the
        // loop.
        List<OrigiCipIdModel> pairs = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            pairs.add(pair("page-" + i));
        }
        // Sorted by orgiData so the stubbed pages follow the order that a continue-after-start-id
        // query returns.
        pairs.sort((a, b) -> a.getOrgiData().compareTo(b.getOrgiData()));
        List<String> startIds = new ArrayList<>();
        // The stub acts like ES deep paging: a null start id gives the first page, and any other
        // start id gives the page that begins just after the pair whose orgiData equals it.
        when(esService.deepPage(any(), eq(2))).thenAnswer(call -> {
            String startId = call.getArgument(0, OrigiCipIdParamModel.class).getStartId();
            startIds.add(startId);
            int from = startId == null ? 0 : indexOf(pairs, startId) + 1;
            return new ArrayList<>(pairs.subList(from, Math.min(from + 2, pairs.size())));
        });
        // pageSize is changed on the bean that the cached context shares, so it is put back in
        // finally; other tests stub eq(10000).
        ReflectionTestUtils.setField(loadEncryptCacheTask, "pageSize", 2);
        try {
            loadEncryptCacheTask.loadEncrypt2Cache();
        } finally {
            ReflectionTestUtils.setField(loadEncryptCacheTask, "pageSize", 10000);
        }

        // Trace: start null returns pairs 0 and 1; start pair 1's orgiData returns 2 and 3; start
        // pair 3's orgiData returns pair 4 alone, and 1 < 2 ends the load.
        assertThat(startIds).containsExactly(null, pairs.get(1).getOrgiData(), pairs.get(3).getOrgiData());
        for (OrigiCipIdModel pair : pairs) {
            assertThat(rocksDBEncryptCache.getDb(pair.getCipData())).isEqualTo(pair.getOrgiData());
        }
    }

    @Test
    void anEmptyPageAfterAFullOneEndsTheWarmUp() throws RocksDBException {
        List<OrigiCipIdModel> full = List.of(pair("full-1"), pair("full-2"));
        // The first page is full (2 of 2), so the task asks again; the empty second page ends it
        // after exactly two calls.
        when(esService.deepPage(any(), eq(2))).thenReturn(full).thenReturn(List.of());
        ReflectionTestUtils.setField(loadEncryptCacheTask, "pageSize", 2);
        try {
            loadEncryptCacheTask.loadEncrypt2Cache();
        } finally {
            ReflectionTestUtils.setField(loadEncryptCacheTask, "pageSize", 10000);
        }

        verify(esService, times(2)).deepPage(any(), anyInt());
        // Checks the last pair of the full page, which is the one written just before the empty
        // page.
        assertThat(rocksDBEncryptCache.getDb(full.get(1).getCipData())).isEqualTo(full.get(1).getOrgiData());
    }

    @Test
    void decryptJobLogsTheSm4FormOfTheCipherText() throws IOException {
        OrigiCipIdModel pair = pair("张三-decrypt-job");
        // Written straight into RocksDB through the service, so the job finds it without any ES
        // stub.
        encryptCacheService.put(pair.getCipData(), pair.getOrgiData());
        Path jobLog = Files.createTempFile("decrypt-job", ".log");
        // The job parameter is JSON with the cipher text under decrypt and showLog true. The log
        // path is where the job's log lines land; the other arguments are job id 1 and shard 0 of
        // 1.
        XxlJobContext.setXxlJobContext(new XxlJobContext(1, "{\"decrypt\":\"" + pair.getCipData() + "\",\"showLog\":\"true\"}",
                jobLog.toString(), 0, 1));

        // The handler reads its input from the job context, so the arguments are null.
        loadEncryptCacheTask.decrypt(null, null);

        String log = Files.readString(jobLog, StandardCharsets.UTF_8);
        assertThat(log).contains("命中RocksDB");
        // The final log line ends with the stored orgiData, right after the closing bracket of the
        // log prefix.
        assertThat(log.strip()).endsWith("] " + pair.getOrgiData());
    }

    @Test
    void decryptAnswersFromRocksDBWithoutAskingEs() {
        OrigiCipIdModel pair = pair("cache-hit");
        encryptCacheService.put(pair.getCipData(), pair.getOrgiData());

        assertThat(encryptCacheService.decrypt(pair.getCipData(), Boolean.FALSE)).isEqualTo(pair.getOrgiData());
        // ES is never queried, so a RocksDB hit answers without ES.
        verify(esService, never()).pageByCiphertextList(any(), anyInt(), anyInt(), any());
    }

    @Test
    void decryptAnswersFromEsWhenRocksDBMisses() {
        OrigiCipIdModel pair = pair("es-hit");
        // This pair was never put into RocksDB, so the lookup misses and goes to ES. The stub
        // answers only page 1, size 1, flag FALSE.
        when(esService.pageByCiphertextList(any(), eq(1), eq(1), eq(Boolean.FALSE))).thenReturn(new PageInfo<>(List.of(pair)));

        assertThat(encryptCacheService.decrypt(pair.getCipData(), Boolean.FALSE)).isEqualTo(pair.getOrgiData());
        ArgumentCaptor<OrigiCipIdParamModel> param = ArgumentCaptor.forClass(OrigiCipIdParamModel.class);
        verify(esService).pageByCiphertextList(param.capture(), eq(1), eq(1), eq(Boolean.FALSE));
        // The ES query carries exactly the one cipher text being decrypted.
        assertThat(param.getValue().getCipDatas()).containsExactly(pair.getCipData());
    }

    @Test
    void decryptFallsBackToTheEncryptorWhenNeitherStoreHasThePair() {
        // The cipher text is made directly by the encryptor and stored in neither RocksDB nor ES,
        // and ES answers an empty page. The result is the SM4 form, so it is decrypted here to
        // compare with the plain text.
        String ciphertext = encryptorManager.encrypt("李四-sdk", encryptContext());
        when(esService.pageByCiphertextList(any(), anyInt(), anyInt(), any())).thenReturn(new PageInfo<>(List.of()));

        String sm4 = encryptCacheService.decrypt(ciphertext, Boolean.FALSE);

        assertThat(EncryptUtils.decryptBySm4(sm4, password())).isEqualTo("李四-sdk");
    }

    @Test
    void fillStoresThePairInRocksDBAndEs() {
        OrigiCipIdModel pair = pair("fill");

        // fill takes orgiData first and cipher text second, the reverse of put's argument order.
        encryptCacheService.fill(pair.getOrgiData(), pair.getCipData());

        assertThat(rocksDBEncryptCache.getDb(pair.getCipData())).isEqualTo(pair.getOrgiData());
        ArgumentCaptor<OrigiCipIdModel> saved = ArgumentCaptor.forClass(OrigiCipIdModel.class);
        verify(esService).save(saved.capture());
        assertThat(saved.getValue().getOrgiData()).isEqualTo(pair.getOrgiData());
        assertThat(saved.getValue().getCipData()).isEqualTo(pair.getCipData());
    }

    @Test
    void encryptAnswersTheCipherTextEsHoldsOrNull() {
        OrigiCipIdModel pair = pair("encrypt");
        // The stub returns the pair only when the queried orgiDatas contain its SM4 form, and
        // otherwise an empty page. That is why the unknown text gives null.
        when(esService.pageByPlaintextList_base(any(), eq(1), eq(1), eq(Boolean.FALSE), eq(Boolean.FALSE)))
                .thenAnswer(call -> call.getArgument(0, OrigiCipIdParamModel.class).getOrgiDatas().contains(pair.getOrgiData())
                        ? new PageInfo<>(List.of(pair)) : new PageInfo<>(List.of()));

        assertThat(encryptCacheService.encrypt(pair.getOrgiData(), Boolean.FALSE)).isEqualTo(pair.getCipData());
        assertThat(encryptCacheService.encrypt(EncryptUtils.encryptBySm4("absent", password()), Boolean.FALSE)).isNull();
    }

    @Test
    void esEncryptServiceGoesThroughTheEncryptCacheService() {
        OrigiCipIdModel pair = pair("adapter");
        when(esService.pageByPlaintextList_base(any(), anyInt(), anyInt(), any(), any())).thenReturn(new PageInfo<>(List.of(pair)));

        // addCiphertext ends in an ES save, so getPlaintext can find the pair already written by
        // fill. getCiphertext is answered by the stub, which returns this pair for any query.
        dbEncryptServiceAdapter.addCiphertext(pair.getOrgiData(), pair.getCipData());

        verify(esService).save(any());
        assertThat(dbEncryptServiceAdapter.getPlaintext(pair.getCipData())).isEqualTo(pair.getOrgiData());
        assertThat(dbEncryptServiceAdapter.getCiphertext(pair.getOrgiData())).isEqualTo(pair.getCipData());
    }

    /** a pair as the pair service holds it: the SM4 form of a unique plain text and its cipher text */
    private OrigiCipIdModel pair(String plaintext) {
        // The UUID suffix keeps every pair's keys distinct across tests that share one RocksDB.
        String unique = plaintext + "-" + UUID.randomUUID();
        OrigiCipIdModel model = new OrigiCipIdModel();
        model.setOrgiData(EncryptUtils.encryptBySm4(unique, password()));
        model.setCipData(encryptorManager.encrypt(unique, encryptContext()));
        return model;
    }

    // The algorithm comes from the properties, and version and password from the highest-version
    // group, so pair() and decrypt fallbacks use the same key.
    private EncryptContext encryptContext() {
        FieldEncryptorProperties.GroupConfig groupConfig = fieldEncryptorProperties.getMaxVersionGroupConfig();
        EncryptContext encryptContext = new EncryptContext();
        encryptContext.setAlgorithm(AlgorithmType.getByName(fieldEncryptorProperties.getAlgorithm()));
        encryptContext.setVersion(groupConfig.getVersion());
        encryptContext.setPassword(groupConfig.getPassword());
        return encryptContext;
    }

    private String password() {
        return fieldEncryptorProperties.getMaxVersionGroupConfig().getPassword();
    }

    // Linear search by orgiData. It returns -1 when absent, which would make the stub start at
    // index 0.
    private static int indexOf(List<OrigiCipIdModel> pairs, String orgiData) {
        for (int i = 0; i < pairs.size(); i++) {
            if (pairs.get(i).getOrgiData().equals(orgiData)) {
                return i;
            }
        }
        return -1;
    }
}
