/*
 * Drives the push jobs of PushTask, Physical2WandaServiceImpl and the push endpoints against
 * tables the tests fill with plain JDBC, then reads back three results side by side. These are the
 * rows the shared WandaReceiver got and whether it accepted each, the need_pull, is_proc and
 * push_num marks written back on the source rows, and the wanda_pull_data_log entries that hold
 * each job's cursor and per-page count. Each test first empties the source table and that appKey's
 * log rows, so a job starts with no cursor and sees only the rows the test inserted. Receiver rows
 * are kept across tests and jobs, so assertions filter them by appKey or clear them first.
 */
package cn.belrilia.services;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.belrilia.services.wanda.pushdata.hse.service.impl.Physical2WandaServiceImpl;
import cn.belrilia.services.wanda.task.PushTask;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The pushes to Wanda's data-receive service (PushTask and the push endpoints): rows paged from the cursor kept in
 * wanda_pull_data_log, pushed, marked as pushed or failed, each page logged.
 */
class WandaPushJobsTest extends WandaDataTestBase {

    @Autowired
    PushTask pushTask;

    @Autowired
    Physical2WandaServiceImpl physical2WandaService;

    /**
     * Empties the whole table but drops only this appKey's cursor log rows, so the next run starts
     * without a cursor while the logs of other keys stay.
     */
    private void reset(String table, String appKey) {
        jdbc.update("DELETE FROM " + table);
        jdbc.update("DELETE FROM wanda_pull_data_log WHERE data_key = ?", appKey);
    }

    /**
     * Inserts an employee ready to push (need_pull 1, is_proc 1, push_num 0); load_time orders the
     * rows and moves the cursor, and a null name also leaves u_code null, giving the row the
     * receiver refuses in the first test.
     */
    private void employee(long id, String name, String loadTime) {
        jdbc.update("INSERT INTO wanda_pull_phy_employee (id, true_name, u_code, need_pull, is_proc, load_time, push_num) VALUES (?, ?, ?, 1, 1, ?, 0)",
                String.valueOf(id), name, name == null ? null : "U-1", loadTime);
    }

    /**
     * Keys the receiver got for one appKey that it accepted (ok true) or refused (ok false), in
     * arrival order.
     */
    private List<String> keys(String appKey, boolean ok) {
        return WandaDataTestBase.RECEIVER.rows(appKey).stream().filter(r -> r.ok() == ok).map(WandaReceiver.Row::key).toList();
    }

    @Test
    void pagesFromTheCursorMarkFailuresAndASecondRunPushesOnlyNewRows() throws Exception {
        reset("wanda_pull_phy_employee", "BIZ_037_OHOL_EMPLOYEE");
        // Four pushable rows one minute apart, 08:01 to 08:04, so the cursor moves in steps the
        // log assertion below can check.
        for (int i = 1; i <= 4; i++) {
            employee(1700000000000000000L + i, "worker" + i, "2024-05-01 08:0" + i + ":00");
        }
        employee(1700000000000000005L, null, "2024-05-01 08:05:00"); // nothing but its key: refused

        // With these arguments the expected log shows the run taking pages of two rows, three
        // pages for these five rows.
        physical2WandaService.handData(1, 2);

        assertThat(keys("BIZ_037_OHOL_EMPLOYEE", true)).containsExactly("1700000000000000001", "1700000000000000002",
                "1700000000000000003", "1700000000000000004");
        assertThat(keys("BIZ_037_OHOL_EMPLOYEE", false)).containsExactly("1700000000000000005");
        // Cursor trace: page one moves the start from 08:01 to its last row's time, 08:02; page
        // two moves it to 08:04 with two more rows; page three holds only the refused row at
        // 08:05, so it moves to 08:05 but logs data_size 0, as only accepted rows are counted.
        assertThat(jdbc.queryForList("SELECT CONCAT(this_time_start_value, '>', next_time_start_value, '=', data_size) FROM wanda_pull_data_log "
                + "WHERE data_key = 'BIZ_037_OHOL_EMPLOYEE' ORDER BY id", String.class)).containsExactly(
                "2024-05-01 08:01:00>2024-05-01 08:02:00=2", "2024-05-01 08:02:00>2024-05-01 08:04:00=2",
                "2024-05-01 08:04:00>2024-05-01 08:05:00=0");
        // Accepted rows end as need_pull 0 and is_proc 2; the refused one keeps need_pull 1 and
        // gets is_proc 3, which keeps it eligible for the next run.
        assertThat(jdbc.queryForList("SELECT CONCAT(id, ':', need_pull, '/', is_proc) FROM wanda_pull_phy_employee ORDER BY id", String.class))
                .containsExactly("1700000000000000001:0/2", "1700000000000000002:0/2", "1700000000000000003:0/2",
                        "1700000000000000004:0/2", "1700000000000000005:1/3");

        // Forgets the first run's deliveries so the second run's assertions see only its own.
        WandaDataTestBase.RECEIVER.rows.clear();
        // A new row a day later than the cursor.
        employee(1700000000000000006L, "worker6", "2024-05-02 08:00:00");
        // The second run goes through PushTask.pushPhyMain with the environment field at the
        // setting the other tests use.
        target(pushTask).pushPhyMain();
        // the refused row, of the cursor's own second, is offered again with the new one
        assertThat(WandaDataTestBase.RECEIVER.rows("BIZ_037_OHOL_EMPLOYEE")).extracting(WandaReceiver.Row::key)
                .containsExactly("1700000000000000005", "1700000000000000006");
        // Each row of this run, the re-offered one included, went as an add to the /test path, not
        // the production one.
        assertThat(WandaDataTestBase.RECEIVER.rows).allMatch(r -> r.path().equals("/test") && r.operation().equals("add"));
        // the new row, pushed on a page with the refused one, is counted as pushed once
        assertThat(jdbc.queryForObject("SELECT push_num FROM wanda_pull_phy_employee WHERE id = '1700000000000000006'", Integer.class)).isEqualTo(1);
    }

    @Test
    void aProProfilePushesToTheProductionService() throws Exception {
        reset("wanda_pull_phy_employee", "BIZ_037_OHOL_EMPLOYEE");
        employee(1700000000000000011L, "worker11", "2024-05-03 08:00:00");
        // The environment field is set to a list containing prod and restored in the finally
        // block, because the bean is shared with the other tests and would otherwise keep sending
        // their pushes to /prod.
        Object service = target(physical2WandaService);
        ReflectionTestUtils.setField(service, "environment", "dev, prod");
        try {
            target(pushTask).pushPhyMain();
        } finally {
            ReflectionTestUtils.setField(service, "environment", "");
        }
        // The single row went to the production path.
        assertThat(WandaDataTestBase.RECEIVER.rows).extracting(WandaReceiver.Row::path).containsExactly("/prod");
    }

    /** one push job: its rows (the last one refused by the receiver unless none is), its key, its marking */
    private record Push(String table, String appKey, Runnable job, List<String> rows, int refused, String marked, String failed) {
    }

    @Test
    void eachPushJobSendsItsRowsAndMarksThem() {
        PushTask task = target(pushTask);
        // Each entry gives the table, its appKey, the job, two value clauses, how many rows the
        // receiver should refuse, and WHERE clauses for the accepted and refused marks, null where
        // nothing is refused. A second row whose named fields are all NULL is refused; the detect
        // and punish rows have nothing but id and flags and are both expected through, as is the
        // second SOD row, which has a name. The rho entry marks its refused row need_pull 0, not
        // 1, and the training entry also expects push_fail_num 1.
        List<Push> pushes = List.of(
                new Push("wanda_pull_phy_emp_harzard", "BIZ_037_OHOL_EMPL_HAZARD", task::pushPhyChild, List.of(
                        "(id, hazard_name, need_pull, is_proc, load_time, push_num) VALUES ('1710000000000000001', 'noise', 1, 1, '2024-05-01 08:00:00', 0)",
                        "(id, hazard_name, need_pull, is_proc, load_time, push_num) VALUES ('1710000000000000002', NULL, 1, 1, '2024-05-01 09:00:00', 0)"),
                        1, "need_pull = 0 AND is_proc = 2", "need_pull = 1 AND is_proc = 3"),
                new Push("wanda_pull_three_time_data", "BIZ_037_OHOL_PROJECT", task::pushThreeTimesData, List.of(
                        "(id, project_code, project_name, create_date, need_pull, is_proc, push_num) VALUES (1720000000000000001, 'P-1', 'plant', '2024-06-01 10:00:00', 1, 1, 0)",
                        "(id, project_code, project_name, create_date, need_pull, is_proc, push_num) VALUES (1720000000000000002, 'P-2', NULL, '2024-06-01 11:00:00', 1, 1, 0)"),
                        1, "need_pull = 0 AND is_proc = 2", "need_pull = 1 AND is_proc = 3"),
                new Push("wanda_pull_detect", "BIZ_037_OHOL_DETECT", task::pushDetectData, List.of(
                        "(id, need_pull, is_proc) VALUES ('1730000000000000001', 1, 1)", "(id, need_pull, is_proc) VALUES ('1730000000000000002', 1, 1)"),
                        0, "need_pull = 0 AND is_proc = 2", null),
                new Push("wanda_pull_enterprise", "BIZ_037_OHOL_ENTERPRISE", task::pushEnterpriseData, List.of(
                        "(id, source_id, enterprise, need_pull, is_proc) VALUES ('1740000000000000001', '1740000000000000001', 'Acme', 1, 1)",
                        "(id, source_id, enterprise, need_pull, is_proc) VALUES ('1740000000000000002', '1740000000000000002', NULL, 1, 1)"),
                        1, "need_pull = 0 AND is_proc = 2", "need_pull = 1 AND is_proc = 3"),
                new Push("wanda_pull_ente_punish", "BIZ_037_OHOL_ENTE_PUNISH", task::pushEntePunishData, List.of(
                        "(id, source_id, need_pull, is_proc) VALUES ('1750000000000000001', '1750000000000000001', 1, 1)",
                        "(id, source_id, need_pull, is_proc) VALUES ('1750000000000000002', '1750000000000000002', 1, 1)"),
                        0, "need_pull = 0 AND is_proc = 2", null),
                new Push("wanda_pull_ente_sc", "BIZ_037_OHOL_ENTE_SC", task::pushEnteScData, List.of(
                        "(id, source_id, enterprise, need_pull, is_proc) VALUES ('1760000000000000001', '1760000000000000001', 'Acme', 1, 1)",
                        "(id, source_id, enterprise, need_pull, is_proc) VALUES ('1760000000000000002', '1760000000000000002', NULL, 1, 1)"),
                        1, "need_pull = 0 AND is_proc = 2", "need_pull = 1 AND is_proc = 3"),
                new Push("wanda_pull_training_data", "BIZ_037_OHOL_TRAINING", task::pushTrainData, List.of(
                        "(id, train_name, create_date, need_pull, is_proc, push_fail_num) VALUES ('1770000000000000001', 'noise', '2024-07-01 09:00:00', 1, 1, 0)",
                        "(id, train_name, create_date, need_pull, is_proc, push_fail_num) VALUES ('1770000000000000002', NULL, '2024-07-01 10:00:00', 1, 1, 0)"),
                        1, "need_pull = 0 AND is_proc = 2", "need_pull = 1 AND is_proc = 3 AND push_fail_num = 1"),
                new Push("wanda_zyws_work_effect", "BIZ_037_OHOL_WORK_EFFECT", task::pushWorkEffectData, List.of(
                        "(id, area_name, need_pull, is_proc) VALUES (1780000000000000001, 'Hangzhou', 1, 1)",
                        "(id, area_name, need_pull, is_proc) VALUES (1780000000000000002, NULL, 1, 1)"),
                        1, "need_pull = 0 AND is_proc = 2", "need_pull = 1 AND is_proc = 3"),
                new Push("odc_base2_wanda", "BIZ_037_ZYWS_ODC_BASE", task::pushOdcBase, List.of(
                        "(id, name, need_pull, is_proc) VALUES ('1790000000000000001', 'Chen', 1, 1)",
                        "(id, name, need_pull, is_proc) VALUES ('1790000000000000002', NULL, 1, 1)"),
                        1, "need_pull = 0 AND is_proc = 2", "need_pull = 1 AND is_proc = 3"),
                new Push("sod_base2_wanda", "BIZ_037_ZYWS_SOD_BASE", task::pushSodBase, List.of(
                        "(id, name, need_pull, is_proc) VALUES ('1791000000000000001', 'Sun', 1, 1)",
                        "(id, name, need_pull, is_proc) VALUES ('1791000000000000002', 'Sun Er', 1, 1)"),
                        0, "need_pull = 0 AND is_proc = 2", null),
                new Push("odi_base2_wanda", "BIZ_037_ZYWS_ODI_BASE", task::pushOdiBase, List.of(
                        "(id, name, need_pull, is_proc) VALUES ('1792000000000000001', 'Zhao', 1, 1)",
                        "(id, name, need_pull, is_proc) VALUES ('1792000000000000002', NULL, 1, 1)"),
                        1, "need_pull = 0 AND is_proc = 2", "need_pull = 1 AND is_proc = 3"),
                new Push("wanda_rho_company_push_info", "n9vvke", task::pushRhoCompanyMain, List.of(
                        "(zwy_hospital_id, rho_hospital_id, name, need_pull, is_proc) VALUES ('Z1', 'R1', 'City Hospital', 1, 1)",
                        "(zwy_hospital_id, rho_hospital_id, name, need_pull, is_proc) VALUES (NULL, 'R2', NULL, 1, 1)"),
                        1, "need_pull = 0 AND is_proc = 2", "need_pull = 0 AND is_proc = 3"));
        // Jobs run in list order, each resetting its own table and log first; receiver rows are
        // not cleared between them, so every check filters by appKey.
        for (Push push : pushes) {
            reset(push.table(), push.appKey());
            push.rows().forEach(row -> jdbc.update("INSERT INTO " + push.table() + " " + row));

            push.job().run();

            List<WandaReceiver.Row> received = WandaDataTestBase.RECEIVER.rows(push.appKey());
            // Every inserted row reaches the receiver, accepted or not.
            assertThat(received).as(push.appKey()).hasSize(push.rows().size());
            assertThat(received.stream().filter(r -> !r.ok()).count()).as(push.appKey()).isEqualTo(push.refused());
            // Example: two rows with one refused give one row carrying the accepted mark and a
            // data_size total of one in the log.
            assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM " + push.table() + " WHERE " + push.marked(), Integer.class))
                    .as(push.appKey()).isEqualTo(push.rows().size() - push.refused());
            // Entries with no refused row skip the count of failed marks.
            if (push.failed() != null) {
                assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM " + push.table() + " WHERE " + push.failed(), Integer.class))
                        .as(push.appKey()).isEqualTo(push.refused());
            }
            // SUM over all log rows of the key, so it holds however many pages the job logged.
            assertThat(jdbc.queryForObject("SELECT SUM(data_size) FROM wanda_pull_data_log WHERE data_key = ?", Integer.class, push.appKey()))
                    .as(push.appKey()).isEqualTo(push.rows().size() - push.refused());
        }
        // the hazard pushed on a page with the refused one is counted as pushed once
        assertThat(jdbc.queryForObject("SELECT push_num FROM wanda_pull_phy_emp_harzard WHERE id = '1710000000000000001'", Integer.class)).isEqualTo(1);
    }

    @Test
    void drHazardSplitsEachFactorIntoItsMeasuredSubRecords() {
        // Clears only pending factors, this key's log, and the push logs and targets of this
        // test's ids; push log rows hold the factor id and target rows the factor's source_id,
        // hence the two LIKE patterns.
        jdbc.update("DELETE FROM wanda_zyws_check_factors WHERE need_pull = 1");
        jdbc.update("DELETE FROM wanda_pull_data_log WHERE data_key = 'BIZ_037_OHOL_DR_HAZARD'");
        jdbc.update("DELETE FROM wanda_zyws_check_push_log WHERE factors_id LIKE '1793%'");
        jdbc.update("DELETE FROM wanda_zyws_check_target WHERE factors_id LIKE 'F1793%'");
        // Four factors over two checks; the fourth has a judge_result of its own and no target
        // rows, while the other three get their sub-record attributes from
        // wanda_zyws_check_target.
        jdbc.update("INSERT INTO wanda_zyws_check_factors (id, source_id, check_id, item_id, factor_id, factor_name, occu_hazard_type, judge_result, need_pull, push_num) VALUES "
                + "('1793000000000000001', 'F1793-1', '1794000000000000001', 15, 901, 'heat', '4', NULL, 1, 0), "
                + "('1793000000000000002', 'F1793-2', '1794000000000000001', 2, 101, 'dust', '1', NULL, 1, 0), "
                + "('1793000000000000003', 'F1793-3', '1794000000000000002', 5, 627, 'uv', '4', NULL, 1, 0), "
                + "('1793000000000000004', 'F1793-4', '1794000000000000002', 1, 301, 'benzene', '2', '3', 1, 0)");
        // Target attributes hang on factors_id equal to the factor's source_id: two for F1793-1,
        // one each for F1793-2 and F1793-3.
        jdbc.update("INSERT INTO wanda_zyws_check_target (id, factors_id, attr_name, attr_value) VALUES "
                + "(1793000000000000101, 'F1793-1', 'tempJudgeResult', '3'), (1793000000000000102, 'F1793-1', 'humiJudgeResult', '1'), "
                + "(1793000000000000103, 'F1793-2', 'respirableJudgeResult', '3'), (1793000000000000104, 'F1793-3', 'eyeJudgeResult', '1')");

        target(pushTask).pushDrHazardData();

        // Five rows from four factors: factor 1 gives two, each under its id with a four-digit
        // suffix, factors 2 and 3 one suffixed row each, and factor 4 goes once under its plain
        // id; the second value is the TOUCH_LEVEL field sent.
        assertThat(WandaDataTestBase.RECEIVER.rows("BIZ_037_OHOL_DR_HAZARD")).extracting(r -> r.key() + " " + r.fields().get("TOUCH_LEVEL"))
                .containsExactly("17930000000000000012000 1", "17930000000000000012002 2", "17930000000000000021002 1",
                        "17930000000000000032000 2", "1793000000000000004 1");
        // One push log row per sent row, all with status 1, and the log keeps the suffixed key as
        // factors_id.
        assertThat(jdbc.queryForList("SELECT CONCAT(check_id, ' ', factors_id, ' ', status) FROM wanda_zyws_check_push_log "
                + "WHERE factors_id LIKE '1793%' ORDER BY factors_id", String.class)).hasSize(5)
                .allMatch(s -> s.endsWith(" 1")).anyMatch(s -> s.startsWith("1794000000000000001 17930000000000000012000"));
        // Each factor is marked once whatever number of rows it produced: all four end with
        // need_pull 0 and push_num 1.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM wanda_zyws_check_factors WHERE id LIKE '1793%' AND need_pull = 0 AND push_num = 1",
                Integer.class)).isEqualTo(4);
    }

    @Test
    void theEndpointsPushTheirOwnKinds() throws Exception {
        reset("sod_base2_wanda", "BIZ_037_ZYWS_SOD_BASE");
        reset("odc_base2_wanda", "BIZ_037_ZYWS_ODC_BASE");
        jdbc.update("INSERT INTO sod_base2_wanda (id, name, need_pull, is_proc) VALUES ('1795000000000000001', 'Sun', 1, 1)");
        jdbc.update("INSERT INTO odc_base2_wanda (id, name, need_pull, is_proc) VALUES ('1795000000000000002', 'Chen', 1, 1)");
        // The SOD endpoint sends SOD rows only; the ODC row inserted beside it is not delivered.
        mvc.perform(get("/wanda/pushSodBase/push")).andExpect(status().isOk());
        assertThat(WandaDataTestBase.RECEIVER.rows).extracting(WandaReceiver.Row::appKey).containsExactly("BIZ_037_ZYWS_SOD_BASE");

        reset("wanda_pull_ente_punish", "BIZ_037_OHOL_ENTE_PUNISH");
        jdbc.update("INSERT INTO wanda_pull_ente_punish (id, source_id, need_pull, is_proc) VALUES ('1795000000000000003', '1795000000000000003', 1, 1)");
        mvc.perform(get("/wanda/pushEntePunish/push")).andExpect(status().isOk());

        reset("wanda_pull_enterprise", "BIZ_037_OHOL_ENTERPRISE");
        jdbc.update("INSERT INTO wanda_pull_enterprise (id, source_id, enterprise, u_code, need_pull, is_proc) VALUES "
                + "('1795000000000000004', '1795000000000000004', 'Acme', 'U-1', 1, 1)");
        // The enterprise push is reached through /wanda/pullcompany.
        mvc.perform(get("/wanda/pullcompany")).andExpect(status().isOk());
        // Deliveries across the three endpoints in call order; the punish row is checked only
        // here.
        assertThat(WandaDataTestBase.RECEIVER.rows).extracting(r -> r.appKey() + " " + r.key()).containsExactly(
                "BIZ_037_ZYWS_SOD_BASE 1795000000000000001", "BIZ_037_OHOL_ENTE_PUNISH 1795000000000000003",
                "BIZ_037_OHOL_ENTERPRISE 1795000000000000004");
        // The enterprise row carries its name as ENTERPRISE.
        assertThat(WandaDataTestBase.RECEIVER.rows.get(2).fields()).containsEntry("ENTERPRISE", "Acme");
    }
}
