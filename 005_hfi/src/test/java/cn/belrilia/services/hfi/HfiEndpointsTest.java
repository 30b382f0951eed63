/*
 * Drives the module's web endpoints through MockMvc over the full application context, then checks
 * both the JSON replies and the rows they leave, reading the rows back through the shared
 * JdbcTemplate. Each test starts from the reference rows, the companies and the emptied
 * JobProviders lists that the base class prepares. Most tests first create a plan with addPlan and
 * then post to the endpoint under test. Work an endpoint starts in the background is waited for
 * with await before its rows are asserted. Rows are given ids or cids in the 8891xxxx range so
 * that the base class's cleanup finds them.
 */
package cn.belrilia.services.hfi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.belrilia.services.wanda.api.entity.WandaZywsReportInfo;
import cn.belrilia.services.wanda.api.entity.WandaZywsReportPoint;
import cn.belrilia.services.wanda.api.entity.WandaZywsReportResult;

import java.util.Date;
import java.util.List;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/** The HTTP endpoints of 005 as a browser calls them. */
class HfiEndpointsTest extends HfiJobsTestBase {

    @Autowired
    WebApplicationContext context;

    MockMvc mvc;

    @BeforeEach
    void mvc() {
        // Built fresh before each test from the shared application context, so requests reach the
        // application's own controllers and message converters without a running server, while
        // database rows carry state between calls.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    /**
     * All write endpoints take JSON bodies; callers chain their own expectations on the returned
     * ResultActions, and a post without any expectation passes whatever it answers.
     */
    ResultActions postJson(String url, String body) throws Exception {
        return mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * Creates a plan for company cid with fixed dates, checkType 2, checkFrom 2 and the base
     * class's organisation 88910021, and fails the test unless the reply code is 200.
     */
    Long addPlan(long cid) throws Exception {
        String body = postJson("/checkPlan/addOrUpdate", "{\"targetStandardId\":2,\"cid\":" + cid + ",\"checkDateBegin\":\"2026-03-01T08:00:00\","
                + "\"checkDateEnd\":\"2026-03-02T17:00:00\",\"checkType\":2,\"checkFrom\":2,\"checkServiceType\":1,\"checkReportFileIds\":\"1\","
                + "\"editStatus\":1,\"giveReportDate\":\"2026-03-20T00:00:00\",\"thirdOrgId\":88910021}")
                .andExpect(jsonPath("$.code").value(200)).andReturn().getResponse().getContentAsString();
        // The regex has to match the whole body for $1 to replace it, so id must be the first key
        // inside data and the body must be one line; any other shape leaves text that Long.valueOf
        // rejects with NumberFormatException.
        return Long.valueOf(body.replaceAll(".*\"data\":\\{\"id\":(\\d+).*", "$1"));
    }

    /**
     * Saving plans sends one remind per saved plan, in save order, and none for a plan that
     * validation refuses; changing a plan's company moves its existing results to the new cid.
     */
    @Test
    void aCheckPlanIsSavedWithItsRemindAndItsCheckDataFollowsItsCompany() throws Exception {
        Long checkId = addPlan(88910001L);
        addPlan(88910002L);
        // Without checkDateBegin the reply carries code 400 and that field's message, and the
        // REMINDED check below shows that no remind went out for it.
        postJson("/checkPlan/addOrUpdate", "{\"targetStandardId\":2,\"cid\":88910002,\"checkType\":2}")
                .andExpect(jsonPath("$.code").value(400)).andExpect(jsonPath("$.msg").value("checkDateBegin不能为空"));
        assertThat(JobProviders.REMINDED).containsExactly(88910001L, 88910002L);

        // Written straight to the table with cid 1, which is outside the test range; only the
        // update below, moving it to 88910002, brings it into IN_RANGE for removeTestRows.
        jdbc.update("insert into check_result (id, check_id, cid, result_no, target_id, check_value, is_valid) values (88910501, ?, 1, 1, 10, '2', 1)", checkId);
        // Posting with the plan's id and a different cid is the change that the result row is
        // expected to follow.
        postJson("/checkPlan/addOrUpdate", "{\"id\":" + checkId + ",\"targetStandardId\":2,\"cid\":88910002,\"checkDateBegin\":\"2026-03-01T08:00:00\","
                + "\"checkDateEnd\":\"2026-03-02T17:00:00\",\"checkType\":2,\"checkFrom\":2,\"checkServiceType\":1,\"checkReportFileIds\":\"1\","
                + "\"editStatus\":1,\"giveReportDate\":\"2026-03-20T00:00:00\"}").andExpect(jsonPath("$.code").value(200));
        assertThat(jdbc.queryForObject("select cid from check_result where id = 88910501", Long.class)).isEqualTo(88910002L);
    }

    /**
     * Two batches of three results on one plan. Targets 2 and 12 hold harm factor ids 8891 and
     * 8893, and targets 10 and 17 carry the values the point statistic judges.
     */
    @Test
    void resultsGetTheirPairedTargetsThePointStatisticAndTheFactors() throws Exception {
        Long checkId = addPlan(88910001L);
        String point = "[{\"checkId\":%d,\"cid\":88910001,\"targetId\":%d,\"checkValue\":\"%s\"},"
                + "{\"checkId\":%d,\"cid\":88910001,\"targetId\":%d,\"checkValue\":\"%s\"},{\"checkId\":%d,\"cid\":88910001,\"targetId\":%d,\"checkValue\":\"%s\"}]";
        postJson("/checkResult/addOrUpdate", String.format(point, checkId, 2, "8891", checkId, 5, "0.5", checkId, 10, "2"));
        // The check_factor row is written in the background; waiting for it before the second post
        // keeps the count at exactly 1 here and 2 later.
        await(() -> jdbc.queryForObject("select count(*) from check_factor where check_id = ?", Integer.class, checkId) == 1);
        postJson("/checkResult/addOrUpdate", String.format(point, checkId, 12, "8893", checkId, 7, "8.2", checkId, 17, "3"));

        // The six posted targets come back with 4 and 6 added, the targets the endpoint is
        // expected to store alongside the posted ones.
        assertThat(jdbc.queryForList("select target_id from check_result where check_id = ? order by target_id", Integer.class, checkId))
                .containsExactly(2, 4, 5, 6, 7, 10, 12, 17);
        // check_point 2 matches the two batches: value 2 on target 10 is expected to count as a
        // pass and value 3 on target 17 as over.
        assertThat(jdbc.queryForMap("select check_point, pass_point, over_point from check_over_point where check_id = ?", checkId))
                .containsEntry("check_point", 2).containsEntry("pass_point", 1).containsEntry("over_point", 1);
        await(() -> jdbc.queryForObject("select count(*) from check_factor where check_id = ?", Integer.class, checkId) == 2);
        // These are the names of the factor ids held on targets 2 and 12, in factor id order, 8891
        // before 8893.
        assertThat(jdbc.queryForList("select factor_name from check_factor where check_id = ? order by factor_id", String.class, checkId))
                .containsExactly("苯", "矽尘");
        // In the base class item 2 covers targets 11 to 23, so of this plan's results only 12 and
        // 17 belong to it.
        mvc.perform(get("/checkResult/getByItem").param("checkId", "" + checkId).param("itemId", "2"))
                .andExpect(jsonPath("$.data[*].targetId", Matchers.containsInAnyOrder(12, 17)));
    }

    /**
     * One result without targetId fails validation for the whole list: the reply is 400 and not
     * even the valid first result is stored.
     */
    @Test
    void aResultWithoutATargetRefusesTheWholeBatch() throws Exception {
        Long checkId = addPlan(88910001L);
        postJson("/checkResult/addOrUpdate", "[{\"checkId\":" + checkId + ",\"cid\":88910001,\"targetId\":2,\"checkValue\":\"8891\"},"
                + "{\"checkId\":" + checkId + ",\"cid\":88910001,\"checkValue\":\"0.5\"}]")
                .andExpect(jsonPath("$.code").value(400)).andExpect(jsonPath("$.msg").value("targetId不能为空"));
        assertThat(jdbc.queryForObject("select count(*) from check_result where check_id = ?", Integer.class, checkId)).isZero();
    }

    /**
     * Each update replaces the plan's selected items, so after posting 1 and 19 and then 2 and 1,
     * item 19 is gone; an entry without itemId is refused.
     */
    @Test
    void selectedItemsAreReplacedAndShownWithTheirNames() throws Exception {
        Long checkId = addPlan(88910001L);
        postJson("/targetStandard/update", "[{\"checkId\":" + checkId + ",\"itemId\":1,\"cid\":88910001},{\"checkId\":" + checkId + ",\"itemId\":19,\"cid\":88910001}]");
        postJson("/targetStandard/update", "[{\"checkId\":" + checkId + ",\"itemId\":2,\"cid\":88910001},{\"checkId\":" + checkId + ",\"itemId\":1,\"cid\":88910001}]");
        postJson("/targetStandard/update", "[{\"checkId\":" + checkId + "}]").andExpect(jsonPath("$.msg").value("itemId不能为空"));
        // contains checks order, so item 1's name must come first although item 2 was posted
        // first, and item 19's name must be absent.
        mvc.perform(get("/targetStandard/query").param("checkId", "" + checkId))
                .andExpect(jsonPath("$.data[*].itemName", Matchers.contains("化学因素", "粉尘")));
    }

    @Test
    void referenceDataAndUtilities() throws Exception {
        mvc.perform(get("/checkItem/all")).andExpect(jsonPath("$.data[*].id", Matchers.hasItems(1, 2, 19)));
        // Item 2 under standard 2 yields targets 11 to 23, sampled here as 11, 17 and 23, and
        // never item 1's target 10.
        mvc.perform(get("/checkTarget/getByItemAndStandard").param("itemId", "2").param("standardId", "2"))
                .andExpect(jsonPath("$.data[*].id", Matchers.hasItems(11, 17, 23))).andExpect(jsonPath("$.data[*].id", Matchers.not(Matchers.hasItem(10))));
        // check types: the valid ones; standards: the valid ones whose dates hold today (ending today still does)
        jdbc.update("delete from hc_check_type where id" + IN_RANGE);
        jdbc.update("delete from check_target_standard where id" + IN_RANGE);
        jdbc.update("insert into hc_check_type (id, check_typ_name, is_valid) values (88910801, '定期检测', 1), (88910802, '评价', 0)");
        // One standard row per case of the date filter: 811 ends today, 812 has no dates, 813
        // ended yesterday, 814 starts tomorrow and 815 is invalid, so only 811 and 812 may be
        // returned.
        jdbc.update("insert into check_target_standard (id, start_date, end_date, is_valid) values (88910811, '2020-01-01', CURDATE(), 1),"
                + " (88910812, null, null, 1), (88910813, '2020-01-01', CURDATE() - INTERVAL 1 DAY, 1),"
                + " (88910814, CURDATE() + INTERVAL 1 DAY, null, 1), (88910815, null, null, 0)");
        mvc.perform(get("/checkType/getAll")).andExpect(jsonPath("$.data[*].id", Matchers.hasItem(88910801)))
                .andExpect(jsonPath("$.data[*].id", Matchers.not(Matchers.hasItem(88910802))));
        mvc.perform(get("/targetStandard/getCanUsed")).andExpect(jsonPath("$.data[*].id", Matchers.hasItems(88910811, 88910812)))
                .andExpect(jsonPath("$.data[*].id", Matchers.not(Matchers.anyOf(Matchers.hasItem(88910813), Matchers.hasItem(88910814), Matchers.hasItem(88910815)))));
        jdbc.update("delete from hc_check_type where id" + IN_RANGE);
        jdbc.update("delete from check_target_standard where id" + IN_RANGE);
        // createId answers with the bare id as the body rather than the JSON envelope, and the
        // test only requires 15 to 19 digits.
        String id = mvc.perform(get("/utils/createId")).andReturn().getResponse().getContentAsString();
        assertThat(id).matches("\\d{15,19}");
    }

    /**
     * Each of the three names gets one ray device and one ray source device on the same plan, and
     * a fourth device without modelNo is refused.
     */
    @Test
    void rayDevicesAreAddedPagedAndDeleted() throws Exception {
        Long checkId = addPlan(88910001L);
        for (String name : List.of("甲", "乙", "丙")) {
            postJson("/rayDevice/addOrUpdate", "{\"checkId\":" + checkId + ",\"name\":\"" + name + "\",\"modelNo\":\"M\",\"capacity\":\"150kV\",\"checkCondition\":\"c\",\"siteName\":\"s\"}");
            postJson("/raySourceDevice/addOrUpdate", "{\"checkId\":" + checkId + ",\"name\":\"" + name + "\",\"raySourceNo\":\"R\",\"signNo\":\"S\",\"nucleusEl\":\"Co-60\","
                    + "\"nowActiveDegree\":\"1\",\"factoryActiveDegree\":\"2\",\"installLocation\":\"l\"}");
        }
        postJson("/rayDevice/addOrUpdate", "{\"checkId\":" + checkId + ",\"name\":\"丁\"}").andExpect(jsonPath("$.msg").value("modelNo不能为空"));
        // Page 2 of size 2 over three devices holds only the third, 丙, while total still counts
        // all three.
        postJson("/rayDevice/queryByCheck", "{\"checkId\":" + checkId + ",\"pageNum\":2,\"pageSize\":2}")
                .andExpect(jsonPath("$.data.total").value(3)).andExpect(jsonPath("$.data.records[*].name", Matchers.contains("丙")));
        Long first = jdbc.queryForObject("select id from ray_source_device where check_id = ? and name = '甲'", Long.class, checkId);
        // Deletion is a GET with the id, and afterwards page 1 of size 2 holds the two remaining
        // source devices, 乙 and 丙.
        mvc.perform(get("/raySourceDevice/delete").param("id", "" + first));
        postJson("/raySourceDevice/queryByCheck", "{\"checkId\":" + checkId + ",\"pageNum\":1,\"pageSize\":2}")
                .andExpect(jsonPath("$.data.total").value(2)).andExpect(jsonPath("$.data.records[*].name", Matchers.contains("乙", "丙")));
    }

    /**
     * A send-back with a checkId reports success and is recorded in RETURNED with type 1 and a
     * prefix added to the reason; one without checkId reports failure.
     */
    @Test
    void aCheckIsSentBackToWandaAndGiian() throws Exception {
        postJson("/backData/start", "{\"checkId\":\"889101\",\"reason\":\"缺少点位图\"}").andExpect(jsonPath("$.data").value("退回成功"));
        postJson("/backData/start", "{\"reason\":\"无编号\"}").andExpect(jsonPath("$.data").value("退回失败"));
        assertThat(JobProviders.RETURNED.get(0)).extracting("checkId", "type", "reason").containsExactly("889101", 1, "监管端审核退回:缺少点位图");
    }

    /**
     * Feeds one report and two points through JobProviders, then starts the /test1 job. The point
     * with an empty factor name adds no data row, and its result <0.6 is stored as ctwa 0.6 with
     * touch_level 2.
     */
    @Test
    void test1MakesEvaluationsFromWandaReports() throws Exception {
        WandaZywsReportInfo report = new WandaZywsReportInfo();
        report.setSourceId("R-88910");
        report.setCid(88910001L);
        report.setOrgId(88910021L);
        report.setCompanyName("甲公司");
        report.setCheckType("1");
        report.setReportCode("BG-1");
        report.setBeginSamplingDate(new Date());
        report.setEndSamplingDate(new Date());
        JobProviders.REPORTS.add(report);
        for (String[] p : new String[][]{{"苯", "102", "<0.6"}, {"", "102", "1"}}) {
            WandaZywsReportPoint point = new WandaZywsReportPoint();
            point.setReportId("R-88910");
            point.setFactorName(p[0]);
            point.setFactorId(8891L);
            point.setPointName("喷漆房");
            point.setConclusion("true");
            WandaZywsReportResult result = new WandaZywsReportResult();
            result.setResultItemCode(p[1]);
            result.setResult(p[2]);
            point.setReportResultList(List.of(result));
            JobProviders.POINTS.add(point);
        }
        mvc.perform(get("/test1"));
        // Both the evaluation and its data row are written in the background, so each is awaited
        // before it is read.
        await(() -> jdbc.queryForObject("select count(*) from risk_expose_evaluate where cid = 88910001 and wanda_zyws_report_id = 'R-88910'", Integer.class) == 1);
        Long evId = jdbc.queryForObject("select id from risk_expose_evaluate where wanda_zyws_report_id = 'R-88910'", Long.class);
        await(() -> jdbc.queryForObject("select count(*) from risk_expose_evaluate_data where risk_expose_evaluate_id = ?", Integer.class, evId) == 1);
        assertThat(jdbc.queryForMap("select factor_name, ctwa, touch_level from risk_expose_evaluate_data where risk_expose_evaluate_id = ?", evId))
                .containsEntry("factor_name", "苯").containsEntry("ctwa", "0.6").containsEntry("touch_level", 2);
    }
}
