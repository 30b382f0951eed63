/*
 * Tests the stored three-time project queries and their removal per company, the listing of risk
 * companies for an unresolved risk work and the logging of its report, and the IRS sync of the
 * companies named in a task text. Rows are seeded with jdbc in 9334xxx ranges. Collaborators are
 * swapped through replace, and gateway calls are answered by OUTSIDE handlers keyed by path. codes
 * keeps only this test's project codes, so rows from elsewhere do not disturb the order checks.
 */
package cn.belrilia.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideBySuperviseService;
import cn.belrilia.modules.health.service.sys.ISysUserService;
import cn.belrilia.modules.health.supervise.model.threeTimes.ThreeTimesSearchParam;
import cn.belrilia.modules.health.supervise.service.company.IThirdCompanyService;
import cn.belrilia.modules.health.supervise.service.operate.IWorkOperateLogService;
import cn.belrilia.services.irs.task.IndustryScheduleTask;
import cn.belrilia.services.threeTime.schedu.ThreeTimesScheduleTask;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeBaseServiceImpl;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeFetchLogServiceImpl;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeData;
import cn.belrilia.services.wanda.api.model.CompanyUnresolvedRiskWorkModel;
import cn.belrilia.services.wanda.api.service.ICompanyUnresolvedRiskWorkService;
import cn.belrilia.services.wanda.api.service.irs.IIrsMarketEntitiesService;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeAcceptanceOpinionsService;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeDataService;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeDesignApprovalService;
import cn.belrilia.services.wanda.api.vo.RiskCompanyBaseVo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.cn.smarthse.modules.health.exception.HealthException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/** The stored three-time projects, the risk companies of a risk work, IRS sync of the companies a text names. */
class ThreeTimeRiskWorkServicesTest extends RiskIrsJobsTestBase {

    /**
     * A and B are named in the task texts below. The stub gateway reports A as deregistered (注销)
     * and B as existing (存续).
     */
    static final String A = "91330106MA2T933401";
    static final String B = "91330106MA2T933402";
    /** a code that is part of A and B but named by no text */
    static final String C = "91330106MA2T93340";

    @Autowired
    IThreeTimeDataService threeTimeDataService;

    @Autowired
    IThreeTimeAcceptanceOpinionsService acceptanceService;

    @Autowired
    IThreeTimeDesignApprovalService designService;

    @Autowired
    ICompanyUnresolvedRiskWorkService riskWorkService;

    @Autowired
    IIrsMarketEntitiesService marketEntitiesService;

    @Autowired
    IndustryScheduleTask industryTask;

    @Autowired
    ThreeTimesScheduleTask threeTimesTask;

    @Autowired
    ThreeTimeFetchLogServiceImpl fetchLogService;

    @Test
    void theStoredProjectsAreListedPerCompanyAndRemovedByCompany() {
        jdbc.update("DELETE FROM three_time_data WHERE cid BETWEEN 9334000 AND 9334999 OR project_code LIKE 'P9334-%'");
        // Company 9334001 has two projects and company 9334002 has one. P9334-2 is the newest by
        // both apply_date and create_date, and P9334-3 is the oldest.
        jdbc.update("INSERT INTO three_time_data (id, cid, project_code, project_name, apply_date, create_date) VALUES "
                + "(9334101, 9334001, 'P9334-1', '一期', '2026-01-05', '2026-02-01'), (9334102, 9334001, 'P9334-2', '二期', '2026-03-01', '2026-03-02'),"
                + "(9334103, 9334002, 'P9334-3', '改造', '2025-06-01', '2026-01-10')");
        jdbc.update("DELETE FROM three_time_investment_projects WHERE project_code LIKE 'P9334-%'");
        // P9334-1 has only kg_time set, P9334-2 has neither time, and P9334-3 has both.
        jdbc.update("INSERT INTO three_time_investment_projects (id, project_code, kg_time, jg_time) VALUES "
                + "(9334201, 'P9334-1', '2026-02-10', NULL), (9334202, 'P9334-2', NULL, NULL), (9334203, 'P9334-3', '2025-07-01', '2026-01-01')");
        jdbc.update("DELETE FROM three_time_acceptance_opinions WHERE id BETWEEN 9334300 AND 9334399");
        jdbc.update("INSERT INTO three_time_acceptance_opinions (id, cid) VALUES (9334301, 9334001), (9334302, 9334002)");
        jdbc.update("DELETE FROM three_time_design_approval WHERE id BETWEEN 9334300 AND 9334399");
        // Company 9334002 has one acceptance opinion and two design approvals, which gives the
        // removal counts checked further down.
        jdbc.update("INSERT INTO three_time_design_approval (id, cid) VALUES (9334311, 9334001), (9334312, 9334002), (9334313, 9334002)");
        List<Long> both = List.of(9334001L, 9334002L);

        assertEquals(List.of("P9334-2", "P9334-1", "P9334-3"), codes(threeTimeDataService.getList(new ThreeTimesSearchParam())));
        assertEquals(List.of("P9334-2"), codes(threeTimeDataService.getList(1, 5, 9334001L)));
        assertEquals(List.of(9334002L), threeTimeDataService.getCidList(1, 9334001L));
        assertEquals(List.of("P9334-2", "P9334-1", "P9334-3"), codes(threeTimeDataService.getProjectListByStorageDate(both)));
        // Only the project with kg_time set and jg_time empty is expected.
        assertEquals(List.of("P9334-1"), codes(threeTimeDataService.getProjectListByNowProjSituation(both)));
        // An empty company list must return an empty list instead of failing.
        assertEquals(List.of(), threeTimeDataService.getProjectListByNowProjSituation(List.of()));

        // Each removal returns the number of rows it deleted. 9334999 has no rows, so the design
        // removal counts 2, and an empty id list deletes nothing.
        assertEquals(1, threeTimeDataService.removeData(List.of(9334002L)));
        assertEquals(1, acceptanceService.removeData(List.of(9334002L)));
        assertEquals(2, designService.removeData(List.of(9334002L, 9334999L)));
        assertEquals(0, threeTimeDataService.removeData(List.of()));
        // The filter drops companies outside this test's range, because the query can also return
        // rows that other data put there.
        assertEquals(List.of(9334001L), threeTimeDataService.getCidList(null, 9334000L).stream().filter(c -> c < 9335000L).toList());
        assertEquals(List.of(9334301L), jdbc.queryForList("SELECT id FROM three_time_acceptance_opinions WHERE id BETWEEN 9334300 AND 9334399", Long.class));
        assertEquals(List.of(9334311L), jdbc.queryForList("SELECT id FROM three_time_design_approval WHERE id BETWEEN 9334300 AND 9334399", Long.class));
    }

    @Test
    void aWorkListsTheCompaniesOfItsAreaThatHaveRiskPointsAndLogsItsReport() {
        jdbc.update("DELETE FROM sys_area WHERE id BETWEEN 9334500 AND 9334599");
        // The city 9334510 has a west and an east district and a street under the west one.
        // 9334522 is a separate city.
        jdbc.update("INSERT INTO sys_area (id, name, level, province_id, city_id, area_id, street_id) VALUES "
                + "(9334510, '市', 2, 9334500, 9334510, NULL, NULL), (9334511, '西区', 3, 9334500, 9334510, 9334511, NULL),"
                + "(9334512, '东区', 3, 9334500, 9334510, 9334512, NULL), (9334521, '西街道', 4, 9334500, 9334510, 9334511, 9334521),"
                + "(9334522, '外市', 2, 9334500, 9334522, NULL, NULL)");
        jdbc.update("DELETE FROM sys_organization WHERE id BETWEEN 9334500 AND 9334599");
        jdbc.update("INSERT INTO sys_organization (id, name, area_id, is_valid) VALUES (9334511, '西区卫健局', 9334511, 1), (9334512, '东区卫健局', 9334512, 1)");
        jdbc.update("DELETE FROM company WHERE id BETWEEN 9334600 AND 9334699");
        // 9334601 is on the street, 9334602 is in the east district, 9334603 and 9334604 are in
        // the west district, and 9334605 is in the other city.
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, area_id, is_valid) VALUES (9334601, '西街化工', 'C9334601', 9334521, 1),"
                + "(9334602, '东区机械', 'C9334602', 9334512, 1), (9334603, '西区无风险', 'C9334603', 9334511, 1),"
                + "(9334604, '西区已撤销', 'C9334604', 9334511, 1), (9334605, '外市化工', 'C9334605', 9334522, 1)");
        jdbc.update("DELETE FROM reform_item_basic WHERE id BETWEEN 9334600 AND 9334699");
        // 9334603 has no generation_source, 9334604's item is invalid, and 9334605 lies outside
        // the work's area, so the work should list only 9334601 and 9334602.
        jdbc.update("INSERT INTO reform_item_basic (id, cid, generation_source, is_valid) VALUES (9334611, 9334601, 9, 1), (9334612, 9334602, 11, 1),"
                + "(9334613, 9334603, NULL, 1), (9334614, 9334604, 12, 0), (9334615, 9334605, 9, 1)");
        jdbc.update("DELETE FROM chuangde_company_unresolved_risk_work WHERE id BETWEEN 9334700 AND 9334799");
        // Work 9334701 covers the whole city and has a push_file. Work 9334702 covers only the
        // east district and has none.
        jdbc.update("INSERT INTO chuangde_company_unresolved_risk_work (id, rule_id, supervision_area_id, push_status, push_file, is_valid) VALUES "
                + "(9334701, '030u01', 9334510, 1, 9334901, 1), (9334702, '030u01', 9334512, 1, NULL, 1)");
        jdbc.update("DELETE FROM chuangde_work_propose_push WHERE work_id BETWEEN 9334700 AND 9334799");
        jdbc.update("INSERT INTO chuangde_work_propose_push (id, work_id, cid, is_valid) VALUES (9334801, 9334701, 9334601, 1)");
        jdbc.update("DELETE FROM chuangde_push_risk_data WHERE work_id BETWEEN 9334700 AND 9334799");
        // The proposal row and the risk row with is_proc 2 make 9334601 proposed and resolved, and
        // 9334602 is neither.
        jdbc.update("INSERT INTO chuangde_push_risk_data (id, work_id, company_id, is_proc, is_valid) VALUES (9334851, 9334701, 9334601, 2, 1)");
        List<String> logged = new ArrayList<>();
        // The lambda records every log call, so the check below can confirm that the failing
        // update logged nothing.
        replace(riskWorkService, "operateLogService", (IWorkOperateLogService) (workId, type, reason, id, name, status, org)
                -> logged.add(workId + ":" + type + ":" + reason + ":" + status + ":" + org));

        List<RiskCompanyBaseVo> companies = riskWorkService.getRiskCompanyList(search(9334701L));
        // The street company is shown under its district's name and that district's organization.
        assertEquals(List.of("9334701:9334601:西街化工:C9334601:西区:西区卫健局:true:true", "9334701:9334602:东区机械:C9334602:东区:东区卫健局:false:false"),
                companies.stream().map(c -> c.getWorkId() + ":" + c.getCid() + ":" + c.getName() + ":" + c.getUnifiedSocialCc() + ":"
                        + c.getAreaName() + ":" + c.getSupervisionUnitName() + ":" + c.getIsPropose() + ":" + c.getIsResolve()).toList());
        assertEquals(2, riskWorkService.getRiskCompanyListCount(search(9334701L)));
        CompanyUnresolvedRiskWorkModel notProposed = search(9334701L);
        notProposed.setIsPropose(false);
        assertEquals(List.of(9334602L), riskWorkService.getRiskCompanyList(notProposed).stream().map(RiskCompanyBaseVo::getCid).toList());
        assertEquals(List.of(9334602L), riskWorkService.getRiskCompanyList(search(9334702L)).stream().map(RiskCompanyBaseVo::getCid).toList());
        // A missing work id is rejected with HealthException.
        assertThrows(HealthException.class, () -> riskWorkService.getRiskCompanyListCount(search(null)));

        // Status 2 is expected to log type 3 with status "report" and the given organization.
        riskWorkService.updatePushStatus(9334701L, 2, "上报", 7L, "张审核", "市卫健委");
        // The work without push_file is refused, so its push_status stays 1, as checked below.
        assertThrows(HealthException.class, () -> riskWorkService.updatePushStatus(9334702L, 2, "无附件", 7L, "张审核", "东区卫健局"));
        assertEquals(List.of("9334701:3:上报:report:市卫健委"), logged);
        assertEquals(List.of(2, 1), jdbc.queryForList(
                "SELECT push_status FROM chuangde_company_unresolved_risk_work WHERE id BETWEEN 9334700 AND 9334799 ORDER BY id", Integer.class));
    }

    @Test
    void theSyncOfNamedCompaniesFetchesAndClosesOnlyThoseCompanies() {
        // Clearing the static secretCache makes the service fetch a new secret from the stubbed
        // token endpoint.
        ReflectionTestUtils.setField(ThreeTimeBaseServiceImpl.class, "secretCache", null);
        replace(fetchLogService, "companyService", (IThirdCompanyService) () -> 3);
        OUTSIDE.put("/gateway/app/refreshTokenByKey", request -> "{\"code\":\"00\",\"datas\":{\"requestSecret\":\"R9334\"}}");
        // Keys are "field=value" built from the request body. Any request for a key not in this
        // map gets "[]".
        Map<String, String> rows = Map.of("identificationId=" + A, "[{\"uniscid\":\"" + A + "\",\"regstate\":\"注销\"}]",
                "identificationId=" + B, "[{\"uniscid\":\"" + B + "\",\"regstate\":\"存续\"}]",
                "identificationId=" + C, "[{\"uniscid\":\"" + C + "\",\"regstate\":\"注销\"}]",
                "requestparam=" + A, "[{\"projectCode\":\"P9334-A\",\"projectName\":\"甲项目\"}]");
        // Both resources share one handler. The request text after its first line is parsed as
        // JSON, and the first field other than "type" picks the answer.
        for (String resource : List.of("GeneralEnterpriseBasicInfo", "603Y3h4ZcD81TEH8")) {
            OUTSIDE.put("/gateway/api/" + resource, request -> {
                Map<String, String> body = JSON.parseObject(request.split("\n", 2)[1], Map.class);
                String key = body.keySet().stream().filter(k -> !"type".equals(k)).findFirst().orElse("");
                return JSON.toJSONString(Map.of("code", "00", "datas", rows.getOrDefault(key + "=" + body.get(key), "[]")));
            });
        }
        jdbc.update("DELETE FROM company WHERE id BETWEEN 9334001 AND 9334003");
        // All three companies start with business_state 1, so only a state change can move them.
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, business_state, is_valid) VALUES "
                + "(9334001, '甲公司', ?, 1, 1), (9334002, '乙公司', ?, 1, 1), (9334003, '丙公司', ?, 1, 1)", A, B, C);
        jdbc.update("DELETE FROM irs_market_entities WHERE uniscid IN (?, ?, ?)", A, B, C);
        jdbc.update("DELETE FROM three_time_data WHERE project_code = 'P9334-A'");
        List<Long> disabled = new ArrayList<>();
        List<String> closed = new ArrayList<>();
        // The two stubs record the users disabled and the companies whose business state was
        // updated.
        replace(marketEntitiesService, "sysUserService", IrsJobsTest.proxy(ISysUserService.class, args -> disabled.addAll((List<Long>) args[0])));
        replace(marketEntitiesService, "companyProvideService", IrsJobsTest.proxy(ICompanyProvideBySuperviseService.class, args -> {
            for (CompanySuperviseModel c : (List<CompanySuperviseModel>) args[0]) {
                closed.add(c.getCid() + ":" + c.getBusinessState());
            }
        }));

        // The first task names A and B, the second names only A, and the direct call names a code
        // that matches no company.
        run("{\"unifiedSocialCc\":\"同步IRS指定企业信息:" + A + "," + B + "\"}", industryTask::task2);
        run("{\"unifiedSocialCc\":\"同步IRS指定企业信息:" + A + "\"}", threeTimesTask::task1);
        marketEntitiesService.updateCompanyBusinessState("同步IRS指定企业信息:91330106MA2T933499");

        // C gets no row, which shows that the codes are matched whole and not as prefixes.
        assertEquals(List.of(A + ":注销", B + ":存续"), jdbc.queryForList("SELECT CONCAT(uniscid, ':', regstate) FROM irs_market_entities "
                + "WHERE uniscid IN (?, ?, ?) ORDER BY uniscid", String.class, A, B, C));
        // Only A is deregistered, so only company 9334001 has its users disabled and its
        // business_state set to 0.
        assertEquals(List.of(9334001L), disabled);
        assertEquals(List.of("9334001:0"), closed);
        // The project found for A is stored under the cid of the company with that code.
        assertEquals(List.of(9334001L), jdbc.queryForList("SELECT cid FROM three_time_data WHERE project_code = 'P9334-A'", Long.class));
    }

    @Test
    void aMissingProjectIsNullAndAMissingWorkIsReportedAsNotFound() {
        jdbc.update("DELETE FROM three_time_data WHERE id = 9334999");
        jdbc.update("DELETE FROM chuangde_company_unresolved_risk_work WHERE id = 9334799");

        // An unknown id returns null instead of throwing.
        assertNull(threeTimeDataService.getInfoById(9334999L));
        assertThrows(HealthException.class, () -> riskWorkService.updatePushStatus(9334799L, 2, "上报", 7L, "张审核", "市卫健委"));
        // Both methods report an unknown work with HealthException.
        assertThrows(HealthException.class, () -> riskWorkService.getRiskCompanyListByCid(9334799L, List.of(9334601L)));
    }

    static CompanyUnresolvedRiskWorkModel search(Long workId) {
        CompanyUnresolvedRiskWorkModel model = new CompanyUnresolvedRiskWorkModel();
        model.setWorkId(workId);
        return model;
    }

    /**
     * Null codes and codes outside this test's prefix are dropped, and the order of the remaining
     * codes is kept.
     */
    static List<String> codes(List<ThreeTimeData> projects) {
        return projects.stream().map(ThreeTimeData::getProjectCode).filter(c -> c != null && c.startsWith("P9334-")).toList();
    }
}
