/*
 * Tests company statistics collection and the signed /hse/companyref endpoints, using the mvc,
 * jdbc and signed helpers of OnlineMonitoringJobsTestBase. Setup swaps the controller's
 * supervision company service for a proxy that adds each list it is handed to updated and returns
 * the list's size. It then inserts companies 931500021 and 931500022; 931500021 also gets a
 * declare report, declare factors and a declaration, and each gets one certificate. The tests
 * check the company_ref rows that collectCompanyRef derives from these tables, the update and
 * query endpoints, and which unsigned or badly signed requests the filter turns away.
 */
package cn.belrilia.services.dataref;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.belrilia.modules.datacentre.model.CompanyRefUpdateVo;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideBySuperviseService;
import cn.belrilia.services.OnlineMonitoringJobsTestBase;
import cn.belrilia.services.dataref.controller.CompanyRefController;
import cn.belrilia.services.dataref.schedu.CompanyRefScheduleTask;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.util.ReflectionTestUtils;

/** The company statistics for Chuangde (/hse/companyref/*, CompanyRefScheduleTask-collectCompanyRef) and their sign check. */
class CompanyRefJobsTest extends OnlineMonitoringJobsTestBase {

    @Autowired
    CompanyRefScheduleTask task;

    @Autowired
    CompanyRefController controller;

    /**
     * Gathers every list the proxy receives during one test; a fresh list per test instance.
     */
    final List<CompanyRefUpdateVo> updated = new ArrayList<>();

    @BeforeEach
    void data() {
        // the platform's supervision company service: counts the companies it is given
        ReflectionTestUtils.setField(controller, "companyProvideBySuperviseService", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICompanyProvideBySuperviseService.class}, (proxy, method, args) -> {
                    // args[0] is the list of updates, and its size is the count the controller
                    // reports back.
                    @SuppressWarnings("unchecked") List<CompanyRefUpdateVo> list = (List<CompanyRefUpdateVo>) args[0];
                    updated.addAll(list);
                    return list.size();
                }));
        // Clears the 931500021 to 931500029 range in each table so reruns start clean; factors are
        // keyed by risk id 931500421 to 931500429 instead of cid.
        jdbc.update("DELETE FROM company WHERE id BETWEEN 931500021 AND 931500029");
        jdbc.update("DELETE FROM certificate_staff_detail WHERE cid BETWEEN 931500021 AND 931500029");
        jdbc.update("DELETE FROM company_declare_factor WHERE risk_id BETWEEN 931500421 AND 931500429");
        jdbc.update("DELETE FROM company_declare_report WHERE cid BETWEEN 931500021 AND 931500029");
        jdbc.update("DELETE FROM company_wanda_declare WHERE cid BETWEEN 931500021 AND 931500029");
        // Company 21 has a legal name and scale '2'; company 22 has scale '大' and no legal name.
        // Their update dates differ so update_time can be traced.
        jdbc.update("INSERT INTO company (id, name, scale, legal_name, grade, update_date, is_valid) VALUES"
                + " (931500021, '测统计企业21', '2', '测法人', 1, '2026-01-01 10:00:00', 1), (931500022, '测统计企业22', '大', NULL, 2, '2026-02-01 10:00:00', 1)");
        // Company 21's certificate is valid until 2099 and company 22's expired in 2020.
        jdbc.update("INSERT INTO certificate_staff_detail (id, cid, cert_id, validity_date) VALUES (931500421, 931500021, 12, '2099-01-01'), (931500422, 931500022, 13, '2020-01-01')");
        // Only company 21 has a declare report: 80 staff, 12 exposed, 2 full time, updated
        // 2026-04-01.
        jdbc.update("INSERT INTO company_declare_report (risk_id, cid, staff_count, harm_staff_count, occ_manage, full_time_num, update_date) VALUES"
                + " (931500421, 931500021, 80, 12, '1', 2, '2026-04-01 10:00:00')");
        // The two factor types give contact_dust and contact_radiation 是; no physical factor is
        // inserted, so contact_physics is 否.
        jdbc.update("INSERT INTO company_declare_factor (risk_id, type) VALUES (931500421, '粉尘'), (931500421, '放射因素')");
        jdbc.update("INSERT INTO company_wanda_declare (cid, declare_type, declare_time, update_date) VALUES (931500021, '2', '2026-03-01', '2026-03-02 10:00:00')");
    }

    @Test
    void collectRebuildsTheStatisticsOfEveryCompany() throws Exception {
        task.collectCompanyRef();
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM company_ref WHERE cid = 931500021");
        // For 931500021, update_time equals the report's 2026-04-01, not the company's 2026-01-01
        // or the declaration's 2026-03-02.
        assertThat(row).containsEntry("main_leader_train", "是").containsEntry("occ_manager_train", "否")
                .containsEntry("staff_count", "80").containsEntry("part_time_num", "0").containsEntry("occ_manage", "有")
                .containsEntry("contact_dust", "是").containsEntry("contact_radiation", "是").containsEntry("contact_physics", "否")
                .containsEntry("contain_occ", "是").containsEntry("is_decalare", "是").containsEntry("decalare_type", "2")
                .containsEntry("update_time", "2026-04-01 10:00:00");
        // Company 22 has no report or declaration: scale '大' comes out null, is_decalare is 否, and
        // update_time is its own 2026-02-01.
        assertThat(jdbc.queryForMap("SELECT * FROM company_ref WHERE cid = 931500022")).containsEntry("scale", null)
                .containsEntry("occ_manager_train", "否").containsEntry("is_decalare", "否").containsEntry("update_time", "2026-02-01 10:00:00");

        // Collecting again over HTTP on the same data still leaves 2 rows, so rows are replaced
        // rather than duplicated.
        mvc.perform(signed(HttpMethod.GET, "/hse/companyref/collect")).andExpect(content().string("执行成功"));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM company_ref WHERE cid BETWEEN 931500021 AND 931500029", Integer.class)).isEqualTo(2);
        // The update range is the single instant 2026-04-01 10:00:00, so only company 21 matches;
        // pageSize 1 still reports total 1.
        mvc.perform(signed(HttpMethod.GET, "/hse/companyref/queryold").param("pageNum", "1").param("pageSize", "1")
                        .param("queryPara", "{\"updateStartDate\":\"2026-04-01 10:00:00\",\"updateEndDate\":\"2026-04-01 10:00:00\"}"))
                .andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.list[0].legalName").value("测法人"));
        mvc.perform(signed(HttpMethod.GET, "/hse/companyref/collectGrade")).andExpect(jsonPath("$[0].num").exists());
    }

    @Test
    void updateHandsTheCompleteEntriesToThePlatformAndRefusesAnIncompleteOne() throws Exception {
        // Both entries have id, name and credit code, so the proxy receives two and the message
        // reports 2.
        String body = "[{\"id\":\"931500021\",\"name\":\"测统计企业21新\",\"unifiedSocialCc\":\"T9315REF21\"},"
                + "{\"id\":\"931500022\",\"name\":\"测统计企业22新\",\"unifiedSocialCc\":\"T9315REF22\"}]";
        mvc.perform(signed(HttpMethod.POST, "/hse/companyref/update").contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(jsonPath("$.content").value("成功更新2条数据"));
        // The empty name is refused without reaching the proxy, so updated holds only the first
        // request's two codes.
        mvc.perform(signed(HttpMethod.POST, "/hse/companyref/update").contentType(MediaType.APPLICATION_JSON)
                        .content("[{\"id\":\"931500021\",\"name\":\"\",\"unifiedSocialCc\":\"T9315REF21\"}]"))
                .andExpect(jsonPath("$.content").value("参数错误[id,name,unifiedSocialCc] 都应为必填项"));
        assertThat(updated).extracting(CompanyRefUpdateVo::getUnifiedSocialCc).containsExactly("T9315REF21", "T9315REF22");
    }

    @Test
    void signFilterRefusesAnotherKeyAStaleTimeOrAWrongSign() throws Exception {
        // now is taken once, so every request carries a current time except the one pushed back.
        long now = System.currentTimeMillis();
        // Same time but a different secret, so the sign does not match.
        mvc.perform(signed(HttpMethod.GET, "/hse/companyref/collectGrade", now, "other-secret")).andExpect(jsonPath("$.content").value("签名错误"));
        // Six minutes back is past the five-minute window named in the message.
        mvc.perform(signed(HttpMethod.GET, "/hse/companyref/collectGrade", now - 6 * 60 * 1000, "test-secret"))
                .andExpect(jsonPath("$.content").value("时间失效（有效期5分钟）"));
        // Without a sign header, the unknown appKey alone is answered with the appKey error, also
        // on another /hse path.
        mvc.perform(get("/hse/dataservice/company/query").header("appKey", "other-key").header("strSysDatetime", String.valueOf(now)))
                .andExpect(jsonPath("$.content").value("appKey参数错误"));
        // A non-numeric strSysDatetime is reported as a timestamp format error.
        mvc.perform(get("/hse/companyref/collectGrade").header("appKey", "test-key").header("strSysDatetime", "soon"))
                .andExpect(jsonPath("$.content").value("时间戳格式错误"));
    }
}
