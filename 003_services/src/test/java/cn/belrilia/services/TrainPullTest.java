/*
 * Runs the training-certificate pull end to end against the in-JVM query fake and the shared
 * database. Three certificate rows are served by WANDA, and syncdata is run twice to store and
 * bind them. sync2Company then hands the bound rows to recorders that platform() puts in place of
 * two platform services, and the test checks both what was recorded and the is_used flags left in
 * the table. The first steps of the test clear rows from earlier runs, because the database
 * outlives each test.
 */
package cn.belrilia.services;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.modules.health.entity.work.certificate.CertificateStaffDetail;
import cn.belrilia.modules.health.service.work.reform.IReformItemBasicService;
import cn.belrilia.modules.health.supervise.service.trainPlan.ISyncTrainInfoService;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaTrainDataServiceImpl;
import cn.belrilia.services.wanda.task.pullTask.TrainTask;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * TrainTask-syncdata binds each certificate to its company by credit code; TrainTask-sync2Company hands the bound,
 * unused certificates to the platform (its services recorded here) and marks them used.
 */
class TrainPullTest extends WandaPullTestBase {

    /**
     * Same pattern as the LOAD_TIME parser in WandaApiFake; a time in any other format would throw
     * there when the fake answers.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    TrainTask trainTask;

    @Autowired
    WandaTrainDataServiceImpl trainDataService;

    /**
     * Each platform service call appends to one of these three lists; JUnit's default per-method
     * test instance starts each test with empty lists.
     */
    final List<CertificateStaffDetail> certificates = new ArrayList<>();
    final List<String> accepted = new ArrayList<>();
    final List<String> generated = new ArrayList<>();

    @BeforeEach
    void platform() {
        // setField has to reach the bean behind any Spring proxy; set on the proxy, the field
        // would not be the one the service methods read.
        Object target = AopTestUtils.getUltimateTargetObject(trainDataService);
        // The cast makes the method reference implement the interface's single abstract method, so
        // every batch of certificates handed over is appended to certificates.
        ReflectionTestUtils.setField(target, "syncTrainInfoService", (ISyncTrainInfoService) certificates::addAll);
        // Records the cids argument of each call, so the test can check how many calls were made
        // and how the ids were joined.
        ReflectionTestUtils.setField(target, "reformItemBasicService", new IReformItemBasicService() {
            @Override
            public void autoAcceptance(String cids) {
                accepted.add(cids);
            }

            @Override
            public void autoGenKeyFactorReform(String cids) {
                generated.add(cids);
            }
        });
    }

    @Test
    void certificatesReachTheirCompaniesOnce() throws Exception {
        // Base time is ten days back with nanos dropped. The later DELETE bound, base minus 20
        // days, reaches thirty days back.
        LocalDateTime base = LocalDateTime.now().withNano(0).minusDays(10);
        // Removes this test's earlier rows, which have the 9173 prefix, and any row loaded in the
        // last thirty days, so the pull stores only the three rows served below.
        jdbc.update("DELETE FROM wanda_train_data WHERE source_id LIKE '9173%' OR load_time >= ?", base.minusDays(20));
        // Older rows still unused would otherwise be handed over by sync2Company and break the
        // exact count of certificates below.
        jdbc.update("UPDATE wanda_train_data SET is_used = 1 WHERE is_used = 0");
        jdbc.update("DELETE FROM company WHERE id = 9173001");
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, is_valid) VALUES (9173001, '培训甲公司', '91TEST7301', 1)");
        // Rows 9173001 and 9173002 carry credit code 91TEST7301, which matches the company
        // inserted above. Row 9173003 carries 91TEST7399, which has no company, so it stays
        // unbound.
        WANDA.put("YOUR_APP_KEY", "9173001", base.format(TIME), "STAFF_NAME", "张一", "STAFF_COM_CODE", "91TEST7301", "CERT_TYPE", 1, "CERT_NUM", "C1");
        WANDA.put("YOUR_APP_KEY", "9173002", base.plusHours(1).format(TIME), "STAFF_NAME", "李二", "STAFF_COM_CODE", "91TEST7301", "CERT_TYPE", 2, "CERT_NUM", "C2");
        WANDA.put("YOUR_APP_KEY", "9173003", base.plusHours(2).format(TIME), "STAFF_NAME", "王三", "STAFF_COM_CODE", "91TEST7399", "CERT_TYPE", 1, "CERT_NUM", "C3");

        // An empty job parameter is what a plain scheduled run would carry.
        jobParam("");
        trainTask.syncdata();
        // A second run over the same window must not add rows; the assertion below expects exactly
        // three.
        trainTask.syncdata();
        // The expected rows read source:cid:data_source:is_used. Both rows with a known credit
        // code get cid 9173001, the third gets no cid, and all three still have is_used 0.
        assertThat(jdbc.queryForList("SELECT CONCAT(source_id, ':', IFNULL(cid, '-'), ':', data_source, ':', is_used) FROM wanda_train_data"
                + " WHERE source_id LIKE '9173%' ORDER BY source_id", String.class))
                .containsExactly("9173001:9173001:2:0", "9173002:9173001:2:0", "9173003:-:2:0");

        trainTask.sync2Company();
        // Only the two bound rows reach the platform; each one's certId follows its CERT_TYPE and
        // its certNo follows its CERT_NUM.
        assertThat(certificates).extracting(c -> c.getSourceId() + ":" + c.getCid() + ":" + c.getCertId() + ":" + c.getCertNo())
                .containsExactlyInAnyOrder("9173001:9173001:1:C1", "9173002:9173001:2:C2");
        // A single call carries the comma-joined cid of each certificate handed over, so 9173001
        // appears twice.
        assertThat(accepted).containsExactly("9173001,9173001");
        assertThat(generated).containsExactly("9173001,9173001");
        // The unbound row 9173003 is not handed over and keeps is_used 0.
        assertThat(jdbc.queryForList("SELECT is_used FROM wanda_train_data WHERE source_id LIKE '9173%' ORDER BY source_id", Integer.class))
                .containsExactly(1, 1, 0);
    }
}
