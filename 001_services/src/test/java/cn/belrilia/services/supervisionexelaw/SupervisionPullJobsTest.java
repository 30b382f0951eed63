/*
 * Tests three supervision pulls that copy remote table rows into local tables, reached both
 * through the HTTP endpoints and by calling the task handlers directly. Each test starts from one
 * local company and three remote rows per table, two of which carry that company's credit code.
 * REMOTE comes from the base class: its tables feed the pulls, its requests list records each page
 * asked for, and unreadablePage makes one page fail. Local rows are read back through jdbc and
 * told apart from other data by the 't9315-' source_id prefix.
 */
package cn.belrilia.services.supervisionexelaw;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import cn.belrilia.services.OnlineMonitoringJobsTestBase;
import cn.belrilia.services.supervisionexelaw.schedu.SuperxisionTask;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The supervision pulls: /supervision/call, call1, call2 and the SuperxisionTask handlers. */
class SupervisionPullJobsTest extends OnlineMonitoringJobsTestBase {

    /**
     * Each entry is the endpoint path, then the remote table name, then the local table that the
     * pull fills.
     */
    static final String[][] PULLS = {
            {"/supervision/call", "za_yrdw_jbxx_xzcf", "supervision_exe_law_info"},
            {"/supervision/call1", "za_yrdw_jbxx_ssj", "supervision_double_random_info"},
            {"/supervision/call2", "za_yrdw_jbxx_jdxx", "supervision_sup_info"}};

    /**
     * The handlers are called directly, with no scheduler involved.
     */
    @Autowired
    SuperxisionTask task;

    @BeforeEach
    void data() {
        // The company is deleted before it is inserted, so a row left by an earlier run does not
        // clash with the fixed id.
        jdbc.update("DELETE FROM company WHERE id = 931500001");
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, is_valid) VALUES (931500001, '监督测试企业', 'T9315CODE01', 1)");
        for (String[] pull : PULLS) {
            // Removes rows from earlier runs so the counts and lists below see only this test's
            // rows.
            jdbc.update("DELETE FROM " + pull[2] + " WHERE source_id LIKE 't9315-%'");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                // Rows 1 and 2 carry the company's credit code and row 3 one that no company has,
                // so the expected cids are 931500001, 931500001 and null.
                rows.add(Map.of("id", "t9315-" + pull[1] + "-" + i, "creditCode", i < 3 ? "T9315CODE01" : "T9315NOCOMPANY",
                        "compName", "监督测试企业" + i, "year", 2026, "rOrgname", "测试监督所",
                        "createTime", "2026-12-0" + i + " 09:00:00", "updateTime", "2026-12-0" + i + " 10:00:00"));
            }
            // Replaces the remote table's contents for every test.
            REMOTE.tables.put(pull[1], rows);
        }
    }

    @Test
    void callsKeepEveryRemotePageWithTheCidOfItsCreditCode() throws Exception {
        // Clears the shared request log so the page assertion below counts only this test's calls.
        REMOTE.requests.clear();
        for (String[] pull : PULLS) {
            mvc.perform(get(pull[0])).andExpect(content().string("OK"));
            // three rows come on two pages; a second pull replaces them instead of adding copies
            mvc.perform(get(pull[0])).andExpect(content().string("OK"));
            List<Map<String, Object>> kept = jdbc.queryForList("SELECT source_id, cid, comp_name FROM " + pull[2]
                    + " WHERE source_id LIKE 't9315-%' ORDER BY source_id");
            // Sorted by source_id (-1, -2, -3), so row 3 is kept even though no company matches
            // it; its cid is simply null.
            assertThat(kept).extracting(r -> r.get("cid")).containsExactly(931500001L, 931500001L, null);
            assertThat(kept).extracting(r -> r.get("comp_name")).containsExactly("监督测试企业1", "监督测试企业2", "监督测试企业3");
        }
        // Each of the two pulls of this table fetches page 1 and then page 2, which gives four
        // requests in the order 1, 2, 1, 2.
        assertThat(REMOTE.requests).filteredOn(r -> r.get("tableNameEn").equals("za_yrdw_jbxx_jdxx"))
                .extracting(r -> r.get("page")).containsExactly("1", "2", "1", "2");
        // The remote rOrgname field lands in the r_orgname column.
        assertThat(jdbc.queryForObject("SELECT r_orgname FROM supervision_sup_info WHERE source_id = 't9315-za_yrdw_jbxx_jdxx-1'",
                String.class)).isEqualTo("测试监督所");
    }

    @Test
    void aPageThatCannotBeReadFailsTheRunAndKeepsNoneOfItsPages() {
        // With page 1 unreadable, the endpoint call must throw out of MockMvc instead of answering
        // OK.
        REMOTE.unreadablePage = "1";
        try {
            assertThatThrownBy(() -> mvc.perform(get("/supervision/call")).andExpect(content().string("OK")));
            // The handler run then fails on page 2, after page 1 was read; the count below shows
            // that page 1 was not kept either.
            REMOTE.unreadablePage = "2";
            // Called without assertThatThrownBy, so the handler must end without throwing even
            // though its run fails.
            task.SuperxisionDataTask();
        } finally {
            // Reset in finally so the later call and other tests can read every page.
            REMOTE.unreadablePage = null;
        }
        // Zero rows means neither failed run left anything behind.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM supervision_exe_law_info WHERE source_id LIKE 't9315-%'", Integer.class))
                .isZero();
        // With every page readable, the same handler keeps all three rows.
        task.SuperxisionDataTask();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM supervision_exe_law_info WHERE source_id LIKE 't9315-%'", Integer.class))
                .isEqualTo(3);
    }

    @Test
    void handlersAskForTheRowsUpdatedSinceTheDayOfTheNewestRowKept() {
        for (String[] pull : PULLS) {
            // the newest row kept is this one: rows of other tests dated later go first
            jdbc.update("DELETE FROM " + pull[2] + " WHERE source_update_time >= '2099-01-02'");
            // Its update day, 2099-01-02, becomes the lower bound of the next request's condition.
            jdbc.update("INSERT INTO " + pull[2] + " (id, source_id, source_update_time) VALUES (931500100, 't9315-newest', '2099-01-02 08:00:00')");
        }
        REMOTE.requests.clear();
        task.SuperxisionDataTask();
        task.SuperxisionZdDataTask();
        task.SuperxisionDataTask2();
        // The condition runs from the day of the newest row to today, with the time of day
        // dropped; for example "2099-01-02,<today's date>".
        String condition = "{\"update_time\":\"2099-01-02," + LocalDate.now() + "\"}";
        // contains is used rather than an ordered check, because the three handlers each ask for
        // one table.
        assertThat(REMOTE.requests).extracting(r -> r.get("tableNameEn") + " " + r.get("queryCondition")).contains(
                "za_yrdw_jbxx_xzcf " + condition, "za_yrdw_jbxx_jdxx " + condition, "za_yrdw_jbxx_ssj " + condition);
        for (String[] pull : PULLS) {
            // Four rows: the three seeded rows plus 't9315-newest'.
            assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM " + pull[2] + " WHERE source_id LIKE 't9315-%'", Integer.class))
                    .isEqualTo(4);
            // The inserted row is removed so it cannot become the newest row in another test.
            jdbc.update("DELETE FROM " + pull[2] + " WHERE source_id = 't9315-newest'");
        }
    }
}
