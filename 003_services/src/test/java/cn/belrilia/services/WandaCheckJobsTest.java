/*
 * Runs the check, report, supervision and punishment pulls, the check-return pushes and the
 * supervision and law statistics against RECEIVER and the shared database. platform() ensures the
 * company table and its columns exist and inserts two known companies. It also empties every table
 * these jobs write and replaces collaborators on the real beans with fakes, and it sets
 * returnService to the prod environment, which defaultProfile() undoes. Each test adds source rows
 * with wanda(), then calls the tasks directly in the order the data depends on. It then checks the
 * stored rows, the pushes RECEIVER recorded and the lookups the fakes saw.
 */
package cn.belrilia.services;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.belrilia.services.wanda.api.entity.WandaCheckReturn;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaZywsCheckServiceImpl;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaZywsReportInfoServiceImpl;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaZywsSuplawCollectServiceImpl;
import cn.belrilia.services.wanda.pushdata.hse.service.impl.WandaCheckReturnServiceImpl;
import cn.belrilia.services.wanda.task.PushTask;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsCheckFactorsTask;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsCheckTask;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsPunishInfoTask;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsReportInfoTask;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsReportpPointTask;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsReportpResultTask;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsSupervsionInfoTask;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsSupervsorInfoTask;

import java.time.Year;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The check side of WandaData: the check, report, supervision and law pulls from Wanda's query API, the check returns
 * to Wanda and Giian, the supervision and law statistics.
 */
class WandaCheckJobsTest extends WandaDataTestBase {

    /**
     * The credit codes of the two companies inserted by platform(), mapped to ids
     * 3190000000000000001 and 3190000000000000002.
     */
    static final String ACME = "91330100MA0000001A";
    static final String BETA = "91330100MA0000002B";

    @Autowired WandaZywsCheckTask checkTask;
    @Autowired WandaZywsCheckFactorsTask factorsTask;
    @Autowired WandaZywsCheckServiceImpl checkService;
    @Autowired WandaZywsReportInfoServiceImpl reportInfoService;
    @Autowired WandaCheckReturnServiceImpl returnService;
    @Autowired WandaZywsReportInfoTask reportInfoTask;
    @Autowired WandaZywsReportpPointTask pointTask;
    @Autowired WandaZywsReportpResultTask resultTask;
    @Autowired WandaZywsSupervsionInfoTask supervsionTask;
    @Autowired WandaZywsSupervsorInfoTask supervsorTask;
    @Autowired WandaZywsPunishInfoTask punishTask;
    @Autowired WandaZywsSuplawCollectServiceImpl suplawCollect;
    @Autowired PushTask pushTask;

    /**
     * Records the organization codes the services look up, as byCode, and the logout entries, as
     * loggedOut; tests assert on both.
     */
    final PlatformFakes.Organizations organizations = new PlatformFakes.Organizations();

    @BeforeEach
    void platform() {
        // the platform's company table, as the platform stand-in creates it
        jdbc.execute("CREATE TABLE IF NOT EXISTS company (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4");
        // ADD COLUMN IF NOT EXISTS lets the setup run on a company table that already has these
        // columns.
        jdbc.execute("ALTER TABLE company ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL");
        jdbc.execute("ALTER TABLE company ADD COLUMN IF NOT EXISTS unified_social_cc VARCHAR(64) NULL");
        jdbc.execute("ALTER TABLE company ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1");
        // Clears both by id and by credit code, so the insert below cannot clash with a leftover
        // row and each code resolves to one company.
        jdbc.update("DELETE FROM company WHERE id IN (3190000000000000001, 3190000000000000002) OR unified_social_cc IN (?, ?)", ACME, BETA);
        jdbc.update("INSERT INTO company (id, name, unified_social_cc) VALUES (3190000000000000001, 'Acme Works', ?), "
                + "(3190000000000000002, 'Beta Ltd', ?)", ACME, BETA);
        // Every table the jobs write is emptied, so each assertion sees only rows from its own
        // test.
        for (String table : List.of("wanda_zyws_check", "wanda_zyws_check_source", "wanda_zyws_check_factors", "wanda_zyws_check_target",
                "wanda_check_back_push_log", "wanda_check_back_push_log_last", "wanda_zyws_report_info", "wanda_zyws_report_point",
                "wanda_zyws_report_result", "wanda_zyws_supervsion_info", "wanda_zyws_supervsor_info", "wanda_zyws_punish_info",
                "wanda_zyws_suplaw_collect")) {
            // Table names come only from the fixed list above.
            jdbc.update("DELETE FROM " + table);
        }
        // Resolves exactly the two credit codes of this test; any other code has no company.
        PlatformFakes.Companies companies = new PlatformFakes.Companies(Map.of(ACME, 3190000000000000001L, BETA, 3190000000000000002L));
        // target() unwraps the proxies, so each field is set on the object whose methods read it.
        ReflectionTestUtils.setField(target(checkService), "thirdOrganizationService", organizations);
        ReflectionTestUtils.setField(target(reportInfoService), "thirdOrganizationService", organizations);
        ReflectionTestUtils.setField(target(supervsionTask), "companyProvideByHSEService", companies);
        ReflectionTestUtils.setField(target(supervsorTask), "companyProvideByHSEService", companies);
        ReflectionTestUtils.setField(target(punishTask), "companyProvideByHSEService", companies);
        // Under prod, pushes go to RECEIVER's /prod path.
        ReflectionTestUtils.setField(target(returnService), "environment", "prod");
    }

    @AfterEach
    void defaultProfile() {
        // The Spring context is shared across tests, so the environment is set back to an empty
        // string after each test.
        ReflectionTestUtils.setField(target(returnService), "environment", "");
    }

    /** one row of a data kind as Wanda's query API serves it */
    private void wanda(String appKey, String id, String loadTime, Object... fields) {
        // Unlike WandaApiFake.put, rows are only appended, never replaced by ID.
        Map<String, Object> row = new HashMap<>();
        row.put("ID", id);
        row.put("LOAD_TIME", loadTime);
        for (int i = 0; i < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        RECEIVER.data.computeIfAbsent(appKey, k -> new ArrayList<>()).add(row);
    }

    private List<String> column(String sql) {
        return jdbc.queryForList(sql, String.class);
    }

    @Test
    void checkPullsKeepVerifiedChecksAndFactorsAndReturnTheRestToWanda() throws Exception {
        // Check 1 is complete: it has a type, dates, a known company and an organization.
        wanda("BIZ_037_ZYWS_CHECK", "3191000000000000001", "2024-08-01 10:00:00", "CHECK_OP_STATE", "add", "CHECK_TYPE", 1,
                "CHECK_DATE", "2024-07-20", "CHECK_DATE_END", "2024-07-22", "COM_CODE", ACME, "COM_NAME", "Acme Works",
                "ORG_CODE", "12330000ORG1", "ORG_NAME", "Test Center", "CAN_SERVICE", 0);
        // Check 2 has a type and a known company but no organization fields.
        wanda("BIZ_037_ZYWS_CHECK", "3191000000000000002", "2024-08-01 11:00:00", "CHECK_OP_STATE", "add", "CHECK_TYPE", 1,
                "CHECK_DATE", "2024-07-21", "CHECK_DATE_END", "2024-07-22", "COM_CODE", BETA, "COM_NAME", "Beta Ltd");
        // Check 3 has no CHECK_TYPE and a credit code that no company has.
        wanda("BIZ_037_ZYWS_CHECK", "3191000000000000003", "2024-08-01 12:00:00", "CHECK_OP_STATE", "add",
                "CHECK_DATE", "2024-07-21", "CHECK_DATE_END", "2024-07-22", "COM_CODE", "91339999MA9999999X", "COM_NAME", "Nobody");
        // Factor rows name their check through CHECK_ID; this one belongs to check 1 and the dust
        // row below to check 2.
        wanda("BIZ_037_ZYWS_CHECK_NOISE", "3192000000000000001", "2024-08-01 10:05:00", "CHECK_ID", "3191000000000000001",
                "ITEM_OP_STATE", "add", "WORKSHOP", "press shop", "WORK_NAME", "operator", "WORK_NUM", "3", "IS_RISK", true,
                "CHECK_POINT", "press 1", "JUDGE_RESULT", "1", "CHECK_VALUE", "85.2", "TOUCH_TIME", "8");
        wanda("BIZ_037_ZYWS_CHECK_DUST", "3192000000000000002", "2024-08-01 11:05:00", "CHECK_ID", "3191000000000000002",
                "ITEM_OP_STATE", "add", "WORK_NAME", "grinder", "WORK_NUM", "2", "IS_RISK", true, "CHECK_POINT", "wheel");

        // Checks are pulled before factors.
        checkTask.hcFactorsListData();
        factorsTask.hcFactorsListData();

        // Only check 1 is kept as a check, while all three source rows are stored.
        assertThat(column("SELECT source_id FROM wanda_zyws_check")).containsExactly("3191000000000000001");
        assertThat(column("SELECT source_id FROM wanda_zyws_check_source ORDER BY source_id")).hasSize(3);
        // The dust factor of check 2 is not stored, because its check was not kept.
        assertThat(column("SELECT CONCAT(source_id, ' ', item_id, ' ', factor_id, ' ', factor_name, ' ', appkey_index) FROM wanda_zyws_check_factors"))
                .containsExactly("3192000000000000001 3 567 噪声 3");
        // CHECK_VALUE and TOUCH_TIME of the noise row become the attribute rows checkValue and
        // touchTime of that factor.
        assertThat(column("SELECT CONCAT(factors_id, ' ', attr_name, '=', attr_value) FROM wanda_zyws_check_target ORDER BY attr_name"))
                .containsExactly("3192000000000000001 checkValue=85.2", "3192000000000000001 touchTime=8");
        // Check 2 and check 3 each get one return log row, of types 3 and 2, and both have status
        // 1.
        assertThat(column("SELECT CONCAT(check_id, ' ', type, ' ', status) FROM wanda_check_back_push_log ORDER BY check_id, type"))
                .containsExactly("3191000000000000002 3 1", "3191000000000000003 2 1");
        // The reason for check 3 must hold both phrases, matching its two gaps: no type and an
        // unknown credit code.
        assertThat(column("SELECT reason FROM wanda_check_back_push_log WHERE check_id = '3191000000000000003'").get(0))
                .contains("检测类型为空").contains("不存在");
        // Both returns were pushed as back operations under the return appKey.
        assertThat(RECEIVER.rows("BIZ_037_ZYWS_CHECK_RETURN")).extracting(r -> r.operation() + " " + r.fields().get("CHECK_ID"))
                .containsExactlyInAnyOrder("back 3191000000000000003", "back 3191000000000000002");
        // The _last table holds one row per returned check.
        assertThat(column("SELECT check_id FROM wanda_check_back_push_log_last ORDER BY check_id"))
                .containsExactly("3191000000000000002", "3191000000000000003");
        // Check 1 is the only row with ORG_CODE and CAN_SERVICE, and its code is both looked up
        // and logged out.
        assertThat(organizations.byCode).containsOnlyKeys("12330000ORG1");
        assertThat(organizations.loggedOut).containsExactly("12330000ORG1 closed");
    }

    @Test
    void returnsAreSentUnderAProductionProfileAndMarkedByTheAnswer() {
        // Two pending returns with status 0.
        jdbc.update("INSERT INTO wanda_check_back_push_log (id, check_id, type, reason, deal_state, status, is_valid, create_date) VALUES "
                + "(3193000000000000001, 'X1', 2, 'no type', '4', 0, 1, NOW()), (3193000000000000002, 'X2', 2, 'no date', '4', 0, 1, NOW())");
        // RECEIVER refuses X2, so the first run leaves X2 with status 2 and X1 with status 1.
        RECEIVER.refuse.add("X2");
        pushTask.pushBackCheck();
        assertThat(column("SELECT CONCAT(check_id, ' ', status) FROM wanda_check_back_push_log ORDER BY check_id")).containsExactly("X1 1", "X2 2");

        ReflectionTestUtils.setField(target(returnService), "environment", "");
        // Cleared so the emptiness check below covers only the second run.
        RECEIVER.rows.clear();
        // Under the default profile the second run records no row, yet X2 moves from status 2 to
        // status 1.
        pushTask.pushBackCheck();
        assertThat(RECEIVER.rows).isEmpty();
        assertThat(column("SELECT CONCAT(check_id, ' ', status) FROM wanda_check_back_push_log ORDER BY check_id")).containsExactly("X1 1", "X2 1");
    }

    @Test
    void giianHearsOfTheReturnsItIsOwed() {
        WandaCheckReturn back = new WandaCheckReturn();
        back.setId(3193000000000000011L);
        back.setCheckId("G1");
        back.setReason("wrong workshop");
        back.setDealState("5");
        // Each call returns 1. Together they leave one message in RECEIVER.giian, holding cdcId G1
        // and the reason, and two pushed rows in call order.
        assertThat(returnService.backToGiian(back)).isEqualTo(1);
        assertThat(returnService.backToGiian4181(back)).isEqualTo(1);
        assertThat(RECEIVER.giian).singleElement().asString().contains("\"cdcId\":\"G1\"").contains("wrong workshop");
        assertThat(RECEIVER.rows).extracting(WandaReceiver.Row::appKey).containsExactly("BIZ_037_ZYWS_CHECK_RETURN", "BIZ_037_ZYWS_RI_RETRUN");
        // One log row, for G1, with status 1.
        assertThat(column("SELECT CONCAT(check_id, ' ', status) FROM wanda_check_back_push_log")).containsExactly("G1 1");
    }

    @Test
    void reportPullsResumeFromTheNewestLoadTimeStored() throws Exception {
        // R1 and R2 are report rows. P1 is a point of R1, and S1 is a result of P1.
        wanda("BIZ_037_ZYWS_REPORT_INFO_N", "R1", "2024-08-02 09:00:00", "CREDIT_CODE", "12330000ORG3", "JGMC", "Lab", "REPORT_CODE", "RPT-1");
        wanda("BIZ_037_ZYWS_REPORT_INFO_N", "R2", "2024-08-02 10:00:00", "CREDIT_CODE", "12330000ORG3", "JGMC", "Lab", "REPORT_CODE", "RPT-2");
        wanda("BIZ_ZYWS_REPORT_POINT", "P1", "2024-08-02 09:01:00", "REPORT_ID", "R1", "CHECK_ITEM_CODE", "N01");
        wanda("BIZ_037_ZYWS_REPORT_RESULT", "S1", "2024-08-02 09:02:00", "REPORT_POINT_ID", "P1", "RESULT", "85.2");
        // Reports are pulled before points and points before results.
        reportInfoTask.listData();
        pointTask.listData();
        resultTask.listData();
        // The stored maximum is the newest LOAD_TIME served, 10:00 for R2.
        assertThat(reportInfoService.getMaxBizDate()).hasSameTimeAs("2024-08-02T10:00:00");
        assertThat(column("SELECT report_code FROM wanda_zyws_report_info ORDER BY report_code")).containsExactly("RPT-1", "RPT-2");
        assertThat(column("SELECT CONCAT(source_id, ' ', report_id) FROM wanda_zyws_report_point")).containsExactly("P1 R1");
        assertThat(column("SELECT CONCAT(source_id, ' ', report_point_id, ' ', result) FROM wanda_zyws_report_result")).containsExactly("S1 P1 85.2");
        // Only the report rows' CREDIT_CODE is looked up.
        assertThat(organizations.byCode).containsOnlyKeys("12330000ORG3");

        // R0 is older than the stored maximum and R3 is newer; the assertion below expects the
        // next pull to store only R3.
        wanda("BIZ_037_ZYWS_REPORT_INFO_N", "R0", "2024-07-01 09:00:00", "CREDIT_CODE", "12330000ORG3", "REPORT_CODE", "RPT-0");
        wanda("BIZ_037_ZYWS_REPORT_INFO_N", "R3", "2024-08-05 09:00:00", "CREDIT_CODE", "12330000ORG3", "REPORT_CODE", "RPT-3");
        reportInfoTask.listData();
        assertThat(column("SELECT report_code FROM wanda_zyws_report_info ORDER BY report_code")).containsExactly("RPT-1", "RPT-2", "RPT-3");
    }

    @Test
    void supervisionAndLawPullsFindTheirCompaniesAndCountTheirYears() throws Exception {
        // Supervision dates are put in the current year, so the statistics below count them.
        int thisYear = Year.now().getValue();
        wanda("BIZ_037_ZYWS_SUPERVSION_INFO", "V1", "2024-08-03 09:00:00", "UNIFIED_SOCIAL_CC", ACME, "SUPERVISED_NAME", "Acme Works Co",
                "SUPERVISION_DATE", thisYear + "-03-10");
        // V2's code is padded with spaces and, trimmed or not, matches no company, so it is stored
        // without a cid.
        wanda("BIZ_037_ZYWS_SUPERVSION_INFO", "V2", "2024-08-03 10:00:00", "UNIFIED_SOCIAL_CC", " 91339999MA9999999X ",
                "SUPERVISED_NAME", "Nobody", "SUPERVISION_DATE", thisYear + "-01-10");
        wanda("BIZ_037_ZYWS_SUPERVSOR_INFO", "O1", "2024-08-03 09:00:00", "UNIFIED_SOCIAL_CC", BETA, "SUPERVISED_NAME", "Beta Ltd");
        wanda("BIZ_037_ZYWS_PUNISH_INFO", "U1", "2024-08-03 09:00:00", "UNIFIED_SOCIAL_CC", ACME, "SUPERVISED_NAME", "Acme Works",
                "REGISTER_DATE", "2022-06-01", "DETERMINE_DATE", "2022-06-30");

        // The request can return before the rows are written, so the loop polls every 100 ms for
        // up to 600 tries, 60 s in all, until both rows appear.
        mvc.perform(get("/wanda/zywsSupervsor/pullSupervsionInfo")).andExpect(status().isOk());
        for (int i = 0; i < 600 && jdbc.queryForObject("SELECT COUNT(*) FROM wanda_zyws_supervsion_info", Integer.class) < 2; i++) {
            Thread.sleep(100);
        }
        supervsorTask.listData();
        punishTask.listData();

        assertThat(column("SELECT CONCAT(source_id, ' ', IFNULL(cid, '-')) FROM wanda_zyws_supervsion_info ORDER BY source_id"))
                .containsExactly("V1 3190000000000000001", "V2 -");
        assertThat(column("SELECT CONCAT(source_id, ' ', cid) FROM wanda_zyws_supervsor_info")).containsExactly("O1 3190000000000000002");
        assertThat(column("SELECT CONCAT(source_id, ' ', cid) FROM wanda_zyws_punish_info")).containsExactly("U1 3190000000000000001");

        // Only company 3190000000000000001 is counted: sup_state 1 and law_state 2. Its V1
        // supervision falls in the current year and its U1 punishment dates are in 2022.
        suplawCollect.collectSpuInfo();
        suplawCollect.collectLawInfo();
        assertThat(column("SELECT CONCAT(cid, ' ', IFNULL(sup_state, '-'), ' ', IFNULL(law_state, '-')) FROM wanda_zyws_suplaw_collect"))
                .containsExactly("3190000000000000001 1 2");

        // Two name records result for the company: type 1 with the company table's name and type 2
        // with V1's supervised name, Acme Works Co.
        checkService.updateCompanyNameRecord("3190000000000000001");
        assertThat(column("SELECT CONCAT(type, ' ', name) FROM wanda_company_name_record WHERE cid = 3190000000000000001 ORDER BY type"))
                .containsExactly("1 Acme Works", "2 Acme Works Co");
    }

    @Test
    void aPunishRecordWithoutACreditCodeIsStoredWithoutACompany() throws Exception {
        wanda("BIZ_037_ZYWS_PUNISH_INFO", "U1", "2024-08-03 09:00:00", "UNIFIED_SOCIAL_CC", ACME, "SUPERVISED_NAME", "Acme Works");
        // U2 has no UNIFIED_SOCIAL_CC field at all.
        wanda("BIZ_037_ZYWS_PUNISH_INFO", "U2", "2024-08-03 10:00:00", "SUPERVISED_NAME", "No Code");

        // The pull stores U2 as well as U1; U2 gets no cid, so its IFNULL shows a dash.
        punishTask.listData();

        assertThat(column("SELECT CONCAT(source_id, ' ', IFNULL(cid, '-')) FROM wanda_zyws_punish_info ORDER BY source_id"))
                .containsExactly("U1 3190000000000000001", "U2 -");
    }
}
