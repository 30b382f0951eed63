/*
 * Calls WandaData's IRS services through their interfaces, with outside HTTP endpoints answered by
 * handlers registered in OUTSIDE. Each test clears its rows by a distinctive code or ID, registers
 * the answers it needs, and checks both the value returned and the rows stored. gateway prepares
 * the gateway-backed tests: it drops any cached secret, stubs the fetch log's company service and
 * answers secret requests.
 */
package cn.belrilia.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import cn.belrilia.modules.health.supervise.service.company.IThirdCompanyService;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeBaseServiceImpl;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeFetchLogServiceImpl;
import cn.belrilia.services.wanda.api.entity.IrsCompanyBaseInfo;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeData;
import cn.belrilia.services.wanda.api.service.IIrsCompanyBaseInfoService;
import cn.belrilia.services.wanda.api.service.irs.IIrsThreeTimeDataService;
import cn.belrilia.services.wanda.api.service.irs.fiveLevelOrg.IrsVillageHistoryService;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeDataService;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;

/** WandaData's IRS Dubbo services, called through their interfaces as a consumer calls them. */
class IrsDubboServicesTest extends RiskIrsJobsTestBase {

    /**
     * A credit code used both as the request parameter the handlers look for and as the stored
     * uniscid.
     */
    static final String A = "91330106MA2T930301";

    @Autowired
    IIrsThreeTimeDataService irsThreeTimeDataService;

    @Autowired
    IThreeTimeDataService threeTimeDataService;

    @Autowired
    IIrsCompanyBaseInfoService irsCompanyBaseInfoService;

    @Autowired
    IrsVillageHistoryService villageHistoryService;

    @Autowired
    ThreeTimeFetchLogServiceImpl fetchLogService;

    @Autowired
    MockMvc mvc;

    @Test
    void aProjectIsLookedUpAmongTheProjectsTheGatewayHoldsForTheCompany() {
        gateway();
        jdbc.update("DELETE FROM three_time_data WHERE project_code LIKE 'P9303-%'");
        // Answers with two projects only when the request carries A. datas is a JSON string that
        // itself holds a JSON array, hence the escaped quotes.
        OUTSIDE.put("/gateway/api/603Y3h4ZcD81TEH8", request -> "{\"code\":\"00\",\"datas\":\"" + (request.contains(A)
                ? "[{\\\"projectCode\\\":\\\"P9303-1\\\",\\\"projectName\\\":\\\"一期\\\"},{\\\"projectCode\\\":\\\"P9303-2\\\",\\\"projectName\\\":\\\"二期\\\"}]"
                : "[]") + "\"}");

        // The lookup goes to the gateway and picks the project with the asked code from the
        // returned list.
        assertEquals("二期", irsThreeTimeDataService.queryIrsThreeTimeDataByProjectCode("P9303-2", A).getProjectName());
        // A code absent from the returned list gives null.
        assertNull(irsThreeTimeDataService.queryIrsThreeTimeDataByProjectCode("P9303-9", A));
        // Both returned projects are stored, not only the one asked for.
        assertEquals(List.of("P9303-1", "P9303-2"), jdbc.queryForList(
                "SELECT project_code FROM three_time_data WHERE project_code LIKE 'P9303-%' ORDER BY project_code", String.class));
    }

    @Test
    void aStoredProjectKeepsItsIdAndSyncFlagWhenItComesAgain() {
        jdbc.update("DELETE FROM three_time_data WHERE project_code LIKE 'Q9303-%'");
        threeTimeDataService.batchInsert(List.of(project("Q9303-1", "一期")));
        Long id = jdbc.queryForObject("SELECT id FROM three_time_data WHERE project_code = 'Q9303-1'", Long.class);
        // The sync flag is set by hand to see that the second batch leaves it alone.
        jdbc.update("UPDATE three_time_data SET is_sync = 1 WHERE id = ?", id);

        // The lower-case q9303-1 is taken as the stored Q9303-1, so the lookup of the stored
        // project ignores case. The count of 2 is one update and one insert.
        assertEquals(2, threeTimeDataService.batchInsert(List.of(project("q9303-1", "一期扩建"), project("Q9303-2", "二期"))));

        // One row remains for the code, with the same id, the new name and the sync flag still 1.
        assertEquals(List.of(id + ":一期扩建:1"), jdbc.queryForList("SELECT CONCAT(id, ':', project_name, ':', is_sync) "
                + "FROM three_time_data WHERE project_code = 'Q9303-1'", String.class));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM three_time_data WHERE project_code = 'Q9303-2'", Integer.class));
    }

    @Test
    void theUncheckedBaseInfoIsListedAPageAtATime() {
        jdbc.update("DELETE FROM irs_company_base_info WHERE id BETWEEN 9303101 AND 9303104 OR cid = 9303901");
        // The is_checked values are 0, NULL, 1 and 0, all for one cid.
        jdbc.update("INSERT INTO irs_company_base_info (id, cid, nsrsbh, is_checked) VALUES (9303101, 9303901, ?, 0), "
                + "(9303102, 9303901, ?, NULL), (9303103, 9303901, ?, 1), (9303104, 9303901, ?, 0)", A, A, A, A);

        // Pages count from zero. Page 0 of size 2 holds 9303101 and the NULL row 9303102, since
        // NULL counts as unchecked; 9303103 is skipped as checked, so page 1 holds only 9303104.
        assertEquals(List.of(9303101L, 9303102L), ids(irsCompanyBaseInfoService.unCheckList(9303901L, 0, 2)));
        assertEquals(List.of(9303104L), ids(irsCompanyBaseInfoService.unCheckList(9303901L, 1, 2)));
    }

    @Test
    void villageHistoryIsStoredFromASignedAnswerAndNothingFromARefusal() {
        jdbc.update("DELETE FROM irs_village_history WHERE org_code = '9303001'");
        // Only a request recorded with the signed mark and carrying this code gets the two rows;
        // any other gets result false.
        OUTSIDE.put("/bcdsg/getVillageHis", request -> request.startsWith("signed\n") && request.contains("code=9303001")
                ? "{\"result\":true,\"datas\":[{\"orgCode\":\"9303001\",\"orgName\":\"新村\",\"oldOrgCode\":\"9303900\"},"
                + "{\"orgCode\":\"9303001\",\"orgName\":\"东村\",\"oldOrgCode\":\"9303901\"}]}"
                : "{\"result\":false,\"msg\":\"no\"}");

        // Two rows are stored for the known code. The refused code returns 0 and stores nothing.
        assertEquals(2, villageHistoryService.fetchInsertData("9303001", null));
        assertEquals(0, villageHistoryService.fetchInsertData("9303999", null));
        assertEquals(List.of("9303900", "9303901"), jdbc.queryForList(
                "SELECT old_org_code FROM irs_village_history WHERE org_code = '9303001' ORDER BY old_org_code", String.class));
    }

    @Test
    void aFetchByNameReplacesTheCompanysRowsAndLogsItsStateChange() throws Exception {
        gateway();
        jdbc.update("DELETE FROM company WHERE id = 9303951");
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, is_valid) VALUES (9303951, '丙测试公司', ?, 1)", A);
        jdbc.update("DELETE FROM irs_market_entities WHERE uniscid = ?", A);
        jdbc.update("DELETE FROM irs_regstate_log WHERE uniscid = ?", A);
        // A stored entity in its earlier state, which the fetch below must replace and log.
        jdbc.update("INSERT INTO irs_market_entities (id, uniscid, entname, regstate) VALUES (9303952, ?, '丙测试公司', '存续')", A);
        OUTSIDE.put("/gateway/api/GeneralEnterpriseBasicInfo", request -> request.contains("丙测试公司")
                ? "{\"code\":\"00\",\"datas\":\"[{\\\"uniscid\\\":\\\"" + A + "\\\",\\\"regstate\\\":\\\"注销\\\"}]\"}"
                : "{\"code\":\"00\",\"datas\":\"[]\"}");

        // The body reports how many rows were pulled: one for the known name, none for the other.
        mvc.perform(get("/api/irsIndustry/market/getNames").param("name", "丙测试公司")).andExpect(content().string("拉取数据1条"));
        mvc.perform(get("/api/irsIndustry/market/getNames").param("name", "丁测试公司")).andExpect(content().string("拉取数据0条"));

        assertEquals(List.of("注销"), jdbc.queryForList("SELECT regstate FROM irs_market_entities WHERE uniscid = ?", String.class, A));
        // The state log holds the earlier and the new state joined by '>'.
        assertEquals(List.of("存续>注销"), jdbc.queryForList(
                "SELECT CONCAT(before_regstate, '>', after_regstate) FROM irs_regstate_log WHERE uniscid = ?", String.class, A));
    }

    /** the gateway: one request secret, the rows of each resource for the company A */
    void gateway() {
        // setField on a class sets the static field, so the cached secret is cleared and the
        // gateway is asked for a new one.
        ReflectionTestUtils.setField(ThreeTimeBaseServiceImpl.class, "secretCache", null);
        // The fetch log service's companyService becomes a lambda whose single method returns 2.
        replace(fetchLogService, "companyService", (IThirdCompanyService) () -> 2);
        OUTSIDE.put("/gateway/app/refreshTokenByKey", request -> "{\"code\":\"00\",\"datas\":{\"requestSecret\":\"R9303\"}}");
    }

    static ThreeTimeData project(String code, String name) {
        ThreeTimeData data = new ThreeTimeData();
        data.setProjectCode(code);
        data.setProjectName(name);
        return data;
    }

    /**
     * IDs in the order the service returned them, so the assertions also check the order.
     */
    static List<Long> ids(List<IrsCompanyBaseInfo> infos) {
        return infos.stream().map(IrsCompanyBaseInfo::getId).toList();
    }
}
