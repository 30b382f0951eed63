/*
 * Drives WandaDeclareTask against the fake Wanda feed and checks what it leaves in wanda_declare
 * and company. Before each test, clean resets a fixture of two valid companies, the second with a
 * recorded old name, and removes this range's rows along with every declaration loaded from thirty
 * days back onward. declaration queues one upstream row a number of hours after base. bound reads
 * which company a stored row points at, with '-' meaning none.
 */
package cn.belrilia.services;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.services.wanda.task.pullTask.WandaDeclareTask;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * WandaDeclareTask-declareListData binds each declaration to its company, by credit code and name or by a recorded
 * name of the company, and marks the company reported; -matchWandaDeclareHistoryDate binds the unbound ones later.
 */
class DeclarePullTest extends WandaPullTestBase {

    /**
     * The upstream app key that WANDA.put files these rows under; the assertions rely on
     * declareListData pulling that key.
     */
    static final String DECLARE = "BIZ_037_ZYWS_DECLARE_ZJ";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    WandaDeclareTask declareTask;

    /**
     * Ten days back and cut to whole seconds, so every queued load time lies inside the period
     * clean empties and only this test's declarations sit there.
     */
    LocalDateTime base = LocalDateTime.now().withNano(0).minusDays(10);

    @BeforeEach
    void clean() {
        // Removes the test's own source IDs and anything loaded from thirty days before now
        // onward, so declarations of earlier runs cannot stay in the table.
        jdbc.update("DELETE FROM wanda_declare WHERE source_id LIKE '9174%' OR load_time >= ?", base.minusDays(20));
        jdbc.update("DELETE FROM company WHERE id BETWEEN 9174001 AND 9174009");
        jdbc.update("DELETE FROM wanda_company_name_record WHERE cid BETWEEN 9174001 AND 9174009");
        // Company 9174001 starts with is_dec 1 and 9174002 with 0. The first test later expects
        // both to carry is_report 1, so the mark comes from the pull.
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, is_dec, is_valid) VALUES"
                + " (9174001, '申报甲公司', '91TEST7401', 1, 1), (9174002, '申报乙公司', '91TEST7402', 0, 1)");
        // The recorded old name of type 1 is the only link between company 9174002 and a
        // declaration that carries that name.
        jdbc.update("INSERT INTO wanda_company_name_record (cid, unified_social_cc, name, type) VALUES (9174002, '91TEST7402', '乙公司旧名', 1)");
    }

    void declaration(String id, int hours, String code, String name) {
        // Code and name are passed through as given, including null, which the second test uses
        // for declarations missing those fields.
        WANDA.put(DECLARE, id, base.plusHours(hours).format(TIME), "CREDIT_CODE", code, "EMP_NAME", name, "DECLARE_YEAR", "2024");
    }

    String bound(String id) {
        // IFNULL turns an unbound row into '-' so one string comparison covers both cases.
        // queryForObject throws when the source ID is missing or stored twice.
        return jdbc.queryForObject("SELECT IFNULL(cid, '-') FROM wanda_declare WHERE source_id = ?", String.class, id);
    }

    @Test
    void declarationsAreBoundToTheirCompaniesOnce() throws Exception {
        declaration("9174001", 1, "91TEST7401", "申报甲公司");
        declaration("9174002", 2, "91TEST7402", "乙公司旧名");
        declaration("9174003", 3, "91TEST7403", "申报丙公司");
        declareTask.declareListData();
        // The id is read between the two runs; the second run must keep that same row, not delete
        // it and insert a new one.
        Long firstId = jdbc.queryForObject("SELECT id FROM wanda_declare WHERE source_id = '9174003'", Long.class);
        declareTask.declareListData();

        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM wanda_declare WHERE source_id LIKE '9174%'", Integer.class)).isEqualTo(3);
        assertThat(jdbc.queryForObject("SELECT id FROM wanda_declare WHERE source_id = '9174003'", Long.class)).isEqualTo(firstId);
        assertThat(bound("9174001")).isEqualTo("9174001");
        assertThat(bound("9174002")).isEqualTo("9174002");
        // No company holds 91TEST7403 yet, so this declaration stays unbound after both runs.
        assertThat(bound("9174003")).isEqualTo("-");
        // Only the two matched companies are marked reported; the unmatched third declaration
        // marks nothing.
        assertThat(jdbc.queryForList("SELECT id FROM company WHERE id BETWEEN 9174001 AND 9174009 AND is_report = 1", Long.class))
                .containsExactly(9174001L, 9174002L);

        // The company appears only after the pull. matchWandaDeclareHistoryDate is expected to
        // bind the stored, still unbound declaration to it by code.
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, is_valid) VALUES (9174003, '申报丙公司', '91TEST7403', 1)");
        declareTask.matchWandaDeclareHistoryDate();
        assertThat(bound("9174003")).isEqualTo("9174003");
    }

    @Test
    void aDeclarationWithoutANameIsBoundByItsCodeAndOneWithoutEitherStaysUnbound() throws Exception {
        // This company's credit code is empty. The code-less declaration must still not bind to
        // it, so an empty code is not treated as matching a missing one.
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, is_valid) VALUES (9174005, '无代码公司', '', 1)");
        // No name, only company 9174002's code, so the code alone has to find the company.
        declaration("9174004", 4, "91TEST7402", null);
        declaration("9174005", 5, null, null);

        declareTask.declareListData();

        assertThat(bound("9174004")).isEqualTo("9174002");
        assertThat(bound("9174005")).isEqualTo("-");
        // Company 9174001 got no declaration in this test, so only 9174002 is reported.
        assertThat(jdbc.queryForList("SELECT id FROM company WHERE id BETWEEN 9174001 AND 9174009 AND is_report = 1", Long.class))
                .containsExactly(9174002L);
    }
}
