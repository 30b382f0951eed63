/*
 * Pushes monthly summary rows through the collect controller and runs the IRS sync job. The
 * platform services that the summary service and the push task call are replaced by proxies built
 * with proxy. The company service proxy answers from the base's company table, so matching depends
 * on the three companies inserted there. The reminder proxy records the second argument of each
 * reminder in reminders. BxZybStatisticsTest also uses proxy, which is why it and Answer are
 * static members visible in the package.
 */
package cn.belrilia.services.bx;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideByHSEService;
import cn.belrilia.modules.datacentre.provider.system.ISysRemindProvideService;
import cn.belrilia.modules.health.bx.entity.BxLastMonthZybSummary;
import cn.belrilia.modules.health.bx.service.IBxLastMonthZybSummaryService;
import cn.belrilia.modules.health.newcompanyguide.service.INewCompanyGuideInfoService;
import cn.belrilia.services.bx.controller.BxZybCollectController;
import cn.belrilia.services.tasks.bx.BxZybPushTask;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * POST /api/lastmonthzybsummary/pushdata (companies matched by credit code and name, a reminder sent) and the job
 * BxZybPushTask-bxzybSyncIrsData (the unmatched rows compared with the IRS entity of their credit code).
 */
class BxZybSummaryTest extends BxJobsTestBase {

    @Autowired
    BxZybCollectController controller;

    @Autowired
    IBxLastMonthZybSummaryService summaryService;

    @Autowired
    BxZybPushTask pushTask;

    /**
     * Filled by the reminder proxy; JUnit makes a new test instance per method, so each test
     * starts with an empty list.
     */
    final List<String> reminders = new ArrayList<>();

    @BeforeEach
    void standIns() {
        // Only summary rows are cleared; the companies come from the base setup.
        jdbc.update("DELETE FROM bx_last_month_zyb_summary WHERE id LIKE '7714%'");
        // the platform's companies: those of the company table with the asked credit codes
        use(summaryService, "companyService", proxy(ICompanyProvideByHSEService.class, args -> {
            @SuppressWarnings("unchecked")
            List<String> codes = (List<String>) args[0];
            // One placeholder is built per asked code, so the IN list always has as many ? as
            // codes.
            return jdbc.query("SELECT id, name, unified_social_cc FROM company WHERE unified_social_cc IN ("
                    + codes.stream().map(c -> "?").collect(Collectors.joining(",")) + ")", (rs, i) -> {
                        CompanySuperviseModel company = new CompanySuperviseModel();
                        company.setId(rs.getLong(1));
                        company.setName(rs.getString(2));
                        company.setUnifiedSocialCc(rs.getString(3));
                        return company;
                    }, codes.toArray());
        }));
        // Records args[1] as the reminder text; the boolean from add is dropped by proxy when the
        // method is void.
        use(summaryService, "remindProvideService", proxy(ISysRemindProvideService.class, args -> reminders.add((String) args[1])));
    }

    @Test
    void matchesCompaniesByCodeAndNormalisedNameAndSendsAReminder() {
        // Row 1 differs from 甲（一）公司 only by half-width brackets and surrounding spaces and still
        // matches 77140001. Row 2 has the right code but an extra 有限 in its name, and row 3 has an
        // unknown code, so neither gets a company.
        Object answer = push(summary(77144001L, " 甲(一)公司 ", "7714CODE1"), summary(77144002L, "乙有限公司", "7714CODE2"),
                summary(77144003L, "丁公司", "7714CODE9"));

        assertThat(answer).isEqualTo("操作成功");
        assertThat(jdbc.queryForMap("SELECT company_id, is_sync FROM bx_last_month_zyb_summary WHERE id = 77144001"))
                .containsEntry("company_id", 77140001L).containsEntry("is_sync", false);
        assertThat(jdbc.queryForList("SELECT id FROM bx_last_month_zyb_summary WHERE id LIKE '7714%' AND company_id IS NULL ORDER BY id",
                Long.class)).containsExactly(77144002L, 77144003L);
        // One reminder for the whole push, not one per row.
        assertThat(reminders).containsExactly("【提醒】（疑似）职业病病人线索有新推送记录，请即时处理！");
    }

    @Test
    void refusesMoreThan1000Rows() {
        // 1001 rows is one over the limit the message refers to.
        List<BxLastMonthZybSummary> rows = IntStream.range(0, 1001).mapToObj(i -> summary(77145000L + i, "n", "c")).toList();

        // The refusal is read from getContent, whereas push reads getResult.
        assertThat(controller.pushData(new MockHttpServletRequest(), new MockHttpServletResponse(), rows).getContent())
                .startsWith("数据超长");
        assertThat(reminders).isEmpty();
    }

    @Test
    void irsJobRecordsTheBusinessStateOrWhyItFailed() {
        // Three unmatched codes: IRS1 gets an entity with the same name, IRS2 one with a different
        // name, and IRS3 none.
        push(summary(77144011L, "丁公司", "7714IRS1"), summary(77144012L, "戊公司", "7714IRS2"), summary(77144013L, "己公司", "7714IRS3"));
        Map<String, CompanySuperviseModel> irs = Map.of("7714IRS1", irs("丁公司", (byte) 1), "7714IRS2", irs("戊有限公司", (byte) 2));
        // Looks up by the search model's credit code; a missing key gives null, which the job is
        // expected to record as not found.
        use(pushTask, "newCompanyGuideInfoService", proxy(INewCompanyGuideInfoService.class,
                args -> irs.get(((cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseSearchModel) args[0]).getUnifiedSocialCc())));

        assertThat(runJob(pushTask::bxzybSyncIrsData)).isEqualTo(200);

        // In id order, 77144011 gets state 1, 77144012 a name mismatch and 77144013 not found. A
        // null state shows as '-'. Since MariaDB's CONCAT yields NULL on a NULL argument, "1:"
        // means the matched row's reason is an empty string.
        assertThat(jdbc.queryForList("SELECT CONCAT(IFNULL(irs_business_state, '-'), ':', irs_fail_reason) FROM bx_last_month_zyb_summary"
                + " WHERE id LIKE '7714%' ORDER BY id", String.class)).containsExactly("1:", "-:企业名称不一致", "-:未找到IRS数据");
    }

    private Object push(BxLastMonthZybSummary... rows) {
        return controller.pushData(new MockHttpServletRequest(), new MockHttpServletResponse(), List.of(rows)).getResult();
    }

    private static BxLastMonthZybSummary summary(Long id, String name, String code) {
        BxLastMonthZybSummary row = new BxLastMonthZybSummary();
        row.setId(id);
        row.setCompanyName(name);
        row.setCreditCode(code);
        // Derived from the id, so 77144001 gives RM77144001.
        row.setRiskMainpartId("RM" + id);
        return row;
    }

    private static CompanySuperviseModel irs(String name, byte state) {
        CompanySuperviseModel company = new CompanySuperviseModel();
        company.setName(name);
        company.setIrsBusinessState(state);
        return company;
    }

    interface Answer {
        Object apply(Object[] args);
    }

    /** a platform service whose every method answers through the function */
    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Answer answer) {
        // Calls declared by Object never reach the function: toString gives the interface's simple
        // name, and the others run against the answer object itself.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("toString") ? type.getSimpleName() : method.invoke(answer, args);
            }
            Object result = answer.apply(args);
            // A void method's result is dropped; otherwise the function's value is returned as is
            // and must fit the declared return type, or the caller fails.
            return method.getReturnType() == void.class ? null : result;
        });
    }
}
