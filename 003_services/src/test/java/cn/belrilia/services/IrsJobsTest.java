/*
 * Runs the IRS gateway jobs, endpoints and the market-entity service against a fake gateway that
 * gateway sets up before each test. The fake issues numbered secrets and checks each API request's
 * sign, the MD5 of app key, secret and request time, against every issued secret. It answers with
 * an error code for an unknown or expired secret, and otherwise with the rows stored under the
 * request body's first key other than type, together with its value. Tests fill rows, call a job
 * through run or an endpoint through MockMvc, then read the tables; companies 9323001 and 9323002
 * are inserted fresh each time.
 */
package cn.belrilia.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideBySuperviseService;
import cn.belrilia.modules.health.service.sys.ISysUserService;
import cn.belrilia.modules.health.supervise.service.company.IThirdCompanyService;
import cn.belrilia.services.irs.task.IndustryScheduleTask;
import cn.belrilia.services.threeTime.schedu.IsrCompanyBaseInfoScheduleTask;
import cn.belrilia.services.threeTime.schedu.ThreeTimesScheduleTask;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeBaseServiceImpl;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeFetchLogServiceImpl;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeFetchLog;
import cn.belrilia.services.wanda.api.service.irs.IIrsMarketEntitiesService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.dubbo.rpc.RpcContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;

/** The IRS gateway fetches (secret, cursor, per business key), the market entities' state changes, bcdsg. */
class IrsJobsTest extends RiskIrsJobsTestBase {

    /**
     * Credit codes of companies 9323001 and 9323002 respectively.
     */
    static final String A = "91330106MA2T932301";
    static final String B = "91330106MA2T932302";

    @Autowired
    ThreeTimesScheduleTask threeTimesTask;

    @Autowired
    IsrCompanyBaseInfoScheduleTask companyBaseInfoTask;

    @Autowired
    IndustryScheduleTask industryTask;

    @Autowired
    ThreeTimeFetchLogServiceImpl fetchLogService;

    @Autowired
    IIrsMarketEntitiesService marketEntitiesService;

    @Autowired
    MockMvc mvc;

    /**
     * The app key the fake includes when recomputing each sign.
     */
    @Value("${irs.gateway.app-key}")
    String appKey;

    /** the secrets the gateway issued, the ones it holds expired, and the rows it serves per resource/key name/value */
    final List<String> issued = new ArrayList<>();
    /**
     * Secrets the fake still recognises but refuses with code 11.
     */
    final Set<String> expired = new HashSet<>();
    /**
     * Keys are a body field name and value joined by '=', and values are JSON array text; a key
     * with no entry is answered with an empty array.
     */
    final Map<String, String> rows = new java.util.HashMap<>();

    @BeforeEach
    void gateway() {
        // setField on the class clears the static cached secret, so each test starts by asking for
        // a new one.
        ReflectionTestUtils.setField(ThreeTimeBaseServiceImpl.class, "secretCache", null);
        replace(fetchLogService, "companyService", (IThirdCompanyService) () -> 2);
        // Each refresh issues the next numbered secret, so the size of issued counts the refreshes
        // made.
        OUTSIDE.put("/gateway/app/refreshTokenByKey", request -> {
            issued.add("S" + issued.size());
            return "{\"code\":\"00\",\"datas\":{\"requestSecret\":\"" + issued.get(issued.size() - 1) + "\"}}";
        });
        java.util.function.Function<String, String> api = request -> {
            // A recorded request is the query string, a newline, then the body; the limit of 2
            // keeps any further newlines inside the body.
            String[] lines = request.split("\n", 2);
            Map<String, String> query = new java.util.HashMap<>();
            for (String kv : lines[0].split("&")) {
                // Each pair is split at its first '=', so a value containing '=' stays whole.
                query.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
            // Finds the issued secret whose MD5 of app key, secret and requestTime equals the sent
            // sign, or null if none does.
            String secret = issued.stream().filter(s -> DigestUtils.md5Hex(appKey + s + query.get("requestTime")).equals(query.get("sign")))
                    .findFirst().orElse(null);
            if (secret == null || expired.contains(secret)) {
                // Code 14 for a sign no issued secret explains, code 11 for an expired one.
                return "{\"code\":\"" + (secret == null ? "14" : "11") + "\"}";
            }
            JSONObject body = JSON.parseObject(lines[1]);
            // The business key is the first body field other than type; the requests here carry
            // one such field.
            String key = body.keySet().stream().filter(k -> !"type".equals(k)).findFirst().orElse("");
            // datas is serialised as a string holding the array, the same shape as the escaped
            // answers in the Dubbo test.
            return JSON.toJSONString(Map.of("code", "00", "datas", rows.getOrDefault(key + "=" + body.getString(key), "[]")));
        };
        // The same handler answers every resource, including the bare /gateway/api/ path.
        for (String resource : List.of("", "603Y3h4ZcD81TEH8", "QGBaseInfo", "GeneralEnterpriseBasicInfo")) {
            OUTSIDE.put("/gateway/api/" + resource, api);
        }
        jdbc.update("DELETE FROM company WHERE id BETWEEN 9323000 AND 9323999");
        // Both companies start with a legal person, an address and business_state 1, which the
        // base-info and market tests compare against.
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, legal_name, register_address, business_state, is_valid) VALUES "
                + "(9323001, '甲测试公司', ?, '张三', '老路1号', 1, 1), (9323002, '乙测试公司', ?, '李四', '机械路2号', 1, 1)", A, B);
    }

    @Test
    void theSecretIsRefreshedOnceAndAgainAfterItExpired() {
        jdbc.update("DELETE FROM three_time_data WHERE project_code LIKE 'P9323%'");
        rows.put("requestparam=" + A, "[{\"projectCode\":\"P9323-1\",\"projectName\":\"一期\"},{\"projectCode\":\"P9323-2\",\"projectName\":\"二期\"}]");

        // The first run gets the first secret. Marking it expired makes the second run receive
        // code 11 and refresh once, and the third run reuses the second secret.
        run("{\"unifiedSocialCc\":\"" + A + "\"}", threeTimesTask::task1);
        expired.add("S0");
        run("{\"unifiedSocialCc\":\"" + A + "\"}", threeTimesTask::task1);
        // Now only P9323-1 comes back, with a new name; P9323-2 stays stored, so a fetch updates
        // and adds but does not delete.
        rows.put("requestparam=" + A, "[{\"projectCode\":\"P9323-1\",\"projectName\":\"一期扩建\"}]");
        run("{\"unifiedSocialCc\":\"" + A + "\"}", threeTimesTask::task1);

        // Exactly two secrets were issued across three runs.
        assertEquals(List.of("S0", "S1"), issued);
        assertEquals(List.of("一期扩建", "二期"), jdbc.queryForList(
                "SELECT project_name FROM three_time_data WHERE project_code LIKE 'P9323%' ORDER BY project_code", String.class));
    }

    @Test
    void theDailyCursorCountsPagesAndStartsOverAfterTheLast() {
        jdbc.update("DELETE FROM three_time_fetch_log WHERE business_name = 'superviseCompanyBaseInfo'");
        // The stub reports 4001, which sets the page counts below.
        replace(fetchLogService, "companyService", (IThirdCompanyService) () -> 4001);

        ThreeTimeFetchLog first = fetchLogService.getLog("superviseCompanyBaseInfo");
        // With 2000 per day, 4001 gives ceil(4001 / 2000) = 3 pages, and the cursor starts at page
        // 1.
        assertEquals(List.of(1, 3, 2000), List.of(first.getCurrentIndex(), first.getTotalPage(), first.getDalyNum()));

        // Index 4 is past the last page. With 1999 there is one page, so the cursor starts over at
        // 1.
        jdbc.update("UPDATE three_time_fetch_log SET current_index = 4 WHERE business_name = 'superviseCompanyBaseInfo'");
        replace(fetchLogService, "companyService", (IThirdCompanyService) () -> 1999);
        ThreeTimeFetchLog wrapped = fetchLogService.getLog("superviseCompanyBaseInfo");
        assertEquals(List.of(1, 1), List.of(wrapped.getCurrentIndex(), wrapped.getTotalPage()));
    }

    @Test
    void baseInfoChangesOfTheLegalPersonAndAddressAreTakenIntoTheCompany() throws Exception {
        jdbc.update("DELETE FROM irs_company_base_info WHERE cid BETWEEN 9323000 AND 9323999");
        jdbc.update("DELETE FROM irs_company_change_info WHERE cid BETWEEN 9323000 AND 9323999");
        // A reports a new legal person and address; B reports exactly what its company already
        // holds.
        rows.put("NSRSBH=" + A, "[{\"nsrsbh\":\"" + A + "\",\"fddbrxm\":\"张新\",\"zcdz\":\"新路8号\"}]");
        rows.put("NSRSBH=" + B, "[{\"nsrsbh\":\"" + B + "\",\"fddbrxm\":\"李四\",\"zcdz\":\"机械路2号\"}]");

        mvc.perform(get("/threeTime/company/fetchData/" + A)).andExpect(content().string("success"));
        mvc.perform(get("/threeTime/company/fetchData/" + B)).andExpect(content().string("success"));
        // task2 checks the stored base info of every company and runs with an empty parameter.
        run("", companyBaseInfoTask::task2);

        assertEquals(List.of(1, 1), jdbc.queryForList(
                "SELECT is_checked FROM irs_company_base_info WHERE cid BETWEEN 9323000 AND 9323999 ORDER BY cid", Integer.class));
        // Company 9323001 takes both new values.
        assertEquals(Map.of("legal_name", "张新", "register_address", "新路8号"),
                jdbc.queryForMap("SELECT legal_name, register_address FROM company WHERE id = 9323001"));
        // Only A's change is logged; B's matching data leaves no change row.
        assertEquals(List.of("张三>张新"), jdbc.queryForList(
                "SELECT CONCAT(before_fr, '>', after_fr) FROM irs_company_change_info WHERE cid BETWEEN 9323000 AND 9323999", String.class));
    }

    @Test
    void aBaseInfoFetchWhoseInsertFailsKeepsTheStoredRows() {
        jdbc.update("DELETE FROM irs_company_base_info WHERE cid BETWEEN 9323000 AND 9323999");
        // The row that must survive the failed fetch.
        jdbc.update("INSERT INTO irs_company_base_info (id, cid, nsrmc, is_valid) VALUES (9323101, 9323001, '旧名称', 1)");
        // two rows of one id: the second insert fails after the stored row was deleted
        rows.put("NSRSBH=" + A, "[{\"id\":9323102,\"nsrmc\":\"新名称\"},{\"id\":9323102,\"nsrmc\":\"新名称\"}]");

        // The unhandled failure reaches MockMvc, which rethrows it. The stored row remaining
        // afterwards shows the delete was undone along with the failed insert.
        assertThrows(Exception.class, () -> mvc.perform(get("/threeTime/company/fetchData/" + A)));

        assertEquals(List.of("旧名称"), jdbc.queryForList("SELECT nsrmc FROM irs_company_base_info WHERE cid = 9323001", String.class));
    }

    @Test
    void acceptanceOpinionsAndDesignApprovalsFetchedAgainReplaceTheStoredOnes() throws Exception {
        jdbc.update("DELETE FROM three_time_acceptance_opinions WHERE cid BETWEEN 9323000 AND 9323999");
        jdbc.update("DELETE FROM three_time_design_approval WHERE cid BETWEEN 9323000 AND 9323999");
        // The licence file URL and the structured project data sit in nested objects.
        rows.put("unScid=" + A, "[{\"elcLicenceFile\":{\"url\":\"http://files/9323\"},\"elcLicenceStruct\":{\"data\":"
                + "{\"projectName\":\"一期\",\"projectOrgname\":\"甲建设单位\",\"projectCode\":\"P9323-1\"}}}]");
        // Fetched twice; queryForMap then requires exactly one row, so the second fetch replaced
        // the first.
        for (int i = 0; i < 2; i++) {
            mvc.perform(get("/threeTime/acceptance/fetchData/" + A)).andExpect(content().string("success"));
        }
        assertEquals(Map.of("project_name", "一期", "project_org_name", "甲建设单位"), jdbc.queryForMap(
                "SELECT project_name, project_org_name FROM three_time_acceptance_opinions WHERE cid = 9323001"));

        // Design approvals arrive with upper-case outer keys and must still be read.
        rows.put("unScid=" + A, "[{\"ELC_LICENCE_FILE\":{\"URL\":\"http://files/9323\"},\"ELC_LICENCE_STRUCT\":{\"DATA\":{\"projectName\":\"一期\"}}}]");
        for (int i = 0; i < 2; i++) {
            mvc.perform(get("/threeTime/design/approval/fetchData/" + A)).andExpect(content().string("success"));
        }
        // Still one row after the second fetch.
        assertEquals(List.of("一期"), jdbc.queryForList("SELECT project_name FROM three_time_design_approval WHERE cid = 9323001", String.class));
    }

    @Test
    void theIndustryFetchAsksByCompanyName() throws Exception {
        jdbc.update("DELETE FROM irs_industry WHERE cid BETWEEN 9323000 AND 9323999");
        // This resource is keyed by company name rather than credit code.
        rows.put("qymc=甲测试公司", "[{\"id\":\"IND-9323\",\"qymc\":\"甲测试公司\",\"qylb\":\"工业企业\"}]");

        // The job parameter carries the company name in unifiedSocialCc, and the result is stored
        // under company 9323001.
        run("{\"unifiedSocialCc\":\"甲测试公司\"}", industryTask::task1);

        assertEquals(List.of("IND-9323"), jdbc.queryForList(
                "SELECT source_id FROM irs_industry WHERE cid = 9323001", String.class));
    }

    @Test
    void aCancelledRegistrationIsLoggedAndClosesOnlyItsCompany() {
        jdbc.update("DELETE FROM irs_market_entities WHERE uniscid IN (?, ?)", A, B);
        jdbc.update("DELETE FROM irs_regstate_log WHERE uniscid IN (?, ?)", A, B);
        List<Long> disabled = new ArrayList<>();
        List<String> closed = new ArrayList<>();
        // Records the list passed as the first argument of any call on the stub.
        replace(marketEntitiesService, "sysUserService", proxy(ISysUserService.class, args -> disabled.addAll((List<Long>) args[0])));
        // Records each model's cid and business state, and the RPC attachment present while the
        // call is made.
        replace(marketEntitiesService, "companyProvideService", proxy(ICompanyProvideBySuperviseService.class, args -> {
            for (CompanySuperviseModel c : (List<CompanySuperviseModel>) args[0]) {
                closed.add(c.getCid() + ":" + c.getBusinessState() + ":" + RpcContext.getContext().getAttachment("irs_lead_to_change_business_state"));
            }
        }));
        rows.put("identificationId=" + A, "[{\"uniscid\":\"" + A + "\",\"regstate\":\"存续\"}]");
        rows.put("identificationId=" + B, "[{\"uniscid\":\"" + B + "\",\"regstate\":\"存续\"}]");

        // A and B are first seen in the same state; then B's state changes and B runs a third
        // time.
        run("{\"unifiedSocialCc\":\"" + A + "\"}", industryTask::task2);
        run("{\"unifiedSocialCc\":\"" + B + "\"}", industryTask::task2);
        rows.put("identificationId=" + B, "[{\"uniscid\":\"" + B + "\",\"regstate\":\"注销\"}]");
        run("{\"unifiedSocialCc\":\"" + B + "\"}", industryTask::task2);

        // B's log starts with '--' as the before-state of a new entity, then the change. The
        // second sort key orders rows logged at the same create_time.
        assertEquals(List.of("--:存续", "存续:注销"), jdbc.queryForList("SELECT CONCAT(before_regstate, ':', after_regstate) "
                + "FROM irs_regstate_log WHERE uniscid = ? ORDER BY create_time, after_regstate DESC", String.class, B));
        // Only B's company was passed, once, and A's unchanged state triggered no call.
        assertEquals(List.of(9323002L), disabled);
        // B's company is passed with business state 0, and the attachment reads true during the
        // call.
        assertEquals(List.of("9323002:0:true"), closed);
    }

    @Test
    void fiveLevelOrganisationsAreFetchedWithTheHmacHeaders() throws Exception {
        jdbc.update("DELETE FROM irs_five_level_org WHERE town_code = '933230001'");
        // Only a request with the signed mark and this town code gets the two rows.
        OUTSIDE.put("/bcdsg/getFiveLevelOrg", request -> request.startsWith("signed\n") && request.contains("code=933230001")
                ? "{\"result\":true,\"datas\":[{\"townCode\":\"933230001\",\"townName\":\"测试街道\"},{\"townCode\":\"933230001\",\"villageName\":\"测试社区\"}]}"
                : "{\"result\":false,\"msg\":\"no\"}");

        // The body reports the rows added: two for the known code, none after the refusal.
        mvc.perform(get("/api/irsFiveLevelOrg/fetchData").param("code", "933230001")).andExpect(content().string("success,添加2条数据"));
        mvc.perform(get("/api/irsFiveLevelOrg/fetchData").param("code", "000")).andExpect(content().string("success,添加0条数据"));

        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM irs_five_level_org WHERE town_code = '933230001'", Integer.class));
    }

    /**
     * Every call on the proxy, whichever method, runs onCall with its arguments and returns null.
     * It therefore fits only methods that return void or an object, because a primitive return
     * would fail on null.
     */
    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, java.util.function.Consumer<Object[]> onCall) {
        // The proxy passes null as args to methods that take no arguments.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            onCall.accept(args);
            return null;
        });
    }
}
