package cn.belrilia.services;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.services.wanda.task.pullTask.HealthCardTask;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** HealthCardTask-syncdata, -syncdataCustom and -wandaAbnormalData over the fake Wanda API. */
class HealthCardPullTest extends WandaPullTestBase {

    static final String CARD = "BIZ_037_ZYWS_HEALTH_CARD_ZJ";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    @Autowired
    HealthCardTask healthCardTask;

    /** the test's cards load within the last ten days: newer cards of other runs would move the resume point */
    LocalDateTime base = LocalDateTime.now().withNano(0).minusDays(10);

    @BeforeEach
    void clean() {
        jdbc.update("DELETE FROM wanda_health_card WHERE source_id LIKE '9171%' OR load_time >= ?", base.minusDays(20));
        jdbc.update("DELETE FROM wanda_health_card_copy WHERE source_id LIKE '9171%'");
        jdbc.update("DELETE FROM wanda_health_card_bak WHERE source_id LIKE '9171%'");
        jdbc.update("DELETE FROM wanda_hc_abnormal WHERE credit_code_employer LIKE '91TEST%'");
        jdbc.update("DELETE FROM company WHERE id BETWEEN 9171001 AND 9171009");
    }

    String at(int hours) {
        return base.plusHours(hours).format(TIME);
    }

    void card(String id, int hours, String code, String employer, String conclusion) {
        WANDA.put(CARD, id, at(hours), "NAME", "员工" + id, "IDCARD_CODE", "33010019900101" + id.substring(3),
                "CREDIT_CODE_EMPLOYER", code, "EMPLOYER_NAME_EMPLOYER", employer, "CONCLUSION", conclusion,
                "CHECK_TIME", base.format(DAY));
    }

    Map<String, Object> stored(String id) {
        return jdbc.queryForMap("SELECT conclusion, is_repeated, load_time FROM wanda_health_card WHERE source_id = ?", id);
    }

    @Test
    void syncdataResumesFromTheNewestCardAndKeepsEachCardOnce() throws Exception {
        card("9171001", 1, "91TEST0001", "甲公司", "1");
        card("9171002", 2, "91TEST0002", "乙公司", "1");
        card("9171003", 3, "91TEST0003", "丙公司", "1");
        healthCardTask.syncdata();
        assertThat(jdbc.queryForList("SELECT source_id FROM wanda_health_card WHERE source_id LIKE '9171%' ORDER BY source_id", String.class))
                .containsExactly("9171001", "9171002", "9171003");

        card("9171003", 5, "91TEST0003", "丙公司", "2");
        card("9171004", 6, "91TEST0001", "甲公司", "1");
        healthCardTask.syncdata();

        assertThat(WANDA.windows.get(CARD).get(WANDA.windows.get(CARD).size() - 1)).startsWith("{\"LOAD_TIME\":\"" + at(3) + ",");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM wanda_health_card WHERE source_id LIKE '9171%'", Integer.class)).isEqualTo(4);
        assertThat(stored("9171003")).containsEntry("conclusion", "2").containsEntry("is_repeated", 1);
        assertThat(jdbc.queryForList("SELECT conclusion FROM wanda_health_card_copy WHERE source_id = '9171003'", String.class))
                .containsExactly("1");
    }

    @Test
    void aWrongSecretStoresNothing() throws Exception {
        WANDA.secrets.put(CARD, "another-secret");
        card("9171001", 1, "91TEST0001", "甲公司", "1");
        healthCardTask.syncdata();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM wanda_health_card WHERE source_id LIKE '9171%'", Integer.class)).isZero();
    }

    @Test
    void syncdataCustomAddsOnlyNewCardsOfItsWindow() throws Exception {
        card("9171001", 1, "91TEST0001", "甲公司", "1");
        healthCardTask.syncdata();
        card("9171001", 2, "91TEST0001", "甲公司", "3");
        card("9171002", 3, "91TEST0002", "乙公司", "1");
        String window = "{\"start\":\"" + base.format(DAY) + "\",\"end\":\"" + base.plusDays(2).format(DAY) + "\"}";
        int requests = WANDA.windows.get(CARD).size();

        jobParam("{\"start\":\"" + base.plusDays(2).format(DAY) + "\",\"end\":\"" + base.format(DAY) + "\"}");
        healthCardTask.syncdataCustom();
        assertThat(WANDA.windows.get(CARD)).hasSize(requests);

        jobParam(window);
        healthCardTask.syncdataCustom();
        assertThat(stored("9171001")).containsEntry("conclusion", "1");
        assertThat(stored("9171002")).containsEntry("conclusion", "1");
    }

    @Test
    void abnormalDataSplitsCardsByHowTheirEmployerDiffersFromTheCompanies() throws Exception {
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, is_valid) VALUES (9171001, '甲公司', '91TEST0001', 1),"
                + " (9171002, '乙公司', '91TEST0002', 1), (9171003, '丙公司', '91TEST0003', 1)");
        card("9171001", 1, "91TEST0001", "甲公司", "1");
        card("9171002", 2, "91TEST0002", "乙公司(旧名)", "1");
        card("9171003", 3, "91TEST0099", "丙公司", "1");
        card("9171004", 4, "91TEST0098", "丁公司", "1");
        healthCardTask.syncdata();

        jobParam("{\"start\":\"" + base.format(DAY) + "\",\"end\":\"" + base.plusDays(2).format(DAY) + "\"}");
        healthCardTask.wandaAbnormalData(null, null);

        assertThat(jdbc.queryForList("SELECT source_id FROM wanda_health_card_bak WHERE source_id LIKE '9171%' ORDER BY source_id", String.class))
                .containsExactly("9171002", "9171003", "9171004");
        assertThat(jdbc.queryForList("SELECT CONCAT(credit_code_employer, ':', error_type) FROM wanda_health_card_error_com"
                + " WHERE credit_code_employer LIKE '91TEST%' ORDER BY credit_code_employer", String.class))
                .containsExactly("91TEST0002:1", "91TEST0098:4", "91TEST0099:2");
        List<Map<String, Object>> abnormal = jdbc.queryForList("SELECT credit_code_employer, name, unified_social_cc, abnormal_cause"
                + " FROM wanda_hc_abnormal WHERE credit_code_employer LIKE '91TEST%' ORDER BY abnormal_cause");
        assertThat(abnormal).extracting(r -> r.get("credit_code_employer") + "/" + r.get("name") + "/" + r.get("unified_social_cc") + "/" + r.get("abnormal_cause"))
                .containsExactly("91TEST0002/乙公司/91TEST0002/1", "91TEST0099/丙公司/91TEST0003/2");
    }
}
