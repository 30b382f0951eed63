/*
 * Exercises the check plan service against the shared fixture from companiesAndPlans, writing
 * extra rows and reading tables with plain JDBC where a service result alone would not show the
 * effect. The tests cover area lists and paging, counts by area, year, industry, factor and
 * organisation, and the latest plan per company. They also cover send-back, soft delete, the view
 * model, and the company ledger with its file and reform id lists. Each test reloads the fixture
 * before use.
 */
package cn.belrilia.services.hfi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.services.hfi.api.model.ComCheckQueryModel;
import cn.belrilia.services.hfi.api.model.CountParamModel;
import cn.belrilia.services.hfi.api.model.list.CheckPlanList;
import cn.belrilia.services.hfi.api.model.list.CheckPlanListParam;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;

import java.time.LocalDateTime;
import java.util.List;

import com.github.pagehelper.PageInfo;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** ICheckPlanService as the platform calls it: lists, counts, latest plans, send-back, soft delete, view model. */
class CheckPlanServiceTest extends HfiServicesTestBase {

    @Autowired
    ICheckPlanService checkPlanService;

    @Test
    void listsThePlansOfAnAreaWithTheirPointsRateAndFactors() {
        companiesAndPlans();
        CheckPlanListParam param = new CheckPlanListParam();
        param.setAreaId(88700001L);
        param.setIfNeedHarms(true);
        List<CheckPlanList> list = checkPlanService.getCheckPlanList(param);

        // The expected order is neither ascending nor descending by id, so the list has its own
        // sort rather than id order.
        assertThat(list).extracting(CheckPlanList::getId).containsExactly(88700102L, 88700103L, 88700101L);
        CheckPlanList first = list.get(0);
        assertThat(first.getCompanyName()).isEqualTo("甲公司");
        assertThat(first.getThirdOrgName()).isEqualTo("检测机构一");
        // The over rate arrives as text with two decimals and a percent sign.
        assertThat(first.getOverRate()).isEqualTo("25.00%");
        assertThat(first.getHarms()).isEqualTo("矽尘");
        assertThat(first.getCheckTypeName()).isEqualTo("定期检测");

        // Page 1 with one row, sorted ascending by overPoints; an empty filter matches every plan.
        JqGridParam grid = new JqGridParam();
        grid.setPage(1);
        grid.setRows(1);
        grid.setSidx("overPoints");
        grid.setSord("asc");
        PageInfo<CheckPlanList> page = checkPlanService.getCheckPlanPage(grid, new CheckPlanListParam(), true);
        assertThat(page.getList()).hasSize(1);
        // The total counts matches across all pages, not just the single row returned.
        assertThat(page.getTotal()).isGreaterThanOrEqualTo(4);
    }

    @Test
    void countsCompaniesByAreaYearIndustryFactorAndOrganisation() {
        companiesAndPlans();
        LocalDateTime start = LocalDateTime.of(2026, 1, 1, 0, 0);
        LocalDateTime end = LocalDateTime.of(2026, 12, 31, 23, 59);

        // The fourth argument narrows the same area and year from three companies to one; null
        // means no such filter.
        assertThat(checkPlanService.countComNumByYearByArea(88700000L, (byte) 1, 2026, null)).isEqualTo(3);
        assertThat(checkPlanService.countComNumByYearByArea(88700001L, (byte) 2, 2025, null)).isEqualTo(1);
        assertThat(checkPlanService.countComNumByYearByArea(88700000L, (byte) 1, 2026, (byte) 2)).isEqualTo(1);
        assertThat(checkPlanService.countComNumByYearByIndustryByArea(88700000L, (byte) 1, List.of(26L, 30L), start, end, null)).isEqualTo(2);
        // An empty industry list yields zero rather than counting every industry.
        assertThat(checkPlanService.countComNumByYearByIndustryByArea(88700000L, (byte) 1, List.of(), start, end, null)).isZero();
        assertThat(checkPlanService.getCidListByFactorAndArea(88700000L, (byte) 1, 2026, List.of(8870L))).containsExactly(88700012L);
        // The result maps each organisation id to its number of plans.
        assertThat(checkPlanService.countGroupByOrg(new Long[]{88700021L, 88700022L}, 2026, 88700000L, (byte) 1))
                .containsEntry(88700021L, 1).containsEntry(88700022L, 2);
        assertThat(checkPlanService.belriliaCount(2026, 88700021L).getYearFails()).isEqualTo(2);
    }

    @Test
    void findsTheLatestPlanOfEachCompany() {
        companiesAndPlans();
        assertThat(checkPlanService.getLastCheckPlanGroupByCid(List.of(88700011L, 88700012L), 2)).containsExactlyInAnyOrder(88700102L, 88700103L);
        assertThat(checkPlanService.getLastCheckPlanByCid(88700011L, 2).getId()).isEqualTo(88700102L);
        assertThat(checkPlanService.getLatestCheckYear(88700011L)).isEqualTo(2026);
    }

    @Test
    void sendBackSetsStatusThreeAndRemovesTheEvaluations() {
        companiesAndPlans();
        jdbc.update("insert into risk_expose_evaluate (id, type, check_plan_id, cid, is_valid) values (88700301, 1, 88700103, 88700012, 1)");
        jdbc.update("insert into risk_expose_evaluate_data (id, risk_expose_evaluate_id, factor_id, factor_name, is_valid) values (88700401, 88700301, '8870', '苯', 1)");

        // Sending back needs only the plan id and the acting user id.
        checkPlanService.reback(88700103L, 7L);

        // Besides setting report status 3, the send-back flags the plan's evaluation row and its
        // data rows invalid instead of deleting them.
        assertThat(jdbc.queryForObject("select report_status from check_plan where id = 88700103", Integer.class)).isEqualTo(3);
        assertThat(jdbc.queryForObject("select is_valid from risk_expose_evaluate where id = 88700301", Boolean.class)).isFalse();
        assertThat(jdbc.queryForObject("select is_valid from risk_expose_evaluate_data where id = 88700401", Boolean.class)).isFalse();
    }

    @Test
    void softDeleteHidesThePlanFromTheCounts() {
        companiesAndPlans();
        checkPlanService.deleteById(88700104L, 7L);
        assertThat(jdbc.queryForObject("select is_valid from check_plan where id = 88700104", Boolean.class)).isFalse();
        // After the soft delete the area count drops from three to two, so invalid plans are left
        // out of the counts.
        assertThat(checkPlanService.countComNumByYearByArea(88700000L, (byte) 1, 2026, null)).isEqualTo(2);
    }

    @Test
    void theViewModelNamesCompanyAndOrganisationAndAnUnknownPlanIsRefused() {
        companiesAndPlans();
        assertThat(checkPlanService.getHcCheckPlanCheckingById(88700103L).getBaseCheck())
                .extracting("companyName", "thirdOrgName", "checkTypeStr", "checkTime")
                .containsExactly("乙公司", "检测机构二", "现状评价", "2026-03-01至2026-03-02");
        // An unknown plan id throws with the message 检测不存在 instead of returning null.
        assertThatThrownBy(() -> checkPlanService.getHcCheckPlanCheckingById(88799999L)).hasMessage("检测不存在");
    }

    @Test
    void theLedgerCountsFilesAndStatusesOfACompanysPlans() {
        companiesAndPlans();
        // insert ignore keeps any existing type 2 row, and the cleanup below deletes only rows
        // made by this fixture user, so a pre-existing type survives.
        jdbc.update("insert ignore into hc_check_type (id, check_typ_name, create_by, is_valid) values (2, '定期检测', 88700000, 1)");
        // org_ids, reform_ids and the file id columns hold comma-separated ids.
        jdbc.update("update check_plan set org_ids = '5,7', reform_ids = '11,12', check_point_map_file_ids = '701', check_report_file_ids = '801,802', "
                + "edit_status = 2, update_date = '2026-04-12 10:00:00' where id = 88700102");
        jdbc.update("update check_plan set org_ids = '9', reform_ids = '12,13', check_point_map_file_ids = '702', edit_status = 2 where id = 88700101");

        ComCheckQueryModel query = new ComCheckQueryModel();
        query.setCid(88700011L);
        // Department 7 appears in plan 102's org ids '5,7' but not in plan 101's '9', so only plan
        // 102 is listed.
        query.setDeptIds(List.of(7L, 8L));
        JqGridParam grid = new JqGridParam();
        grid.setPage(1);
        grid.setRows(10);
        assertThat(checkPlanService.comQueryList(query, grid).getList()).extracting("id", "thirdOrgName", "updateDateStr")
                .containsExactly(org.assertj.core.groups.Tuple.tuple(88700102L, "检测机构一", "2026-04-12"));
        query.setDeptIds(List.of());
        // An empty department list returns nothing rather than every plan.
        assertThat(checkPlanService.comQueryList(query, grid).getList()).isEmpty();

        assertThat(checkPlanService.countCheck(new CountParamModel(null, 88700011L, 2, 2, 2))).isEqualTo(2);
        // The lists '11,12' and '12,13' are merged without the repeated 12.
        assertThat(checkPlanService.getReformIds(new CountParamModel(null, 88700011L, null, null, null))).containsExactly(11L, 12L, 13L);
        // File ids of several plans are joined into one comma-separated string.
        assertThat(checkPlanService.getCheckPointMapFileIds(88700011L, "2025-01-01", "2026-12-31")).isEqualTo("702,701");
        // No plan in the date range gives null, not an empty string.
        assertThat(checkPlanService.getCheckReportFileIds(88700011L, "2027-01-01", "2027-12-31")).isNull();
        assertThat(checkPlanService.getDoc4CheckFiles(88700011L, 2026)).extracting("checkTypeName", "checkReportFileIds")
                .containsExactly(org.assertj.core.groups.Tuple.tuple("定期检测", "801,802"));
        assertThat(checkPlanService.getHcCheckPlanCompletedCountByYearAndType(2026, 88700021L, 2L))
                .extracting("checkTimes", "overRate").containsExactly(1, "25.00%");
        assertThat(checkPlanService.getCheckIdByDateRange(LocalDateTime.of(2026, 1, 1, 0, 0), LocalDateTime.of(2026, 12, 31, 0, 0), 2, null))
                .contains(88700102L, 88700103L).doesNotContain(88700101L, 88700104L);

        checkPlanService.updateRelevanceStatus(88700102L, 1);
        checkPlanService.removeCheckReport(88700102L);
        // The relevance update also stamps relevance_date, and removing the report sets report
        // status 4.
        assertThat(jdbc.queryForMap("select report_status, relevance_status, relevance_date is not null related from check_plan where id = 88700102"))
                .containsEntry("report_status", 4).containsEntry("relevance_status", 1).containsEntry("related", 1);
        jdbc.update("delete from hc_check_type where create_by = 88700000");
    }
}
