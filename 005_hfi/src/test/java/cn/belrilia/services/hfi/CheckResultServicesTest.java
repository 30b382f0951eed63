/*
 * Covers the result services end to end on the shared fixture. Saving results updates the per-plan
 * point counts and copies paired targets. A whole workbook import creates items, results and
 * unknown factors, or stores nothing when a sheet fails. Further tests query results by factor, by
 * evaluation and by reform batch. Rows are checked both through the services and through plain
 * JDBC reads of the tables.
 */
package cn.belrilia.services.hfi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.model.CheckPointSelectVoParamModel;
import cn.belrilia.services.hfi.api.model.CheckResultParseQueryModel;
import cn.belrilia.services.hfi.api.model.result.ListParamModel;
import cn.belrilia.services.hfi.api.pojo.bo.ImportCheckParamBo;
import cn.belrilia.services.hfi.api.service.ICheckResultImportService;
import cn.belrilia.services.hfi.api.service.ICheckResultPageService;
import cn.belrilia.services.hfi.api.service.ICheckResultParseService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.util.common.excel.model.ExcelModel;
import cn.belrilia.util.common.excel.model.RowModel;
import cn.belrilia.util.common.excel.model.SheetModel;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The result services: saving with the point statistics, the result tables, the record views and the workbook import. */
class CheckResultServicesTest extends HfiServicesTestBase {

    @Autowired
    ICheckResultService checkResultService;

    @Autowired
    ICheckResultImportService importService;

    @Autowired
    ICheckResultPageService pageService;

    @Autowired
    ICheckResultParseService parseService;

    /**
     * Builds a valid result of plan 88700102 and company 88700011; only the point number, target
     * and value vary.
     */
    private static CheckResult result(long resultNo, int targetId, String value) {
        CheckResult r = new CheckResult();
        r.setCheckId(88700102L);
        r.setCid(88700011L);
        r.setResultNo(resultNo);
        r.setTargetId(targetId);
        r.setCheckValue(value);
        r.setIsValid(true);
        return r;
    }

    @Test
    void savingResultsCountsPointsByResultNumberAndCopiesPairedTargets() {
        companiesAndPlans();
        // Three result numbers make three points. Targets 10 and 32 carry the judgement: "2" is a
        // pass and "3" is over, giving one pass and two over.
        checkResultService.addOrUpdate(new ArrayList<>(List.of(
                result(88700501, 1, "投料口"), result(88700501, 2, "8870"), result(88700501, 5, "1.2"), result(88700501, 10, "3"),
                result(88700502, 1, "包装线"), result(88700502, 10, "2"),
                result(88700503, 24, "车床旁"), result(88700503, 32, "3"))));

        assertThat(jdbc.queryForMap("select check_point, pass_point, over_point from check_over_point where id = 88700102"))
                .containsEntry("check_point", 3).containsEntry("pass_point", 1).containsEntry("over_point", 2);
        // Saving a value under target 5 also stores the same value under target 6.
        assertThat(jdbc.queryForObject("select check_value from check_result where check_id = 88700102 and result_no = 88700501 and target_id = 6", String.class))
                .isEqualTo("1.2");
        // Of the two points with a chemical judgement, 88700501 is "3" and 88700502 is "2", so the
        // rate is 1 of 2, written with four decimals.
        assertThat(checkResultService.calculateChemicalOverRate(List.of(88700102L))).isEqualTo("0.5000");
        // Only over points are listed, named by their target 1 or 24 value. The project is the
        // factor name found from the stored id, and it is null for the noise point.
        assertThat(checkResultService.queryCheckOverPointVo(88700102L)).extracting("resultNo", "checkPointName", "checkProject")
                .containsExactly(org.assertj.core.groups.Tuple.tuple(88700501L, "投料口", "苯"), org.assertj.core.groups.Tuple.tuple(88700503L, "车床旁", null));
    }

    @Test
    void pointsAreCountedPerRunOfEqualResultNumbers() {
        // getPoint is not on the service interface, so the AOP proxy is unwrapped to reach the
        // implementation.
        Integer[] points = ((cn.belrilia.services.hfi.serviceimp.CheckResultServiceImpl) org.springframework.test.util.AopTestUtils
                .getUltimateTargetObject(checkResultService)).getPoint(List.of(
                result(1, 10, "3"), result(1, 22, "2"), result(2, 10, "2"), result(3, 10, "1")));
        // Result 1 has a "3" and a "2" but counts once, as over. Result 2 passes and result 3's
        // "1" is neither, giving total 3, pass 1, over 1.
        assertThat(points).containsExactly(3, 1, 1);
    }

    /**
     * Unlike the parser test's helper, this one has no header count, so header rows are passed as
     * ordinary rows.
     */
    private static SheetModel sheet(String name, String[]... rows) {
        SheetModel sheet = new SheetModel();
        sheet.setSheetName(name);
        for (String[] cells : rows) {
            RowModel row = new RowModel();
            row.addAll(Arrays.asList(cells));
            sheet.getRows().add(row);
        }
        return sheet;
    }

    /**
     * The benzene TWA value is a parameter so the same workbook can carry a valid or an unparsable
     * number.
     */
    private static ExcelModel workbook(String benzeneTwa) {
        ExcelModel excel = new ExcelModel();
        String[] none = new String[12];
        Arrays.fill(none, "");
        excel.getSheets().add(sheet("化学因素", none, none,
                new String[]{"合成车间", "投料工", "4", "投料口", "苯", benzeneTwa, "≤1.2", "", "6", "", "符合"},
                new String[]{"合成车间", "巡检工", "2", "反应釜旁", "其他化学因素(丙酮)", "12", "15", "", "", "", "不符合"}));
        excel.getSheets().add(sheet("粉尘", none, none,
                new String[]{"包装车间", "包装工", "3", "包装线", "矽尘", "0.5", "0.7", "符合", "1.1", "1", "", "不符合"}));
        excel.getSheets().add(sheet("噪声", none,
                new String[]{"机加车间", "车工", "6", "车床旁", "个体", "86.5", "", "", "", "", "", "不符合", ""}));
        return excel;
    }

    private static ImportCheckParamBo param() {
        ImportCheckParamBo param = new ImportCheckParamBo();
        param.setCid(88700012L);
        param.setCheckId(88700103L);
        param.setCreateUserId(7L);
        param.setStandardId(2L);
        return param;
    }

    @Test
    void importingAWorkbookStoresEachSheetsRowsItemsAndNewFactors() throws Exception {
        companiesAndPlans();
        importService.importResult(workbook("0.3"), param());

        // One check item is recorded per imported sheet.
        assertThat(jdbc.queryForList("select item_id from check_select_item where check_id = 88700103 order by item_id", Integer.class))
                .containsExactly(1, 2, 3);
        // Two chemical rows, one dust row and one noise row give four points, three of them judged
        // 不符合.
        assertThat(jdbc.queryForObject("select count(distinct result_no) from check_result where check_id = 88700103", Integer.class)).isEqualTo(4);
        assertThat(jdbc.queryForMap("select check_value_range_type, check_value_max from check_result where check_id = 88700103 and target_id = 3 and check_value_max = '1.2'"))
                .containsEntry("check_value_range_type", 3);
        Long acetone = jdbc.queryForObject("select id from harm_factor where cid = 88700012 and name_ch = '其他化学因素(丙酮)'", Long.class);
        assertThat(jdbc.queryForObject("select count(*) from check_result where check_id = 88700103 and target_id = 2 and check_value = ?", Integer.class, "" + acetone)).isEqualTo(1);
        assertThat(jdbc.queryForMap("select check_point, over_point from check_over_point where id = 88700103"))
                .containsEntry("check_point", 4).containsEntry("over_point", 3);

        ListParamModel list = new ListParamModel();
        list.setCheckId(88700103L);
        list.setItemId(1L);
        // The judgement filter "3" keeps only the failed chemical row.
        list.setJudgeResult("3");
        assertThat(pageService.chemicalPage(new JqGridParam(), list).getList()).extracting("checkObject").containsExactly("反应釜旁");

        CheckResultParseQueryModel query = new CheckResultParseQueryModel();
        query.setCid(88700012L);
        // The work name combines the company's short name with the year.
        assertThat(parseService.queryCheckFileVos(query)).singleElement().extracting("checkId", "checkWorkName").containsExactly(88700103L, "乙2026");
    }

    @Test
    void aSheetWithABadValueIsReportedAndNothingIsStored() {
        companiesAndPlans();
        // With two header rows the bad benzene cell is reported at 第4行. The checks below show that
        // the sheets parsed before the error were not kept either.
        assertThatThrownBy(() -> importService.importResult(workbook("abc"), param()))
                .isInstanceOf(ParseException.class).hasMessageContaining("化学因素第4行格式不正确");
        assertThat(jdbc.queryForObject("select count(*) from check_result where check_id = 88700103", Integer.class)).isZero();
        assertThat(jdbc.queryForObject("select count(*) from check_select_item where check_id = 88700103", Integer.class)).isZero();
    }

    /** plan 88700102 of company 88700011 (from evaluation 88700301): a benzene point over the limit, a silica dust point, a noise point over the limit */
    private void pointsOfAPlan() {
        companiesAndPlans();
        // Links plan 102 to evaluation 88700301 and a report date inside the query windows used
        // below.
        jdbc.update("update check_plan set report_date = '2026-04-12 10:00:00', risk_expose_evaluate_id = 88700301 where id = 88700102");
        List<CheckResult> rows = List.of(result(88700501, 1, "投料口"), result(88700501, 2, "8870"), result(88700501, 3, "0.8"), result(88700501, 5, "1.5"),
                result(88700501, 10, "3"), result(88700502, 11, "包装线"), result(88700502, 12, "8871"), result(88700502, 13, "1.1"),
                result(88700502, 17, "2"), result(88700502, 22, "2"), result(88700503, 24, "车床旁"), result(88700503, 25, "86.5"), result(88700503, 32, "3"));
        // Pre-incremented, so the inserted ids run from 88700601.
        long id = 88700600;
        for (CheckResult r : rows) {
            jdbc.update("insert into check_result (id, check_id, cid, result_no, target_id, check_value, is_valid) values (?,?,?,?,?,?,1)",
                    ++id, r.getCheckId(), r.getCid(), r.getResultNo(), r.getTargetId(), r.getCheckValue());
        }
    }

    @Test
    void theFactorQueriesFindThePointsOfAFactorAndCountThemByKind() {
        pointsOfAPlan();
        assertThat(checkResultService.getResultIdByRiskId(88700301L)).containsExactly(88700501L, 88700502L, 88700503L);
        // For benzene the TWA comes from target 3 and the max concentration from target 5.
        assertThat(checkResultService.queryChemicalFactorResultGroupByFactor(LocalDateTime.of(2026, 4, 12, 0, 0), LocalDateTime.of(2026, 4, 13, 0, 0)))
                .filteredOn("cid", 88700011L).extracting("factorId", "ctwa", "cmac").containsExactly(org.assertj.core.groups.Tuple.tuple("8870", "0.8", "1.5"));
        assertThat(checkResultService.queryDustFactorResult(LocalDateTime.of(2026, 4, 12, 0, 0), LocalDateTime.of(2026, 4, 13, 0, 0)))
                .filteredOn("cid", 88700011L).extracting("resultNo").containsOnly(88700502L);
        assertThat(checkResultService.queryFactorTypeCheckPoint(88700011L, 2026)).extracting("factorTypeName", "checkPoint", "overPoint").startsWith(
                org.assertj.core.groups.Tuple.tuple("粉尘", 1, 0), org.assertj.core.groups.Tuple.tuple("化学物质", 1, 1), org.assertj.core.groups.Tuple.tuple("物理因素", 1, 1));
        // Filtering by factor 8871 returns all five rows of the silica point and nothing else.
        assertThat(checkResultService.queryHarmFactorByCheckAndHarms(88700102L, List.of(8871L), null)).extracting("resultNo").containsOnly(88700502L).hasSize(5);
        assertThat(checkResultService.queryHarmFactorLatestCheckResult(88700011L, 8870L, List.of(88700101L, 88700102L)))
                .extracting("resultNo", "targetId").startsWith(org.assertj.core.groups.Tuple.tuple(88700501L, 1)).hasSize(5);

        // Point 88700501 already belongs to another reform batch, so the selection for batch
        // 88700703 lists only the other two points.
        jdbc.update("insert into have_add_reform_check_point (id, cid, batch_no, result_no, is_valid) values (88700701, 88700011, 88700702, 88700501, 1)");
        try {
            CheckPointSelectVoParamModel query = new CheckPointSelectVoParamModel();
            query.setCid(88700011L);
            query.setBatchNo(88700703L);
            JqGridParam grid = new JqGridParam();
            grid.setPage(1);
            grid.setRows(10);
            assertThat(checkResultService.queryCheckPointSelectVos(grid, query).getList()).extracting("checkPointName", "factorName", "judgeResult")
                    .containsExactly(org.assertj.core.groups.Tuple.tuple("包装线", "矽尘", "2"), org.assertj.core.groups.Tuple.tuple("车床旁", "噪声", "3"));
        } finally {
            jdbc.update("delete from have_add_reform_check_point where id = 88700701");
        }
    }

    @Test
    void theLatestResultOfAFactorThatIsACheckItemIsFoundThroughTheItem() {
        pointsOfAPlan();
        // Giving check item 3 the factor id 567 makes the noise point reachable through the item
        // even though no result stores 567.
        jdbc.update("update check_item set factor_id = 567 where id = 3 and create_by = 88700000");
        assertThat(checkResultService.queryHarmFactorLatestCheckResult(88700011L, 567L, List.of(88700102L)))
                .extracting("resultNo").containsOnly(88700503L).hasSize(3);
        // An empty plan list yields an empty result rather than searching every plan.
        assertThat(checkResultService.queryHarmFactorLatestCheckResult(88700011L, 567L, List.of())).isEmpty();
    }
}
