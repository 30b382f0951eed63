/*
 * Runs the risk-clue jobs and endpoints against the database, with the outside platform answered
 * by OUTSIDE handlers keyed by path. The collect service's reminder, SMS and file collaborators
 * are replaced with local lambdas. Before each test, data() clears every row in the 9321 test
 * ranges and reseeds two companies, one area and one org, so the tests don't depend on each other.
 * Jobs start through run with a JSON parameter string, and the resulting rows are read back with
 * jdbc to check processing states, push counts, logs and feedback rows.
 */
package cn.belrilia.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.belrilia.common.framework.redis.RedisClient;
import cn.belrilia.modules.datacentre.provider.sms.ISMSProvideMasService;
import cn.belrilia.modules.datacentre.provider.system.ISysFileProvideService;
import cn.belrilia.modules.datacentre.provider.system.ISysRemindProvideService;
import cn.belrilia.services.chuangde.task.ExelawFeedbackTask;
import cn.belrilia.services.chuangde.task.PushDataTask;
import cn.belrilia.services.chuangde.task.StatisticsDataTask;
import cn.belrilia.services.wanda.api.entity.ChuangdeParam;
import cn.belrilia.services.wanda.api.service.IRiskClueCollectCdService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.smarthse.exception.ServiceException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.MockMvc;

/** The Chuangde risk clues: BX merge, collection into push rows, the push and its answer, law-enforcement feedback. */
class ChuangdeJobsTest extends RiskIrsJobsTestBase {

    @Autowired
    StatisticsDataTask statisticsTask;

    @Autowired
    PushDataTask pushTask;

    @Autowired
    ExelawFeedbackTask feedbackTask;

    @Autowired
    IRiskClueCollectCdService collectService;

    @Autowired
    RedisClient redisClient;

    /**
     * Calls the controllers in-process, without a running server.
     */
    @Autowired
    MockMvc mvc;

    /**
     * Gathers the title of each in-system reminder and the keys of each SMS text map the collect
     * service sends, so a test can check that a notice went out.
     */
    final List<String> reminders = new ArrayList<>();

    @BeforeEach
    void data() {
        // Push rows are cleared by company, by the T9321 unique-id prefix and by source ids
        // starting 93216, the prefix of the mainpart ids in the merge test.
        jdbc.update("DELETE FROM chuangde_push_risk_data WHERE company_id BETWEEN 9321000 AND 9321999 OR unique_id LIKE 'T9321%' OR source_id LIKE '93216%'");
        jdbc.update("DELETE FROM chuangde_pull_risk_clue WHERE company_id BETWEEN 9321000 AND 9321999");
        // Every log row of the clue data key goes, so the log counts in the push tests start from
        // zero.
        jdbc.update("DELETE FROM chuangde_push_data_log WHERE error_message LIKE '%9321%' OR data_key = 'BIZ_037_OHOL_RISK_CLUE'");
        jdbc.update("DELETE FROM company WHERE id BETWEEN 9321000 AND 9321999");
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, area_id, industry_name) VALUES "
                + "(9321001, '甲公司', '91330106MA2T932101', 9321101, '化工'), (9321002, '乙公司', '91330106MA2T932102', 9321101, '机械')");
        jdbc.update("DELETE FROM chuangde_risk_area WHERE id = 9321101");
        jdbc.update("INSERT INTO chuangde_risk_area (id, area_name, area_full_name, area_code, area_id) VALUES (9321101, '西湖区', '浙江省杭州市西湖区', '330106', 9321101)");
        jdbc.update("DELETE FROM chuangde_risk_org WHERE area_id = 9321101");
        jdbc.update("INSERT INTO chuangde_risk_org (area_id, org_code, org_name) VALUES (9321101, 'ORG330106', '西湖区卫生健康局')");
        // The cached area and org lists are dropped so the area and org inserted above are read;
        // the merged row's region_code and orgcode come from them.
        redisClient.del("chuangdeRiskAreaCache:getAll");
        redisClient.del("chuangdeRiskOrgCache:getAll");
        // Replaces the named collaborators of collectService so reminders and SMS texts land in
        // the reminders list.
        replace(collectService, "remindProvideService", (ISysRemindProvideService) (key, title, content) -> reminders.add(title));
        replace(collectService, "masService", (ISMSProvideMasService) (texts, start, end, type) -> reminders.addAll(texts.keySet()));
        replace(collectService, "sysFileProvideService", new ISysFileProvideService() {
            public cn.belrilia.modules.datacentre.model.system.SysFileModel getFileById(Long id) {
                return null;
            }

            public String getFileUrl(Long id) {
                // Only file 9321501, the file of reform item 9321401, has an address; any other id
                // gives null.
                return id == 9321501L ? "http://files/9321501.pdf" : null;
            }
        });
        // the platform takes a clue with an 18-character credit code and refuses the others
        OUTSIDE.put("/chuangde/riskPush", body -> {
            JSONArray value = new JSONArray();
            for (Object o : JSON.parseObject(body.trim()).getJSONArray("list")) {
                JSONObject clue = (JSONObject) o;
                // String.valueOf turns a missing code into "null", 4 characters, so it is refused
                // like "9133-BAD" with 8.
                boolean ok = String.valueOf(clue.getString("creditCode")).length() == 18;
                value.add(Map.of("uniqueId", clue.getString("uniqueId"), "status", ok ? "success" : "fail",
                        "message", ok ? "" : "统一社会信用代码格式错误"));
            }
            // Answers success with one status per pushed clue, keyed by its uniqueId.
            return JSON.toJSONString(Map.of("success", "true", "value", value));
        });
    }

    @Test
    void bxRowsAreMergedIntoPushRowsThenPushed() {
        jdbc.update("DELETE FROM bx_last_month_zyb_summary WHERE id BETWEEN 9321200 AND 9321299");
        // The first row has a lowercase code and a placeholder industry in its content, the second
        // a malformed code, the third no company id and no content.
        jdbc.update("INSERT INTO bx_last_month_zyb_summary (id, company_id, company_name, credit_code, risk_mainpart_id, is_sync, is_valid, risk_date, risk_content) VALUES "
                + "(9321201, 9321001, '甲公司', '91330106ma2t932101', '9321601', 0, 1, '2026-11-20 08:00:00', '用工单位行业类别：--'),"
                + "(9321202, 9321002, '乙公司', '9133-BAD', '9321602', 0, 1, '2026-11-21 08:00:00', '用工单位行业类别：--'),"
                + "(9321203, NULL, '丙公司', '91330106MA2T932103', '9321603', 0, 1, '2026-11-22 08:00:00', NULL)");

        JobRun merge = run("", statisticsTask::mergeBxZybSummRiskClueData);

        // The run ends with handle code 500, yet the first two rows are merged and marked synced;
        // the third, without a company, stays unsynced, and the reminder title is sent.
        assertEquals(500, merge.handleCode());
        assertTrue(reminders.contains("【提醒】（疑似）职业病病人线索有新推送记录，请即时处理！"));
        assertEquals(List.of(true, true, false), jdbc.queryForList(
                "SELECT is_sync = 1 FROM bx_last_month_zyb_summary WHERE id BETWEEN 9321200 AND 9321299 ORDER BY id", Boolean.class));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM chuangde_push_risk_data WHERE company_id = 9321001");
        // The merged row carries the upper-cased code, the area and org codes found through the
        // company's area, and the company's industry in place of "--"; is_proc 1 is the state the
        // push picks up.
        assertEquals("91330106MA2T932101", row.get("credit_code"));
        assertEquals("330106", row.get("region_code"));
        assertEquals("ORG330106", row.get("orgcode"));
        assertEquals("用工单位行业类别：化工", row.get("risk_content"));
        assertEquals(1, row.get("is_proc"));

        run("{\"systemId\":\"000030\",\"ruleId\":\"030u10\"}", pushTask::pushBxZybSummeryRiskClueData);

        // The accepted clue reaches is_proc 2 with push_num 1; the refused one reaches is_proc 3
        // with the platform's message stored.
        assertEquals(Map.of("is_proc", 2, "push_num", 1), jdbc.queryForMap(
                "SELECT is_proc, push_num FROM chuangde_push_risk_data WHERE company_id = 9321001"));
        Map<String, Object> refused = jdbc.queryForMap("SELECT is_proc, error_message FROM chuangde_push_risk_data WHERE company_id = 9321002");
        assertEquals(3, refused.get("is_proc"));
        assertEquals("统一社会信用代码格式错误", refused.get("error_message"));
        // With every clue answered, no log row is written for the clue data key.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM chuangde_push_data_log WHERE data_key = 'BIZ_037_OHOL_RISK_CLUE'", Integer.class));
    }

    @Test
    void anAnswerWithoutItemsIsLoggedAndChangesNoRow() {
        // One row ready to push, under system and rule ids of its own.
        jdbc.update("INSERT INTO chuangde_push_risk_data (id, system_id, rule_id, unique_id, company_id, is_proc, is_valid, push_num) "
                + "VALUES (9321701, 'T9321', 'T9321', 'T9321701', 9321001, 1, 1, 0)");
        // The platform answers success "false" with an empty value list.
        OUTSIDE.put("/chuangde/riskPush", body -> "{\"success\":\"false\",\"exceptionContent\":\"busy\",\"attachments\":\"later\",\"value\":[]}");

        run("{\"systemId\":\"T9321\",\"ruleId\":\"T9321\"}", pushTask::pushBxZybSummeryRiskClueData);

        // Without per-clue answers the row keeps is_proc 1; the logs hold the exception text and
        // detail, then the totals: 1 pushed, 0 succeeded, 0 failed.
        assertEquals(1, jdbc.queryForObject("SELECT is_proc FROM chuangde_push_risk_data WHERE id = 9321701", Integer.class));
        assertEquals(List.of("异常信息:busy,异常具体原因:later", "部分风险推送失败,总数:1,成功数:0,失败数:0"), jdbc.queryForList(
                "SELECT error_message FROM chuangde_push_data_log WHERE data_key = 'BIZ_037_OHOL_RISK_CLUE' ORDER BY id", String.class));
    }

    @Test
    void cluesOfAWorkAreGroupedIntoOnePushRowPerCompany() {
        jdbc.update("DELETE FROM chuangde_work_propose_push WHERE work_id = 9321301");
        // Work 9321301 covers both test companies.
        jdbc.update("INSERT INTO chuangde_work_propose_push (id, work_id, cid, is_valid) VALUES (9321311, 9321301, 9321001, 1), (9321312, 9321301, 9321002, 1)");
        jdbc.update("DELETE FROM reform_item_basic WHERE id BETWEEN 9321400 AND 9321499");
        // Items of source 56: three for company 9321001 with generation sources 9, 11 and 12,
        // found from 11-02 to 11-05, and one for 9321002.
        jdbc.update("INSERT INTO reform_item_basic (id, cid, reform_item_source, generation_source, description, file_ids, is_valid, find_time) VALUES "
                + "(9321401, 9321001, 56, 9, 'a', '9321501', 1, '2026-11-02 09:30:00'), (9321402, 9321001, 56, 11, 'b', NULL, 1, '2026-11-02 16:00:00'),"
                + "(9321403, 9321001, 56, 12, 'c', NULL, 1, '2026-11-05 10:00:00'), (9321404, 9321002, 56, 12, 'd', NULL, 1, '2026-11-06 10:00:00')");
        ChuangdeParam param = new ChuangdeParam();
        param.setRuleId("030u01");
        param.setWorkId(9321301L);

        // Collecting twice must not duplicate: afterwards there are still 4 clue rows and 2 push
        // rows.
        collectService.collectData(param);
        collectService.collectData(param);

        assertEquals(4, jdbc.queryForObject("SELECT COUNT(*) FROM chuangde_pull_risk_clue WHERE work_id = 9321301", Integer.class));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM chuangde_push_risk_data WHERE work_id = 9321301 AND company_id = 9321001");
        // One push row per company joins its clues; the generation sources 9, 11 and 12 come out
        // as "11,12,9", their string order.
        assertEquals("9321401,9321402,9321403", row.get("source_id"));
        assertEquals("11,12,9", row.get("generation_source"));
        // The address comes from item 9321401's file id through the file service set up in data().
        assertEquals("http://files/9321501.pdf", row.get("file_url"));
        // The expected unique id ends with the rule id, company id and work id, so both runs land
        // on the same row.
        assertEquals("000030030u0193210019321301", row.get("unique_id"));
        // The warning time spans the earliest to the latest find date, then come the company, its
        // code and one numbered line per clue.
        assertEquals("预警时间：2026-11-02/2026-11-05，\n名称：甲公司，\n统一信用代码：91330106MA2T932101，\n\n预警内容：\n"
                + "1.主要负责人未参加职业卫生培训\n2.未配备职业卫生管理人员\n3.劳动者未参加职业卫生培训\n", row.get("risk_content"));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM chuangde_push_risk_data WHERE work_id = 9321301", Integer.class));

        // Collecting without a work id is rejected.
        param.setWorkId(null);
        assertThrows(ServiceException.class, () -> collectService.collectData(param));
    }

    @Test
    void lawStatusIsSetForTheReformIdsOfTheRequest() throws Exception {
        jdbc.update("DELETE FROM reform_item_basic WHERE id BETWEEN 9321400 AND 9321499");
        // Three items start at law_status 0; the request names only the first two.
        jdbc.update("INSERT INTO reform_item_basic (id, law_status) VALUES (9321451, 0), (9321452, 0), (9321453, 0)");
        jdbc.update("DELETE FROM reform_item_source WHERE id BETWEEN 9321400 AND 9321499");
        // The source rows point at items 9321451 and 9321453 through reform_item_id.
        jdbc.update("INSERT INTO reform_item_source (id, reform_item_id, law_status) VALUES (9321461, 9321451, 0), (9321463, 9321453, 0)");

        mvc.perform(get("/chuangde/changeLawStatus").param("reformIds", "9321451", "9321452")).andExpect(status().isOk());

        // Named items get law_status 1, as do source rows linked to them; 9321463, linked to the
        // unnamed 9321453, stays 0.
        assertEquals(List.of(1, 1, 0), jdbc.queryForList(
                "SELECT law_status FROM reform_item_basic WHERE id BETWEEN 9321451 AND 9321453 ORDER BY id", Integer.class));
        assertEquals(List.of(1, 0), jdbc.queryForList(
                "SELECT law_status FROM reform_item_source WHERE id BETWEEN 9321461 AND 9321463 ORDER BY id", Integer.class));
    }

    @Test
    void feedbackIsStoredOncePerUniqueIdWithItsMappedStatus() {
        // Two pushed rows, is_proc 2, whose feedback is pulled.
        jdbc.update("INSERT INTO chuangde_push_risk_data (id, system_id, rule_id, unique_id, company_id, is_proc, is_valid) VALUES "
                + "(9321801, '000030', '030u01', 'T9321801', 9321001, 2, 1), (9321802, '000030', '030u01', 'T9321802', 9321002, 2, 1)");
        // The check answer's status text depends on the unique id in the request body.
        OUTSIDE.put("/chuangde/riskFeedbackCheck", body -> "{\"success\":true,\"value\":{\"status\":\""
                + (body.contains("T9321801") ? "已处置-解除风险" : "待上报") + "\"}}");
        // One handle with a check and a warning, and one check result.
        String feedback = "{\"uniqueId\":\"T9321801\",\"status\":1,\"handles\":[{\"deptName\":\"区局\",\"type\":3,"
                + "\"handleCheck\":{\"checkPerson\":\"张三\"},\"handleWarn\":{\"warnContent\":\"限期\"}}],\"checkResults\":[{\"person\":\"王五\"}]}";
        // Any other unique id gets the platform's text saying no enforcement record exists.
        OUTSIDE.put("/chuangde/riskFeedback", body -> JSON.toJSONString(Map.of("success", true, "value",
                Map.of("data", body.contains("T9321801") ? feedback : "该唯一标识对应执法结果记录为空!"))));

        // Each id is pulled twice, so the counts below show that a second pull replaces rather
        // than adds.
        for (int i = 0; i < 2; i++) {
            run("{\"uniqueid\":\"T9321801\"}", feedbackTask::processData);
            run("{\"uniqueid\":\"T9321802\"}", feedbackTask::processData);
        }

        Map<String, Object> stored = jdbc.queryForMap("SELECT id, status, cd_status FROM chuangde_exelaw_feedback WHERE uniqueid = 'T9321801'");
        // Status 3 is stored, with the platform's status text beside it in cd_status.
        assertEquals(3, stored.get("status"));
        assertEquals("已处置-解除风险", stored.get("cd_status"));
        Object id = stored.get("id");
        // After two pulls there is still one handle, one result and one handle check.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM chuangde_exelaw_feedback_handle WHERE feedback_id = ?", Integer.class, id));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM chuangde_exelaw_feedback_result WHERE feedback_id = ?", Integer.class, id));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM chuangde_exelaw_feedback_handle_check c JOIN chuangde_exelaw_feedback_handle h "
                + "ON h.id = c.feedback_hand_id WHERE h.feedback_id = ?", Integer.class, id));
        // The id without a record still gets exactly one feedback row, with a null status.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM chuangde_exelaw_feedback WHERE uniqueid = 'T9321802'", Integer.class));
        assertNull(jdbc.queryForObject("SELECT status FROM chuangde_exelaw_feedback WHERE uniqueid = 'T9321802'", Integer.class));
    }

    @Test
    void aFeedbackPulledAgainKeepsEachOfItsHandlesAndResults() {
        jdbc.update("INSERT INTO chuangde_push_risk_data (id, system_id, rule_id, unique_id, company_id, is_proc, is_valid) VALUES "
                + "(9321804, '000030', '030u01', 'T9321804', 9321001, 2, 1)");
        OUTSIDE.put("/chuangde/riskFeedbackCheck", body -> "{\"success\":true,\"value\":{\"status\":\"处置中\"}}");
        // Two handles, each with a check, and two results.
        String feedback = "{\"uniqueId\":\"T9321804\",\"status\":1,\"handles\":[{\"deptName\":\"区局\",\"type\":3,"
                + "\"handleCheck\":{\"checkPerson\":\"张三\"}},{\"deptName\":\"街道\",\"type\":3,\"handleCheck\":{\"checkPerson\":\"李四\"}}],"
                + "\"checkResults\":[{\"person\":\"王五\"},{\"person\":\"赵六\"}]}";
        OUTSIDE.put("/chuangde/riskFeedback", body -> JSON.toJSONString(Map.of("success", true, "value", Map.of("data", feedback))));

        run("{\"uniqueid\":\"T9321804\"}", feedbackTask::processData);
        // After the second pull, both handles with their checks and both results are still there.
        run("{\"uniqueid\":\"T9321804\"}", feedbackTask::processData);

        Object id = jdbc.queryForObject("SELECT id FROM chuangde_exelaw_feedback WHERE uniqueid = 'T9321804'", Long.class);
        assertEquals(List.of("区局:张三", "街道:李四"), jdbc.queryForList("SELECT CONCAT(h.dept_name, ':', c.check_person) "
                + "FROM chuangde_exelaw_feedback_handle h JOIN chuangde_exelaw_feedback_handle_check c ON c.feedback_hand_id = h.id "
                + "WHERE h.feedback_id = ? ORDER BY h.dept_name", String.class, id));
        assertEquals(List.of("王五", "赵六"), jdbc.queryForList(
                "SELECT person FROM chuangde_exelaw_feedback_result WHERE feedback_id = ? ORDER BY person", String.class, id));
    }

    @Test
    void aPushThatFailsIsAnsweredAsAFailure() throws Exception {
        jdbc.update("INSERT INTO chuangde_push_risk_data (id, system_id, rule_id, unique_id, company_id, is_proc, is_valid, push_num) "
                + "VALUES (9321702, 'T9321', 'T9321', 'T9321702', 9321001, 1, 1, 0)");
        // An answer with neither success nor value, only an error text.
        OUTSIDE.put("/chuangde/riskPush", body -> "{\"error\":\"busy\"}");

        // The endpoint answers state FAIL with the error text as content, and the row stays at
        // is_proc 1.
        mvc.perform(get("/chuangde/pushData").param("systemId", "T9321").param("ruleId", "T9321"))
                .andExpect(jsonPath("$.state").value("FAIL")).andExpect(jsonPath("$.content").value("busy"));
        assertEquals(1, jdbc.queryForObject("SELECT is_proc FROM chuangde_push_risk_data WHERE id = 9321702", Integer.class));
    }

    @Test
    void feedbackOfEveryIdLeavesNoChildRowsOfTheFeedbackItDeleted() {
        jdbc.update("INSERT INTO chuangde_push_risk_data (id, system_id, rule_id, unique_id, company_id, is_proc, is_valid) VALUES "
                + "(9321803, '000030', '030u01', 'T9321803', 9321001, 2, 1)");
        OUTSIDE.put("/chuangde/riskFeedbackCheck", body -> "{\"success\":true,\"value\":{\"status\":\"处置中\"}}");
        String feedback = "{\"uniqueId\":\"T9321803\",\"status\":1,\"handles\":[{\"deptName\":\"区局\",\"type\":3,"
                + "\"handleCheck\":{\"checkPerson\":\"张三\"}}],\"checkResults\":[{\"person\":\"王五\"}]}";
        OUTSIDE.put("/chuangde/riskFeedback", body -> JSON.toJSONString(Map.of("success", true, "value",
                Map.of("data", body.contains("T9321803") ? feedback : "该唯一标识对应执法结果记录为空!"))));
        // Stores the feedback of T9321803 with one handle and one result.
        run("{\"uniqueid\":\"T9321803\"}", feedbackTask::processData);

        // With an empty unique id, the queries below find no handle, result or handle check whose
        // parent is gone.
        run("{\"uniqueid\":\"\"}", feedbackTask::processData);

        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM chuangde_exelaw_feedback_handle h "
                + "LEFT JOIN chuangde_exelaw_feedback f ON f.id = h.feedback_id WHERE f.id IS NULL", Integer.class));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM chuangde_exelaw_feedback_result r "
                + "LEFT JOIN chuangde_exelaw_feedback f ON f.id = r.feedback_id WHERE f.id IS NULL", Integer.class));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM chuangde_exelaw_feedback_handle_check c "
                + "LEFT JOIN chuangde_exelaw_feedback_handle h ON h.id = c.feedback_hand_id WHERE h.id IS NULL", Integer.class));
        Object id = jdbc.queryForObject("SELECT id FROM chuangde_exelaw_feedback WHERE uniqueid = 'T9321803'", Long.class);
        // The feedback of T9321803 still has its single handle.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM chuangde_exelaw_feedback_handle WHERE feedback_id = ?", Integer.class, id));
    }
}
