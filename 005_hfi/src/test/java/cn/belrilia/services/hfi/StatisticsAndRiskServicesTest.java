/*
 * Integration tests of the company statistics, the staff counts and risk level of an exposure
 * evaluation, the copy to the micro-company tables and the workbook import of evaluation data.
 * Each test inserts companies and plans first, adds its own rows through jdbc and reads the result
 * through the services. statComModelCache holds the companies the counts work on, so the count
 * tests clear or initialise it after the companies exist. The risk tests share evaluation 88700301
 * of company 88700012, which evaluation() builds.
 */
package cn.belrilia.services.hfi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.belrilia.services.hfi.api.model.CheckComStatQueryModel;
import cn.belrilia.services.hfi.api.model.HarmStatQueryModel;
import cn.belrilia.services.hfi.api.model.riskev.EvQueryParam;
import cn.belrilia.services.hfi.api.pojo.vo.CheckPointCountVo;
import cn.belrilia.services.hfi.api.pojo.vo.DustHarmComStatVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.RiskDecisionVo;
import cn.belrilia.services.hfi.api.service.ICheckComCountService;
import cn.belrilia.services.hfi.api.service.IHarmComCountService;
import cn.belrilia.services.hfi.api.service.riskev.IMicroCompanyRiskExposeEvaluateService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateDataService;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.util.common.excel.model.ExcelModel;
import cn.belrilia.util.common.excel.model.RowModel;
import cn.belrilia.util.common.excel.model.RowModel2;
import cn.belrilia.util.common.excel.model.SheetModel;
import java.util.Arrays;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateService;
import cn.belrilia.services.hfi.cache.StatComModelCache;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The statistics over the company view and the exposure-risk evaluation services. */
class StatisticsAndRiskServicesTest extends HfiServicesTestBase {

    @Autowired
    ICheckComCountService checkComCountService;

    @Autowired
    IHarmComCountService harmComCountService;

    @Autowired
    IRiskExposeEvaluateService riskExposeEvaluateService;

    @Autowired
    IMicroCompanyRiskExposeEvaluateService microCompanyRiskExposeEvaluateService;

    @Autowired
    StatComModelCache statComModelCache;

    @Autowired
    IRiskExposeEvaluateDataService riskExposeEvaluateDataService;

    @Test
    void theFirstCountAfterStartLoadsTheCompaniesAndGroupsThemByCity() {
        companiesAndPlans();
        // Emptying the cache makes comCount load the companies again, after companiesAndPlans has
        // inserted them.
        statComModelCache.clear();
        CheckComStatQueryModel query = new CheckComStatQueryModel();
        // Group type 1 groups by area, so at province 88700000 the groups are its cities;
        // filterEmpty false keeps groups without data.
        query.setGroupType(1);
        query.setAreaLevel((byte) 1);
        query.setAreaId(88700000L);
        query.setFilterEmpty(false);
        List<CheckPointCountVo> rows = checkComCountService.comCount(query).getList();

        assertThat(rows).extracting(CheckPointCountVo::getGroupName, CheckPointCountVo::getTotalComCount, CheckPointCountVo::getFailPointCount)
                .containsExactlyInAnyOrder(org.assertj.core.groups.Tuple.tuple("市甲", 2, 2), org.assertj.core.groups.Tuple.tuple("市乙", 1, 0));
    }

    @Test
    void dustIsCountedOverOrNotPerCompanyOfEachGroup() {
        companiesAndPlans();
        // Loads the cache once the companies exist and before the query runs.
        statComModelCache.init();
        // A's and B's results share target 12 value '8871' and differ only at target 17, '3' for A
        // and '2' for B; A is expected over the limit and B not.
        jdbc.update("insert into check_result (id, check_id, cid, result_no, target_id, check_value, is_valid) values "
                + "(88700601, 88700102, 88700011, 88700701, 12, '8871', 1), (88700602, 88700102, 88700011, 88700701, 17, '3', 1), "
                + "(88700603, 88700103, 88700012, 88700702, 12, '8871', 1), (88700604, 88700103, 88700012, 88700702, 17, '2', 1)");
        HarmStatQueryModel query = new HarmStatQueryModel();
        query.setGroupType(1);
        // At city level 88700001 the area groups are its districts, and the 总尘 row of 区甲 holds
        // both companies.
        query.setAreaLevel((byte) 2);
        query.setAreaId(88700001L);
        List<DustHarmComStatVo> rows = harmComCountService.dustCount(query).getList();

        DustHarmComStatVo total = rows.stream().filter(r -> "总尘".equals(r.getDustType())).findFirst().orElseThrow();
        assertThat(total.getGroupName()).isEqualTo("区甲");
        assertThat(total.getOverProofCountCids()).containsExactly(88700011L);
        assertThat(total.getNoOverProofCountCids()).containsExactly(88700012L);
    }

    /**
     * A: 4 staff at two factors of the same nature and level (counted once); B: the same dust at one post measured twice,
     * 6 staff over the limit and 9 staff within it (one row: the larger staffing, over the limit).
     */
    private void evaluation(String dataUpdateDate) {
        jdbc.update("insert into risk_expose_evaluate (id, type, cid, org_id, check_date, report_status, data_update_date, is_valid) values "
                + "(88700301, 1, 88700012, 88700022, '2026-03-01', 2, ?, 1)", dataUpdateDate);
        // A's post carries two nature-1 factors at check level 2; B's 车工 has dust 8871 twice, 6
        // staff at check level 1 (over) and 9 at level 2.
        jdbc.update("insert into risk_expose_evaluate_data (id, risk_expose_evaluate_id, workshop, work_name, work_num, check_point, factor_id, "
                + "factor_name, factor_nature, touch_level, check_touch_level, data_source, is_valid) values "
                + "(88700401, 88700301, 'A', '投料工', 4, 'P1', '8870', '苯', 1, 2, 2, 1, 1), "
                + "(88700402, 88700301, 'A', '投料工', 4, 'P1', '8872', '甲苯', 1, 2, 2, 1, 1), "
                + "(88700403, 88700301, 'B', '车工', 6, 'P2', '8871', '矽尘', 2, 1, 1, 1, 1), "
                + "(88700404, 88700301, 'B', '车工', 9, 'P3', '8871', '矽尘', 2, 2, 2, 1, 1)");
    }

    @Test
    void theRiskLevelFollowsTheRuleOfTheDataDate() {
        companiesAndPlans();
        evaluation("2026-03-05 00:00:00");
        // The data date 2026-03-05 selects the new rule: general-not-over 4 staff gives Ⅰ级, and
        // serious-over 9 staff, being under 10, gives Ⅱ级, so the highest is Ⅱ级.
        RiskDecisionVo now = riskExposeEvaluateService.queryTouchNumAndLevel(88700301L);
        assertThat(now.getGeneralNotOverStaffCount()).isEqualTo(4);
        assertThat(now.getSeriousOverStaffCount()).isEqualTo(9);
        // The merged 车工 row counts as over the limit, so no staff remain in serious-not-over.
        assertThat(now.getSeriousNotOverStaffCount()).isZero();
        assertThat(now.getRiskLevel()).isEqualTo("Ⅱ级");

        // A data date before 2022-11-28 selects the old rule, where any serious-over staff give
        // Ⅲ级.
        jdbc.update("update risk_expose_evaluate set data_update_date = '2022-01-01' where id = 88700301");
        assertThat(riskExposeEvaluateService.queryTouchNumAndLevel(88700301L).getRiskLevel()).isEqualTo("Ⅲ级");
        // An evaluation id with no row gives null.
        assertThat(riskExposeEvaluateService.queryTouchNumAndLevel(88799999L)).isNull();
    }

    @Test
    void aDuplicateDustRowWithoutAStaffCountKeepsTheStaffOfItsTwin() {
        companiesAndPlans();
        jdbc.update("insert into risk_expose_evaluate (id, type, cid, org_id, check_date, report_status, data_update_date, is_valid) values "
                + "(88700301, 1, 88700012, 88700022, '2026-03-01', 2, '2026-03-05 00:00:00', 1)");
        jdbc.update("insert into risk_expose_evaluate_data (id, risk_expose_evaluate_id, workshop, work_name, work_num, check_point, factor_id, "
                + "factor_name, factor_nature, touch_level, check_touch_level, data_source, is_valid) values "
                + "(88700403, 88700301, 'B', '车工', 6, 'P2', '8871', '矽尘', 2, 1, 1, 1, 1), "
                + "(88700404, 88700301, 'B', '车工', NULL, 'P3', '8871', '矽尘', 2, 1, 1, 1, 1)");
        // Both twin rows are over the limit; the null staffing does not replace the 6 of the other
        // row, so 6 is expected, not 0.
        assertThat(riskExposeEvaluateService.queryTouchNumAndLevel(88700301L).getSeriousOverStaffCount()).isEqualTo(6);
    }

    @Test
    void evaluationsArePagedByAreaAndCopiedForMicroCompanies() {
        companiesAndPlans();
        evaluation("2026-03-05 00:00:00");
        EvQueryParam query = new EvQueryParam();
        query.setPage(1);
        query.setRows(10);
        query.setAreaId(88700001L);
        // The page for city 88700001 holds the single evaluation, with the company and
        // organisation names filled in.
        assertThat(riskExposeEvaluateService.queryPage(query).getList()).singleElement()
                .extracting("id", "comName", "orgName").containsExactly(88700301L, "乙公司", "检测机构二");

        // syncData writes to the micro-company tables and the operation log, which finally empties
        // even when an assertion fails.
        try {
            microCompanyRiskExposeEvaluateService.syncData(List.of(88700012L));
            // All 4 data rows are copied, the two 车工 dust rows still apart, yet the micro service
            // also reports 9 serious-over staff.
            assertThat(jdbc.queryForObject("select count(*) from microcom_risk_expose_evaluate_data where risk_expose_evaluate_id = 88700301", Integer.class)).isEqualTo(4);
            assertThat(microCompanyRiskExposeEvaluateService.queryTouchNumAndLevel(88700301L).getSeriousOverStaffCount()).isEqualTo(9);
        } finally {
            jdbc.update("delete from microcom_risk_expose_evaluate_data where risk_expose_evaluate_id = 88700301");
            jdbc.update("delete from microcom_risk_expose_evaluate where id = 88700301");
            jdbc.update("delete from work_operate_log where work_id = 88700301");
        }
    }

    private static ExcelModel evaluationWorkbook(String dustName) {
        // Rows 0 to 2 are label and value pairs, row 3 the column heads, rows 4 and 5 the data;
        // the second data row takes the factor name under test.
        String[][] cells = {
                {"企业名称", "乙公司"}, {"统一社会信用代码", "91330100MA88700012"}, {"对应标准", "GBZ 2.1-2019"},
                {"车间名称", "工种/岗位名称", "定员", "检测点/检测对象名称", "职业病危害因素名称", "CTWA", "CSTE", "CME", "CPE", "噪声等效声级", "其他因素", "折减因子（RF)", "接触水平", ""},
                {"合成车间", "投料工", "4", "投料口", "苯", "3.2", "6.5", "", "", "", "", "", "符合", ""},
                {"包装车间", "包装工", "3", "包装线", dustName, "0.5", "", "", "", "", "", "", "不符合", ""}};
        SheetModel sheet = new SheetModel();
        for (int i = 0; i < cells.length; i++) {
            RowModel row = new RowModel();
            row.addAll(Arrays.asList(cells[i]));
            sheet.getRows().add(row);
            // Only the data rows also go into rows2, numbered from 1 (5 and 6).
            if (i >= 4) {
                RowModel2 row2 = new RowModel2();
                row2.setRowNum(i + 1);
                row2.setCol(row);
                sheet.getRows2().add(row2);
            }
        }
        ExcelModel excel = new ExcelModel();
        excel.getSheets().add(sheet);
        return excel;
    }

    @Test
    void anEvaluationWorkbookReplacesTheDataRowsAndAnUnknownFactorIsRefused() throws Exception {
        companiesAndPlans();
        // Gives B the credit code the workbook names the company by.
        jdbc.update("update company set unified_social_cc = '91330100MA88700012' where id = 88700012");
        // Evaluation 88700302 has no data rows yet; both imports target it.
        jdbc.update("insert into risk_expose_evaluate (id, type, cid, org_id, check_date, target_standard_id, report_status, is_valid) values "
                + "(88700302, 2, 88700012, 88700022, '2026-05-01', 2, 1, 1)");

        // An unknown factor name fails the whole import with ParseException, and no data row is
        // written.
        assertThatThrownBy(() -> riskExposeEvaluateDataService.doImportEvData(evaluationWorkbook("不存在的粉尘"), 88700302L, 7L))
                .isInstanceOf(ParseException.class).hasMessageContaining("危害因素不存在");
        assertThat(jdbc.queryForObject("select count(*) from risk_expose_evaluate_data where risk_expose_evaluate_id = 88700302", Integer.class)).isZero();

        // With a known dust both rows are written: 不符合 becomes check_touch_level 1 and 符合 2, and
        // the factor names become ids 8871 and 8870.
        riskExposeEvaluateDataService.doImportEvData(evaluationWorkbook("矽尘"), 88700302L, 7L);
        assertThat(jdbc.queryForList("select concat(workshop, ':', factor_id, ':', check_touch_level) from risk_expose_evaluate_data "
                + "where risk_expose_evaluate_id = 88700302 and is_valid = 1 order by workshop", String.class))
                .containsExactly("包装车间:8871:1", "合成车间:8870:2");
    }
}
