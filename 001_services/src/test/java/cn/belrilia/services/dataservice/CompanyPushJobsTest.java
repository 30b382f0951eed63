/*
 * Builds four companies around one platform city, with certificates, declarations, self-inspection
 * results and a supervision organisation. It then runs the regular update job and reads what it
 * wrote to company_base_dc_info and bx_company_bx_need_inspection. Company 11 is pushed as a full
 * row and the others show how the job marks deletions. The same rows feed the service's list
 * methods, the paged query endpoint and the keyword rebuild. Every test starts with a run of the
 * job over the rows set up in companies().
 */
package cn.belrilia.services.dataservice;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseSearchModel;
import cn.belrilia.modules.health.dataservice.entity.CompanyBaseDcInfoVo;
import cn.belrilia.modules.health.dataservice.service.ICompanyBaseDcInfoService;
import cn.belrilia.modules.health.entity.base.selfjudge.CompanyHsePreventionControlSelfJudge;
import cn.belrilia.services.OnlineMonitoringJobsTestBase;
import cn.belrilia.services.dataservice.schedu.DataServiceScheduleTask;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

/** The companies pushed to Chuangde: UpdateTask-RegularlyUpdateData, /hse/dataservice/company/query and the Dubbo service. */
class CompanyPushJobsTest extends OnlineMonitoringJobsTestBase {

    /**
     * The four fixture company ids, used both to seed company_supervise and as the list the
     * self-report lookup is asked about.
     */
    static final List<Long> CIDS = List.of(931500011L, 931500012L, 931500013L, 931500014L);

    @Autowired
    DataServiceScheduleTask task;

    @Autowired
    ICompanyBaseDcInfoService service;

    @BeforeEach
    void companies() {
        // Ids are cleared before insertion in every table touched, so each test starts from the
        // same rows however the previous one ended.
        jdbc.update("DELETE FROM sys_area WHERE id BETWEEN 931500000101 AND 931500000199");
        // 931500000101 is a city under province 330000000000 and 931500000102 a district of it;
        // 931500000112 lies in province 931500000110, which puts company 12 in another province.
        jdbc.update("INSERT INTO sys_area (id, name, parent_id, level, province_id, province_name, city_id, city_name, area_id, area_name) VALUES"
                + " (931500000101, '测推送市', 330000000000, 2, 330000000000, '测推送省', 931500000101, '测推送市', NULL, NULL),"
                + " (931500000102, '测推送区', 931500000101, 3, 330000000000, '测推送省', 931500000101, '测推送市', 931500000102, '测推送区'),"
                + " (931500000112, '测外省区', 931500000111, 3, 931500000110, '测外省', 931500000111, '测外市', 931500000112, '测外省区')");
        for (String table : List.of("company", "company_base_dc_info")) {
            jdbc.update("DELETE FROM " + table + " WHERE id BETWEEN 931500011 AND 931500019");
        }
        for (String table : List.of("company_supervise", "company_hse_prevention_control_self_judge", "certificate_staff_detail", "company_wanda_declare")) {
            jdbc.update("DELETE FROM " + table + " WHERE cid BETWEEN 931500011 AND 931500019");
        }
        jdbc.update("DELETE FROM chuangde_system_health_supervise_org WHERE jgid = 't9315-push-org'");
        // The organisation sits in city 931500000101, and its name is what the rows of companies
        // in that city carry as declare_org_name.
        jdbc.update("INSERT INTO chuangde_system_health_supervise_org (id, jgid, jgmc, area_id, is_valid) VALUES (931500201, 't9315-push-org', '测推送市监督所', 931500000101, 1)");
        // 11 pushed; 12 outside the province; 13 put in storage this year without a passed self-inspection; 14 as 13 with one
        String insert = "INSERT INTO company (id, name, unified_social_cc, area_id, work_address, scale, company_type, belong_type, staff_count,"
                + " grade, grade_source, is_dec, is_test, is_regulation_visible, storage_reason, storage_date, update_date, is_valid)"
                + " VALUES (?, ?, ?, ?, '测推送省测推送市测推送区路1号', '1', 1, ?, 50, 2, 7, 1, 0, 1, ?, NOW(), '2026-01-01 10:00:00', 1)";
        // The two parameters after the area are belong_type and storage_reason. Apart from name
        // and code, company 14 differs from 11 only by storage_reason 1, and 13 from 14 only by
        // belong_type 2.
        jdbc.update(insert, 931500011L, "测推送企业11", "T9315PUSH11", 931500000102L, 1, null);
        jdbc.update(insert, 931500012L, "测推送企业12", "T9315PUSH12", 931500000112L, 1, null);
        jdbc.update(insert, 931500013L, "测推送企业13", "T9315PUSH13", 931500000102L, 2, 1);
        jdbc.update(insert, 931500014L, "测推送企业14", "T9315PUSH14", 931500000102L, 1, 1);
        for (Long cid : CIDS) {
            jdbc.update("INSERT INTO company_supervise (cid, is_del, is_hide, is_valid) VALUES (?, 0, 0, 1)", cid);
        }
        // Only company 14 has a passed self-inspection; company 11 has no record at all.
        jdbc.update("INSERT INTO company_hse_prevention_control_self_judge (cid, is_pass) VALUES (931500013, 0), (931500014, 1)");
        // Company 11 holds certificate 12, valid until 2099, and certificate 13, expired in 2025;
        // the job reports these as has_main_manag_train 1 and has_hse_manag_train 0.
        jdbc.update("INSERT INTO certificate_staff_detail (id, cid, cert_id, cert_create_date, validity_date, update_date) VALUES"
                + " (931500301, 931500011, 12, '2025-01-01', '2099-01-01', '2026-02-01 10:00:00'), (931500302, 931500011, 13, '2025-01-01', '2025-06-01', '2025-01-01')");
        // The later declaration, type '1' of 2025, is the one the row reports. Its update_date of
        // 2026-03-01 is newer than those of the company and the certificates and becomes the row's
        // update_time.
        jdbc.update("INSERT INTO company_wanda_declare (cid, declare_type, declare_time, update_date) VALUES"
                + " (931500011, '0', '2024-05-01', '2024-05-01'), (931500011, '1', '2025-05-01', '2026-03-01 10:00:00')");
    }

    @Test
    void regularUpdateBuildsARowPerCompanyAndPushesTheOthersAsDeletions() throws Exception {
        task.regularlyUpdateData();
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM company_base_dc_info WHERE id = 931500011");
        // Stored values differ from the source: scale '1' becomes "3", grade_source 7 becomes 6,
        // and the address loses its leading 测推送省测推送市测推送区.
        assertThat(row).containsEntry("is_del", 0).containsEntry("is_push", 1).containsEntry("scale", "3")
                .containsEntry("work_address", "路1号").containsEntry("has_main_manag_train", 1).containsEntry("has_hse_manag_train", 0)
                .containsEntry("declare_type", "变更申报").containsEntry("declare_year", "2025").containsEntry("grade_source", 6)
                .containsEntry("declare_org_name", "测推送市监督所");
        assertThat(row.get("update_time").toString()).startsWith("2026-03-01 10:00");
        // Company 12, in the other province, is deleted with an empty organisation name; 13 is
        // deleted and pushed as a deletion; 14 keeps is_del 0 and is_del_push 0.
        assertThat(jdbc.queryForList("SELECT id, is_del, is_del_push, declare_org_name FROM company_base_dc_info WHERE id BETWEEN 931500012 AND 931500014 ORDER BY id"))
                .extracting(r -> r.get("id") + " " + r.get("is_del") + " " + r.get("is_del_push") + " " + r.get("declare_org_name"))
                .containsExactly("931500012 1 1 ", "931500013 1 1 测推送市监督所", "931500014 0 0 测推送市监督所");
        // Only companies 11 and 14 reach the inspection list; 12 and 13, both marked deleted, do
        // not.
        assertThat(jdbc.queryForList("SELECT cid FROM bx_company_bx_need_inspection WHERE cid BETWEEN 931500011 AND 931500019 ORDER BY cid", Long.class))
                .containsExactly(931500011L, 931500014L);

        // the Dubbo service's lists
        assertThat(service.getSelfReportPassByCids(CIDS)).extracting(CompanyHsePreventionControlSelfJudge::getCid).containsExactly(931500014L);
        // Filters by company 14's credit code and asks for the first page of ten rows, so exactly
        // one row comes back.
        CompanySuperviseSearchModel search = new CompanySuperviseSearchModel();
        search.setUnifiedSocialCc("T9315PUSH14");
        JqGridParam page = new JqGridParam();
        page.setPage(1);
        page.setRows(10);
        assertThat(service.getCompanyBaseInfoPushList(search, page).getList()).extracting(CompanyBaseDcInfoVo::getId).containsExactly(931500014L);
    }

    /** a certificate without a company fails the parallel certificate read: the run fails and the stored rows stay */
    @Test
    void aFailedCertificateReadFailsTheRunAndKeepsTheStoredRows() throws Exception {
        // The first run stores company 11 with has_main_manag_train 1, the value the failing
        // second run must leave in place.
        task.regularlyUpdateData();
        // A certificate with a NULL cid is what makes the second run fail.
        jdbc.update("INSERT INTO certificate_staff_detail (id, cid, cert_id, cert_create_date, validity_date, update_date)"
                + " VALUES (931500309, NULL, 12, '2025-01-01', '2099-01-01', NOW())");
        try {
            assertThatThrownBy(task::regularlyUpdateData).isInstanceOf(Exception.class);
            assertThat(jdbc.queryForObject("SELECT has_main_manag_train FROM company_base_dc_info WHERE id = 931500011", Integer.class))
                    .isEqualTo(1);
        } finally {
            // Removed in finally so the bad certificate cannot break the runs of later tests even
            // when an assertion fails.
            jdbc.update("DELETE FROM certificate_staff_detail WHERE id = 931500309");
        }
    }

    @Test
    void queryPagesThePushedRowsAndKeepsTheTotalForAMinute() throws Exception {
        // The run writes rows for all four companies, deleted ones included, so the name filter
        // finds four records.
        task.regularlyUpdateData();
        String uri = "/hse/dataservice/company/query";
        // With one row per page, page 2 holds one row while records reports the total of four.
        mvc.perform(signed(HttpMethod.GET, uri).param("pageSize", "1").param("pageNum", "2").param("cname", "测推送企业"))
                .andExpect(jsonPath("$.result.records").value(4)).andExpect(jsonPath("$.result.rows.length()").value(1));
        // Deleting company 12 would lower a fresh count to three, so a total of four below can
        // only come from the kept total.
        jdbc.update("DELETE FROM company_base_dc_info WHERE id = 931500012");
        // the cached total gives the page count too
        mvc.perform(signed(HttpMethod.GET, uri).param("pageSize", "1").param("pageNum", "1").param("cname", "测推送企业"))
                .andExpect(jsonPath("$.result.records").value(4)).andExpect(jsonPath("$.result.total").value(4));
        // Without pageNum the endpoint answers with its parameter error message.
        mvc.perform(signed(HttpMethod.GET, uri).param("pageSize", "1").param("unifiedSocialCc", "T9315PUSH11"))
                .andExpect(jsonPath("$.content").value("参数传递错误"));
        // A queryPara that is not valid JSON makes the request fail instead of being ignored.
        mvc.perform(signed(HttpMethod.GET, uri).param("pageSize", "1").param("pageNum", "1").param("queryPara", "{bad"))
                .andExpect(jsonPath("$.state").value("FAIL"));
    }

    @Test
    void pushInfoUpdateRebuildsTheRowsOfTheKeywordInTheBackground() throws Exception {
        // The first run creates company 11's row, which the keyword update then rebuilds from the
        // changed company record.
        task.regularlyUpdateData();
        jdbc.update("UPDATE company SET staff_count = 77 WHERE id = 931500011");
        // The endpoint answers before the rebuild ends, so the new staff count has to be polled
        // for.
        mvc.perform(signed(HttpMethod.GET, "/hse/dataservice/updateChuangdePushInfo").param("keyWord", "T9315PUSH11"))
                .andExpect(jsonPath("$.state").value("SUCCESS"));
        // At most 100 polls, 100 ms apart, about ten seconds in all, stopping as soon as 77
        // appears.
        for (int i = 0; i < 100 && !Integer.valueOf(77).equals(staffCount()); i++) {
            Thread.sleep(100);
        }
        assertThat(staffCount()).isEqualTo(77);
        // The test endpoint of the regular run answers SUCCESS on the same data.
        mvc.perform(signed(HttpMethod.GET, "/hse/dataservice/testRegularlyUpdateData")).andExpect(jsonPath("$.state").value("SUCCESS"));
    }

    /**
     * queryForObject throws when the row is missing, so the job must have run before this is
     * called.
     */
    Integer staffCount() {
        return jdbc.queryForObject("SELECT staff_count FROM company_base_dc_info WHERE id = 931500011", Integer.class);
    }
}
