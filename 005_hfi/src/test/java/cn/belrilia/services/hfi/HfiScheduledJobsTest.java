/*
 * Calls the module's scheduled job handlers, and the service methods they rely on, directly
 * against rows seeded through the base class's JdbcTemplate, then asserts what the jobs write.
 * Handlers that read a job parameter get it from an XxlJobContext set by param and cleared after
 * every test. plan and result insert check plans and results with fixed defaults, so each test
 * only states the dates, companies, targets and values that matter. Work that finishes in the
 * background is waited for with await.
 */
package cn.belrilia.services.hfi;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.services.hfi.api.model.grade.GradeSearchBaseModel;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.FactorTouchNumVo;
import cn.belrilia.services.hfi.api.service.IFactorLimitValueService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateService;
import cn.belrilia.services.hfi.schedu.ScheduleTask;
import cn.belrilia.services.hfi.schedu.TempTask;
import cn.belrilia.services.hfi.serviceimp.CheckPlanServiceImpl;
import cn.belrilia.services.hfi.util.CheckUtils;

import com.xxl.job.core.context.XxlJobContext;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The xxl-job handlers of 005 as the executor starts them, and the rules they rest on. */
class HfiScheduledJobsTest extends HfiJobsTestBase {

    @Autowired
    ScheduleTask scheduleTask;

    @Autowired
    TempTask tempTask;

    @Autowired
    CheckPlanServiceImpl checkPlanService;

    @Autowired
    IRiskExposeEvaluateService riskExposeEvaluateService;

    @Autowired
    IFactorLimitValueService factorLimitValueService;

    /**
     * Clears the job parameter so it cannot reach a later handler, and removes the limit
     * attributes added by factorLimitsAreReloaded, which removeTestRows does not cover.
     */
    @AfterEach
    void noJobParam() {
        XxlJobContext.setXxlJobContext(null);
        jdbc.update("delete from occupational_risk_attr where hazard_id between 8891 and 8899");
    }

    static void param(String json) {
        // Job id 1, the JSON as job parameter, no log file, shard 0 of 1.
        XxlJobContext.setXxlJobContext(new XxlJobContext(1, json, null, 0, 1));
    }

    /** plan id 889102xx of company cid, given report date, standard 2, regular check by an organisation */
    void plan(long id, long cid, LocalDateTime reportDate, Integer reportStatus) {
        // check_date_begin is 20 days before the report date, so a report date of 2024-06-01 gives
        // 2024-05-12. report_status comes from the caller; the rest is fixed: standard 2, check
        // type 2, check_from 2 and organisation 88910021.
        jdbc.update("insert into check_plan (id, cid, target_standard_id, check_date_begin, check_type, check_from, third_org_id, report_status, give_report_date, is_valid) "
                + "values (?, ?, 2, ?, 2, 2, 88910021, ?, ?, 1)", id, cid, reportDate.minusDays(20), reportStatus, reportDate);
    }

    void result(long id, long checkId, long cid, long resultNo, int target, String value) {
        // check_value_max is filled only for target 29, with the same value as check_value, and
        // stays null for every other target.
        jdbc.update("insert into check_result (id, check_id, cid, result_no, target_id, check_value, check_value_max, is_valid) values (?,?,?,?,?,?,?,1)",
                id, checkId, cid, resultNo, target, value, target == 29 ? value : null);
    }

    /**
     * Worked numbers for 88910001: target 10 has 3 and 2, so one of two chemical results is over
     * (0.5000), and target 17 has only 2 (0.0000). One over among the three results gives 0.3333,
     * and target 29's 88.5 is listed as a noise value.
     */
    @Test
    void overRatesOfLastYearsPlans() {
        LocalDateTime recent = LocalDateTime.now().minusMonths(2);
        plan(88910201, 88910001, recent, 2);
        plan(88910202, 88910002, recent, 2);
        // This plan is two years old, so its over value 3 must not count for 88910002, whose only
        // recent result, 2, gives 0.0000.
        plan(88910203, 88910002, LocalDateTime.now().minusYears(2), 2);
        result(88910301, 88910201, 88910001, 1, 10, "3");
        result(88910302, 88910201, 88910001, 2, 10, "2");
        result(88910303, 88910201, 88910001, 3, 17, "2");
        result(88910304, 88910201, 88910001, 4, 29, "88.5");
        result(88910305, 88910202, 88910002, 5, 10, "2");
        result(88910306, 88910203, 88910002, 6, 10, "3");

        scheduleTask.statisticCheckComOverRate();

        assertThat(jdbc.queryForMap("select chemical_rate, dust_rate, noise_values, total_rate from com_over_rate where cid = 88910001"))
                .containsEntry("chemical_rate", "0.5000").containsEntry("dust_rate", "0.0000")
                .containsEntry("noise_values", "88.5").containsEntry("total_rate", "0.3333");
        assertThat(jdbc.queryForMap("select chemical_rate, total_rate from com_over_rate where cid = 88910002"))
                .containsEntry("chemical_rate", "0.0000").containsEntry("total_rate", "0.0000");
    }

    /**
     * Plan 88910201 belongs to 88910001 while its results say 88910002; updateCid runs first, so
     * the point statistic written after it carries the plan's cid.
     */
    @Test
    void cidCorrectionPointAndFactorStatistics() {
        plan(88910201, 88910001, LocalDateTime.now(), 2);
        plan(88910202, 88910002, LocalDateTime.now(), 2);
        // Within each result_no, target 2 holds a harm factor id and target 10 the judgement, so
        // point 1 is over with 3 and point 2 passes with 2.
        result(88910301, 88910201, 88910002, 1, 2, "8891");
        result(88910302, 88910201, 88910002, 1, 10, "3");
        result(88910303, 88910201, 88910002, 2, 2, "8892");
        result(88910304, 88910201, 88910002, 2, 10, "2");
        // Text that is not a factor id on target 2 yields no check_factor row for plan 88910202.
        result(88910305, 88910202, 88910002, 3, 2, "不是编号");
        result(88910306, 88910202, 88910002, 3, 10, "2");

        scheduleTask.updateCid();
        scheduleTask.statisticCheckOverPoint();
        scheduleTask.statisticCheckFactor();

        assertThat(jdbc.queryForList("select distinct cid from check_result where check_id = 88910201", Long.class)).containsExactly(88910001L);
        assertThat(jdbc.queryForMap("select cid, check_point, pass_point, over_point from check_over_point where check_id = 88910201"))
                .containsEntry("cid", 88910001L).containsEntry("check_point", 2).containsEntry("pass_point", 1).containsEntry("over_point", 1);
        assertThat(jdbc.queryForList("select factor_name from check_factor where check_id = 88910201 order by factor_id", String.class))
                .containsExactly("苯", "甲苯");
        assertThat(jdbc.queryForObject("select count(*) from check_factor where check_id = 88910202", Integer.class)).isZero();
    }

    @Test
    void factorLimitsAreReloaded() {
        jdbc.update("insert into occupational_risk_attr (hazard_id, attr_name, attr_value) values (8891, 'twa_total', '1'), (8891, 'pc_stel', '10')");
        scheduleTask.refreshFactorAttrCached();
        assertThat(factorLimitValueService.getFactorLimitKeys(8891L)).contains("twa_total", "pc_stel");
    }

    /**
     * Company 88910001 has plans from three months and one month ago, and only the later one
     * becomes an evaluation. The plan of 88910002 is left out after its check_from is set to 3.
     */
    @Test
    void evaluationsAreMadeFromTheLatestPlanOfEachCompanyOfAnOrganisation() {
        plan(88910201, 88910001, LocalDateTime.now().minusMonths(3), 2);
        plan(88910202, 88910001, LocalDateTime.now().minusMonths(1), 2);
        plan(88910203, 88910002, LocalDateTime.now(), 2);
        jdbc.update("update check_plan set check_from = 3 where id = 88910203");

        scheduleTask.autoAddRiskExposeEvaluateFromCheck();

        assertThat(jdbc.queryForList("select check_plan_id from risk_expose_evaluate where cid" + IN_RANGE, Long.class)).containsExactly(88910202L);
    }

    /**
     * Evaluation 88910401 has one data row with check_touch_level 1 and 88910402 has none, yet
     * each is expected to get its own plan linked by risk_expose_evaluate_id.
     */
    @Test
    void evaluationsBecomeChecksAndAnEvaluationWithoutDataStillGetsItsPlan() {
        jdbc.update("insert into risk_expose_evaluate (id, type, cid, org_id, check_date, target_standard_id, check_type, report_status, data_update_date, is_valid) values "
                + "(88910401, 2, 88910001, 88910021, '2026-05-01', 2, 2, 2, '2026-05-10', 1), (88910402, 2, 88910002, 88910021, '2026-05-02', 2, 2, 2, '2026-05-11', 1)");
        jdbc.update("insert into risk_expose_evaluate_data (id, risk_expose_evaluate_id, workshop, work_name, work_num, check_point, factor_id, ctwa, check_touch_level, is_valid) values "
                + "(88910411, 88910401, '喷漆车间', '喷漆工', 4, '喷漆房', '8891', '0.3', 1, 1)");

        scheduleTask.autoAddAllRiskToCheck();

        assertThat(jdbc.queryForList("select risk_expose_evaluate_id from check_plan where cid" + IN_RANGE + " order by cid", Long.class))
                .containsExactly(88910401L, 88910402L);
        Long checkId = jdbc.queryForObject("select id from check_plan where risk_expose_evaluate_id = 88910401", Long.class);
        // The data row's touch level reaches the plan as value 3 on target 10, which the point
        // statistic counts as one over point.
        assertThat(jdbc.queryForObject("select check_value from check_result where check_id = ? and target_id = 10", String.class, checkId)).isEqualTo("3");
        assertThat(jdbc.queryForObject("select over_point from check_over_point where check_id = ?", Integer.class, checkId)).isEqualTo(1);
    }

    /**
     * Three uploads in one run: 889101 and 889102 are new, and 889103 is an update whose
     * old_check_id points at 889101, with a later load_time.
     */
    @Test
    void wandaChecksBecomePlansResultsAndEvaluationsAndFaultyOnesAreReturned() {
        String check = "insert into wanda_zyws_check (id, source_id, old_check_id, check_op_state, check_type, check_date, check_date_end, com_code, org_code, risk_level, report_file, is_valid, load_time) "
                + "values (?, ?, ?, ?, 2, '2026-02-10', '2026-02-11', ?, 'H7-ORG-1', 1, 'http://127.0.0.1/r.pdf', 1, ?)";
        jdbc.update(check, "W889101", "889101", "889101", "add", "H7-CC-1", "2026-02-26 10:00:00");
        jdbc.update(check, "W889102", "889102", "889102", "add", "H7-CC-2", "2026-02-26 10:00:00");
        jdbc.update(check, "W889103", "889103", "889101", "update", "H7-CC-1", "2026-03-01 10:00:00");
        String factor = "insert into wanda_zyws_check_factors (id, source_id, check_id, item_id, old_item_id, item_op_state, factor_id, factor_name, area, workshop, work_name, work_num, check_point, judge_result, check_code, is_valid, load_time) "
                + "values (?, ?, ?, 1, ?, ?, 8891, '苯', '生产部', ?, '工人', ?, '点', ?, ?, 1, '2026-02-26 10:00:00')";
        // Arguments after the SQL are id, source_id, check_id, old_item_id, item_op_state,
        // workshop, work_num, judge_result and check_code. 889101 judges 3 first, and its update
        // 8891031 on the same old item I1 judges 2.
        jdbc.update(factor, "F8891011", "8891011", "889101", "I1", "add", "喷漆", "4", "3", "C1");
        jdbc.update(factor, "F8891021", "8891021", "889102", "I2", "add", "装配", "5", "2", "C2");
        jdbc.update(factor, "F8891022", "8891022", "889102", "I3", "add", "装配", "7", "2", "C3");
        jdbc.update(factor, "F8891031", "8891031", "889103", "I1", "update", "喷漆", "4", "2", "C1b");
        // ctwa values keep their labels here: <0.6 on the first upload and the range 0.005-0.01 on
        // the update.
        jdbc.update("insert into wanda_zyws_check_target (id, factors_id, attr_name, attr_value, is_valid) values "
                + "(88910501, '8891011', 'ctwa', '<0.6', 1), (88910502, '8891031', 'ctwa', '0.005-0.01', 1)");
        // The handler takes the comma-separated check ids from the id field of the job parameter.
        param("{\"id\":\"889101,889102,889103\"}");

        scheduleTask.autoConvertWandaCheckToRisk();

        // The plan looked up under 889101 must show the update's values: the range on target 3
        // with range type 1, and judgement 2 on target 10. 889102 gets no plan and appears in
        // PUSH_LOGS with code 4.
        Long checkId = jdbc.queryForObject("select id from check_plan where wanda_zyws_check_id = '889101'", Long.class);
        assertThat(jdbc.queryForObject("select count(*) from check_plan where wanda_zyws_check_id = '889102'", Integer.class)).isZero();
        assertThat(jdbc.queryForMap("select check_value, check_value_range_type from check_result where check_id = ? and target_id = 3 and is_valid = 1", checkId))
                .containsEntry("check_value", "0.005-0.01").containsEntry("check_value_range_type", 1);
        assertThat(jdbc.queryForObject("select check_value from check_result where check_id = ? and target_id = 10", String.class, checkId)).isEqualTo("2");
        assertThat(jdbc.queryForObject("select count(*) from risk_expose_evaluate where check_plan_id = ?", Integer.class, checkId)).isEqualTo(1);
        assertThat(JobProviders.PUSH_LOGS).contains("万达仓新上传数据已添加:889101", "重新上传的数据已更新:889103", "4:889102");
    }

    /**
     * Worked sums from one evaluation: 4 workers on 8891 with nature 2 and 6 on 8893 with nature 1
     * give total 10, hx and b_num 4, fc and xc_num 6, serious 4 and normal 6. staff_count 50 comes
     * from the company row.
     */
    @Test
    void pickUpReportsSumTheWorkersOfTheLatestEvaluation() {
        jdbc.update("insert into risk_expose_evaluate (id, type, cid, check_date, report_status, is_valid) values (88910401, 2, 88910001, '2026-05-01', 2, 1)");
        jdbc.update("insert into risk_expose_evaluate_data (id, risk_expose_evaluate_id, workshop, work_name, work_num, factor_id, factor_name, factor_nature, is_valid) values "
                + "(88910411, 88910401, '甲', '工', 4, '8891', '苯', 2, 1), (88910412, 88910401, '乙', '工', 6, '8893', '矽尘', 1, 1)");

        scheduleTask.generatePickUpReports();

        assertThat(jdbc.queryForMap("select total, hx, fc, b_num, xc_num, serious, normal, staff_count from risk_pick_up_reports where cid = 88910001"))
                .containsEntry("total", 10).containsEntry("hx", 4).containsEntry("fc", 6).containsEntry("b_num", 4)
                .containsEntry("xc_num", 6).containsEntry("serious", 4).containsEntry("normal", 6).containsEntry("staff_count", 50);
        // The job also leaves one check_factor_temp row per data row.
        assertThat(jdbc.queryForObject("select count(*) from check_factor_temp where cid = 88910001", Integer.class)).isEqualTo(2);
    }

    /**
     * A row added after preloading must not change the answer; getting the same object back shows
     * that the second call is served from what preloadTouchNumStat stored.
     */
    @Test
    void theTouchNumbersArePreloadedAndReadBack() {
        GradeSearchBaseModel model = new GradeSearchBaseModel();
        model.setAreaId(330000000000L);
        model.setAreaLevel((byte) 1);
        scheduleTask.preloadTouchNumStat();
        FactorTouchNumVo preloaded = riskExposeEvaluateService.touchNumStat(model);
        jdbc.update("insert into risk_expose_evaluate (id, type, cid, check_date, report_status, is_valid) values (88910401, 2, 88910001, '2026-05-01', 2, 1)");
        jdbc.update("insert into risk_expose_evaluate_data (id, risk_expose_evaluate_id, work_num, factor_id, is_valid) values (88910411, 88910401, 4, '8891', 1)");
        assertThat(riskExposeEvaluateService.touchNumStat(model)).isSameAs(preloaded);
    }

    /**
     * Both companies are named in the cid parameter, but only evaluation 88910401, with
     * report_status 2, is copied and 88910402, with status 1, is not.
     */
    @Test
    void evaluationsAreCopiedForTheMicroCompanyReport() {
        jdbc.update("insert into risk_expose_evaluate (id, type, cid, org_id, check_date, report_status, is_valid) values "
                + "(88910401, 2, 88910001, 88910021, '2026-05-01', 2, 1), (88910402, 2, 88910002, 88910021, '2026-05-02', 1, 1)");
        jdbc.update("insert into risk_expose_evaluate_data (id, risk_expose_evaluate_id, factor_id, factor_name, is_valid) values (88910411, 88910401, '8891', '苯', 1)");
        param("{\"cid\":\"88910001,88910002\"}");

        scheduleTask.autoCopyToYcqRisk();

        assertThat(jdbc.queryForList("select id from microcom_risk_expose_evaluate where cid" + IN_RANGE, Long.class)).containsExactly(88910401L);
        assertThat(jdbc.queryForObject("select factor_name from microcom_risk_expose_evaluate_data where risk_expose_evaluate_id = 88910401", String.class)).isEqualTo("苯");
        // The log carries the name of the evaluation's organisation, taken from the base class's
        // row 88910021.
        assertThat(jdbc.queryForObject("select operater_name from work_operate_log where work_id = 88910401", String.class)).isEqualTo("检测机构");
        // work_operate_log is not in removeTestRows, so this test deletes its own row.
        jdbc.update("delete from work_operate_log where work_id" + IN_RANGE);
    }

    /**
     * Both plans have a report file URL, and 88910202 also has a contract URL that cannot be
     * fetched. The first plan's report field is expected to become an id, while the other keeps
     * its URL.
     */
    @Test
    void checkPlanFilesAreConvertedAndAFailedOneIsLeft() throws InterruptedException {
        plan(88910201, 88910001, LocalDateTime.now(), 2);
        plan(88910202, 88910002, LocalDateTime.now(), 2);
        jdbc.update("update check_plan set check_from = 3, check_report_file_ids = 'http://127.0.0.1/a.pdf' where id in (88910201, 88910202)");
        jdbc.update("update check_plan set contract_file_ids = 'http://127.0.0.1/missing.pdf' where id = 88910202");

        tempTask.convertCheckPlanFile();

        // The conversion finishes in the background, so the test waits until the field no longer
        // starts with http.
        await(() -> !jdbc.queryForObject("select check_report_file_ids from check_plan where id = 88910201", String.class).startsWith("http"));
        assertThat(jdbc.queryForObject("select check_report_file_ids from check_plan where id = 88910201", String.class)).isEqualTo("88919022");
        assertThat(jdbc.queryForObject("select check_report_file_ids from check_plan where id = 88910202", String.class)).startsWith("http");
    }

    /**
     * A range is kept as it is, a leading <= is dropped and a lone - becomes empty; ≤ gives range
     * type 3 and < gives 2. Report dates in 2024 and 2026 put check_date_begin in those years, so
     * the earliest is 2024.
     */
    @Test
    void wandaValuesKeepTheirRangeAndTheEarliestYearIsTheFirst() {
        assertThat(checkPlanService.valueDataRemoveLabel("0.005-0.01")).isEqualTo("0.005-0.01");
        assertThat(checkPlanService.valueDataRemoveLabel("<=0.5")).isEqualTo("0.5");
        assertThat(checkPlanService.valueDataRemoveLabel("-")).isEmpty();
        assertThat(checkPlanService.valueDataGetRangType("≤0.4")).isEqualTo(3);
        assertThat(checkPlanService.valueDataGetRangType("<0.002")).isEqualTo(2);
        plan(88910201, 88910001, LocalDateTime.of(2024, 6, 1, 0, 0), 2);
        plan(88910202, 88910001, LocalDateTime.of(2026, 6, 1, 0, 0), 2);
        assertThat(checkPlanService.getEarliestCheckYear(88910001L, List.of("2"))).isEqualTo(2024);
        assertThat(CheckUtils.getCheckResult(List.of("2", "1"))).isEqualTo("1");
        assertThat(CheckUtils.getCheckResult(List.of("1", "3"))).isEqualTo("3");
    }
    /**
     * Rejecting 88910501 with state 3 updates one row the first time and none the second. RETURNED
     * holds one entry with the prefixed reason and deal state 5. A copy with source_id 88910501,
     * flag 1 and report_status 3 keeps the rejected data row.
     */
    @Test
    void aRejectedReportEvaluationIsKeptAsACopyAndSentBackThroughGiian4181() {
        jdbc.update("insert into risk_expose_evaluate (id, type, cid, wanda_zyws_report_id, report_status, is_valid) values (88910501, 2, 88910001, 'R-88911', 2, 1)");
        jdbc.update("insert into risk_expose_evaluate_data (id, risk_expose_evaluate_id, factor_name) values (88910511, 88910501, '苯')");

        assertThat(riskExposeEvaluateService.updateRiskExposeCheckState(88910501L, 3, 1L, "缺少签字", null)).isEqualTo(1);
        assertThat(riskExposeEvaluateService.updateRiskExposeCheckState(88910501L, 3, 1L, "缺少签字", null)).isZero();
        assertThat(JobProviders.RETURNED).singleElement().extracting("reason", "dealState").containsExactly("监管端审核退回:缺少签字", "5");
        assertThat(jdbc.queryForMap("select flag, report_status from risk_expose_evaluate where source_id = 88910501"))
                .containsEntry("flag", 1).containsEntry("report_status", 3);
        assertThat(jdbc.queryForObject("select count(*) from risk_expose_evaluate_data d join risk_expose_evaluate e on e.id = d.risk_expose_evaluate_id"
                + " where e.source_id = 88910501 and d.factor_name = '苯'", Integer.class)).isEqualTo(1);
    }
}
