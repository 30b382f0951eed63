/*
 * Tests the query services against rows written with JDBC, both in 003's own tables and in 005's
 * tables, which are created from 005's schema file before each test. Fixture ids lie in
 * 9305000–9305999 or carry the Q9305 prefix, and setup deletes those from shared tables while
 * emptying the three check tables whole. Where a service calls another platform service, a small
 * counting implementation is swapped into the bean behind its proxies, so the statistics can be
 * traced by hand. Times derive from one now truncated to the second, so values written and
 * expected compare equal.
 */
package cn.belrilia.services;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.modules.health.supervise.entity.statistics.DeclareAreaModel;
import cn.belrilia.modules.health.supervise.model.home.v3223.homeIndex.HomeEnergyEfficiencyVo;
import cn.belrilia.modules.health.supervise.service.company.grade.ICompanyGradeV3Service;
import cn.belrilia.modules.health.vo.base.company.gradev3.ComBusinessCountVo;
import cn.belrilia.modules.health.vo.base.company.gradev3.GradeSearchV314;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckSource;
import cn.belrilia.services.wanda.api.entity.WandaZywsReportInfo;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaCheckDataServiceImpl;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaDeclareServiceImpl;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaZywsCheckServiceImpl;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaZywsReportInfoServiceImpl;

import com.github.pagehelper.PageInfo;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The read services of 003 that other programs call over Dubbo: the earliest declaration of each company and the
 * classification counts of the declaration statistics, the Wanda checks as received with what became of them, the
 * freshness statistics of the Wanda data, and the reports 005 makes into risk evaluations.
 */
class WandaQueryServicesTest extends WandaPullTestBase {

    /**
     * Layout of the time text handed to WANDA.put.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * The concrete service beans, possibly wrapped in Spring proxies, which is why AopTestUtils is
     * used before reflection.
     */
    @Autowired WandaDeclareServiceImpl declareService;
    @Autowired WandaZywsCheckServiceImpl checkService;
    @Autowired WandaCheckDataServiceImpl checkDataService;
    @Autowired WandaZywsReportInfoServiceImpl reportInfoService;

    /**
     * Whole seconds only, so fixtures and assertions build equal Timestamps from it without a
     * fraction a column might drop.
     */
    final LocalDateTime now = LocalDateTime.now().withNano(0);

    @BeforeEach
    void rows() {
        // 005's tables, which 003's check and report SQL reads
        new ResourceDatabasePopulator(new FileSystemResource("../005_hfi/src/main/resources/db/schema.sql")).execute(jdbc.getDataSource());
        // Only this class's id range is deleted from shared tables, so rows other tests left stay
        // in place.
        jdbc.update("DELETE FROM wanda_declare WHERE id BETWEEN 9305000 AND 9305999");
        jdbc.update("DELETE FROM risk_expose_evaluate WHERE id BETWEEN 9305000 AND 9305999 OR wanda_zyws_report_id LIKE 'Q9305%'");
        jdbc.update("DELETE FROM company WHERE id BETWEEN 9305000 AND 9305999");
        jdbc.update("DELETE FROM third_organization WHERE id BETWEEN 9305000 AND 9305999");
        jdbc.update("DELETE FROM wanda_zyws_report_info WHERE id BETWEEN 9305000 AND 9305999");
        for (String table : List.of("wanda_zyws_check", "wanda_zyws_check_source", "wanda_check_back_push_log")) {
            jdbc.update("DELETE FROM " + table);
        }
    }

    /**
     * A declaration for company cid with source_id Q plus its id and a fixed credit code;
     * declareTime may be null and valid goes to is_valid.
     */
    private void declaration(long id, long cid, String declareTime, boolean valid, LocalDateTime loadTime) {
        jdbc.update("INSERT INTO wanda_declare (id, cid, source_id, declare_time, declare_year, credit_code, is_valid, load_time)"
                + " VALUES (?, ?, ?, ?, '2024', '91TEST9305', ?, ?)", id, cid, "Q" + id, declareTime, valid, Timestamp.valueOf(loadTime));
    }

    /**
     * A received check of type 1 in state add, whose old_check_id equals its source_id and whose
     * project name is the company name followed by 定期检测, the phrase the paging query searches for.
     */
    private void checkSource(String id, String sourceId, String comName, LocalDateTime loadTime, boolean valid) {
        jdbc.update("INSERT INTO wanda_zyws_check_source (id, source_id, old_check_id, check_op_state, check_type, project_name, com_code,"
                + " com_name, industry_code, is_valid, load_time) VALUES (?, ?, ?, 'add', 1, ?, '91TEST9305', ?, '9305', ?, ?)",
                id, sourceId, sourceId, comName + "定期检测", comName, valid, Timestamp.valueOf(loadTime));
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss text into the Timestamp compared with the Date the service
     * returns.
     */
    private static Date date(String text) {
        return Timestamp.valueOf(text);
    }

    @Test
    void declarationStatisticsReadTheEarliestDeclarationsAndThePlatformsClassifiedCompanies() {
        // Company 9305101 has two valid declarations; 9305102 has one with a time, one without,
        // and an invalid older one.
        declaration(9305001, 9305101, "2024-04-01 09:00:00", true, now.minusDays(30));
        declaration(9305002, 9305101, "2023-05-10 10:00:00", true, now.minusDays(30));
        declaration(9305003, 9305102, "2024-06-15 14:00:00", true, now.minusDays(30));
        declaration(9305004, 9305102, null, true, now.minusDays(30));
        declaration(9305005, 9305102, "2020-01-01 08:00:00", false, now.minusDays(30));

        // Expected earliest: 2023-05-10 for 9305101, the older of its two, and 2024-06-15 for
        // 9305102, as the untimed and the invalid 2020 rows are left out; 9305199 has no row and
        // so no key.
        Map<Long, Date> earliest = declareService.getEarliestList(List.of(9305101L, 9305102L, 9305199L), Map.of());
        assertThat(earliest).containsOnlyKeys(9305101L, 9305102L);
        assertThat(earliest.get(9305101L)).isEqualTo(date("2023-05-10 10:00:00"));
        assertThat(earliest.get(9305102L)).isEqualTo(date("2024-06-15 14:00:00"));
        // An empty id list gives an empty map.
        assertThat(declareService.getEarliestList(List.of(), Map.of())).isEmpty();

        // the platform's counts: 9 companies of the area match the whole search, 2 the classified ones
        GradeSearchV314 all = new GradeSearchV314();
        // pass differs from all by a grade creation start date, but the stub tells the two apart
        // by identity only, so that date does not change the counts.
        GradeSearchV314 pass = new GradeSearchV314();
        pass.setGradeCreateDateStart(date("2025-01-01 00:00:00"));
        // Reaches the object behind any proxy, so the stub lands on the field the service methods
        // read.
        Object declare = AopTestUtils.getUltimateTargetObject(declareService);
        ReflectionTestUtils.setField(declare, "companyGradeV3Service", new Grading(pass));

        // Head trace: companies needing classification = more3 + never = 1 + 2 = 3; completed =
        // the stub's count for pass, 2; rate 2/3 shown with two decimals as 66.67%.
        DeclareAreaModel head = new DeclareAreaModel();
        head.setMore3NUm(1);
        head.setNullNum(2);
        declareService.processHeadOtherFieldsNeedReturn(head, all, pass);
        assertThat(head.getNeedClassNewDeclareCompanyNum()).isEqualTo(3);
        assertThat(head.getDeclareCompanyClassCompleteNum()).isEqualTo(2);
        assertThat(head.getDeclareCompanyClassCompleteRate()).isEqualTo("66.67%");

        // per region: a region the platform does not count has none classified; no company to classify gives 0.00%
        PageInfo<DeclareAreaModel> page = new PageInfo<>(List.of(region(330106000000L, 0, 1), region(330108000000L, 1, 2),
                region(330109000000L, 0, 0)));
        // Per region: 330106 needs 0 + 1 = 1 with 1 classified, 100.00%; 330108 needs 1 + 2 = 3
        // with 1 classified, 33.33%; 330109 is missing from the batch, so 0 classified, and
        // needing 0 gives 0.00% rather than a division by zero.
        List<DeclareAreaModel> regions = declareService.processListOtherFieldsNeedReturn(page, all, pass).getList();
        assertThat(regions).extracting(DeclareAreaModel::getDeclareCompanyClassCompleteNum).containsExactly(1, 1, 0);
        assertThat(regions).extracting(DeclareAreaModel::getDeclareCompanyClassCompleteRate).containsExactly("100.00%", "33.33%", "0.00%");
    }

    /**
     * A region row carrying the two counts the needed figure is summed from.
     */
    private static DeclareAreaModel region(long areaId, int more3, int never) {
        DeclareAreaModel model = new DeclareAreaModel();
        model.setAreaId(areaId);
        model.setMore3NUm(more3);
        model.setNullNum(never);
        return model;
    }

    /** the platform's grading counts as the callers get them: the classified companies for the pass search */
    static class Grading implements ICompanyGradeV3Service {

        /**
         * The very object that stands for the classified search; compared with ==, so a copy of it
         * would get the whole-search counts.
         */
        final GradeSearchV314 pass;

        Grading(GradeSearchV314 pass) {
            this.pass = pass;
        }

        @Override
        public HomeEnergyEfficiencyVo getCompanyClassifyRate(HomeIndexSearchVo searchVo, HomeEnergyEfficiencyVo efficiencyVo) {
            // These tests do not expect a call here; one would fail the test.
            throw new UnsupportedOperationException();
        }

        @Override
        public ComBusinessCountVo getBusinessStateComCount(GradeSearchV314 search) {
            ComBusinessCountVo vo = new ComBusinessCountVo();
            // 2 classified against 9 in the whole search.
            vo.setTotalCount(search == pass ? 2 : 9);
            return vo;
        }

        @Override
        public List<ComBusinessCountVo> getBusinessStateComCountBatch(GradeSearchV314 search) {
            // Only two regions are returned, 1 of 4 and 1 of 5 classified; any other region, such
            // as 330109, has no entry.
            return List.of(count(330106000000L, search == pass ? 1 : 4), count(330108000000L, search == pass ? 1 : 5));
        }

        private static ComBusinessCountVo count(long regionId, int total) {
            ComBusinessCountVo vo = new ComBusinessCountVo();
            vo.setRegionId(regionId);
            vo.setTotalCount(total);
            return vo;
        }
    }

    @Test
    void receivedChecksShowTheirEvaluationTheirReturnReasonAndWhetherAnyAwaitsConversion() throws Exception {
        // INSERT IGNORE leaves an existing industry row in place, so reruns do not fail on its
        // key.
        jdbc.update("INSERT IGNORE INTO sys_industrial_classification (id, name) VALUES (9305, '金属制品业')");
        // Loaded from five to two days ago; 9305212 is an invalid older copy of Q9305202 and is
        // left out of the list.
        checkSource("9305201", "Q9305201", "甲五金", now.minusDays(5), true);
        checkSource("9305202", "Q9305202", "乙机械", now.minusDays(4), true);
        checkSource("9305212", "Q9305202", "乙机械", now.minusDays(6), false);
        checkSource("9305203", "Q9305203", "丙化工", now.minusDays(3), true);
        checkSource("9305204", "Q9305204", "丁纺织", now.minusDays(2), true);
        // the first two passed the verification, the first became an evaluation in 005
        jdbc.update("INSERT INTO wanda_zyws_check (id, source_id, old_check_id, is_valid, load_time) VALUES"
                + " ('9305301', 'Q9305201', 'Q9305201', 1, ?), ('9305302', 'Q9305202', 'Q9305202', 1, ?)",
                Timestamp.valueOf(now.minusDays(5)), Timestamp.valueOf(now.minusDays(4)));
        // The evaluation of Q9305201 with report_status 2, created now; its time is the busiTime
        // expected later.
        jdbc.update("INSERT INTO risk_expose_evaluate (id, type, wanda_zyws_check_id, report_status, create_date, is_valid) VALUES"
                + " (9305401, 1, 'Q9305201', 2, ?, 1)", Timestamp.valueOf(now));
        // returned to Wanda: the third after it was loaded, the fourth before it was loaded again
        jdbc.update("INSERT INTO wanda_check_back_push_log (id, check_id, type, reason, deal_state, status, push_date, is_valid) VALUES"
                + " (9305501, 'Q9305203', 2, '检测主表数据校验错误:该企业信用代码在职业健康在线中不存在。如确认该信用代码无误，可不做调整,', '4', 1, ?, 1),"
                + " (9305502, 'Q9305204', 2, '检测主表数据校验错误:检测类型为空,', '4', 1, ?, 1)",
                Timestamp.valueOf(now.minusDays(3).plusHours(1)), Timestamp.valueOf(now.minusDays(3)));

        // The keyword matches every fixture's credit code; the expected order is newest load
        // first: 204, 203, 202, 201.
        List<WandaZywsCheckSource> list = checkService.getListWandaCheckSource(new WandaZywsCheckSource().setKeyWord("91TEST9305"));
        assertThat(list).extracting(WandaZywsCheckSource::getSourceId).containsExactly("Q9305204", "Q9305203", "Q9305202", "Q9305201");
        // Only 201 has an evaluation; isCanUpdate is true for the two present in wanda_zyws_check
        // and false for the two returned ones.
        assertThat(list).extracting(WandaZywsCheckSource::getIsConvertRisk).containsExactly(0, 0, 0, 1);
        assertThat(list).extracting(WandaZywsCheckSource::getIsCanUpdate).containsExactly(false, false, true, true);
        // The evaluation's id and report status, and the industry name found through industry_code
        // 9305.
        assertThat(list.get(3).getRiskId()).isEqualTo(9305401L);
        assertThat(list.get(3).getReportStatus()).isEqualTo(2);
        assertThat(list.get(3).getIndustryName()).isEqualTo("金属制品业");
        // The shown reason drops the 检测主表数据校验错误: prefix and the final comma and turns 。 into ，.
        assertThat(list.get(1).getReasonStr()).isEqualTo("该企业信用代码在职业健康在线中不存在，如确认该信用代码无误，可不做调整");
        // For 204, returned before its load, the raw reason is still given but the shown one is
        // null.
        assertThat(list.get(0).getReason()).endsWith("检测类型为空,");
        assertThat(list.get(0).getReasonStr()).isNull();

        JqGridParam grid = new JqGridParam();
        grid.setPage(1);
        grid.setRows(2);
        // Page 1 of size 2 among unconverted checks whose project contains 定期检测: 202, 203 and 204
        // match, total 3, and the first page holds the two newest.
        PageInfo<WandaZywsCheckSource> page = checkService.pageWandaCheckSource(grid, new WandaZywsCheckSource().setIsConvertRisk(0)
                .setProjectKeyWord("定期检测"));
        assertThat(page.getTotal()).isEqualTo(3);
        assertThat(page.getList()).extracting(WandaZywsCheckSource::getSourceId).containsExactly("Q9305204", "Q9305203");

        // loadTime is the newest load in wanda_zyws_check, now minus 4 days (9305302); busiTime is
        // the newest evaluation's create_date, now; existNoConverted is text, true because
        // Q9305202 is verified but has no evaluation.
        Map<String, Object> convert = checkService.getWandaCheckConvertMap();
        assertThat(convert.get("loadTime")).isEqualTo(Timestamp.valueOf(now.minusDays(4)));
        assertThat(convert.get("busiTime")).isEqualTo(Timestamp.valueOf(now));
        assertThat(convert.get("existNoConverted")).isEqualTo("true");
        // Once Q9305202 has an evaluation too, created an hour ago, no verified check is left
        // unconverted.
        jdbc.update("INSERT INTO risk_expose_evaluate (id, type, wanda_zyws_check_id, report_status, create_date, is_valid) VALUES"
                + " (9305402, 1, 'Q9305202', 1, ?, 1)", Timestamp.valueOf(now.minusHours(1)));
        assertThat(checkService.getWandaCheckConvertMap().get("existNoConverted")).isEqualTo("false");
    }

    @Test
    void statisticsTellForEachDataKindWhetherWandaHoldsNewerData() throws Exception {
        // the newest declaration held: declarations other tests loaded lately go first
        jdbc.update("DELETE FROM wanda_declare WHERE load_time >= ?", Timestamp.valueOf(now.minusDays(2)));
        declaration(9305011, 9305111, "2024-04-01 09:00:00", true, now.minusDays(1));
        WANDA.put("BIZ_037_ZYWS_DECLARE_ZJ", "9305012", now.minusHours(1).format(TIME), "CREDIT_CODE", "91TEST9305", "EMP_NAME", "申报甲公司",
                "DECLARE_YEAR", "2024");
        checkSource("9305211", "Q9305211", "甲五金", now.minusDays(2), true);
        jdbc.update("INSERT INTO wanda_zyws_check (id, source_id, old_check_id, is_valid, load_time) VALUES ('9305311', 'Q9305211', 'Q9305211', 1, ?)",
                Timestamp.valueOf(now.minusDays(2)));

        // Four entries in fixed order; declare reports the fixture's load time, now minus 1 day,
        // and check the newest check load, now minus 2 days, with existNoConverted true since
        // Q9305211 has no evaluation.
        List<Map<String, Object>> result = checkDataService.statisticsResult();
        assertThat(result).extracting(m -> m.get("name")).containsExactly("healthCard", "declare", "train", "check");
        assertThat(result.get(1).get("loadTime")).isEqualTo(Timestamp.valueOf(now.minusDays(1)));
        assertThat(result.get(1).get("isNew")).isEqualTo(false);
        assertThat(result.get(0).get("isNew")).isEqualTo(true);
        assertThat(result.get(3).get("existNoConverted")).isEqualTo("true");
        assertThat(result.get(3).get("loadTime")).isEqualTo(Timestamp.valueOf(now.minusDays(2)));
    }

    @Test
    void onlyReportsOfAKnownCompanyAreMadeIntoRiskEvaluations() {
        // A registered company and an organization whose credit codes the first report uses.
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, is_valid) VALUES (9305601, '报告甲公司', '91TEST9305RPT1', 1)");
        jdbc.update("INSERT INTO third_organization (id, name, credit_code, is_valid) VALUES (9305701, '检测机构', '12TEST9305ORG', 1)");
        // Two reports by the same organization; only the first names an inspected credit code that
        // a company row holds.
        jdbc.update("INSERT INTO wanda_zyws_report_info (id, source_id, inspected_org_name, inspected_credit_code, credit_code, check_type,"
                + " begin_sampling_date, is_valid, load_time) VALUES"
                + " (9305801, 'Q9305801', '报告甲公司', '91TEST9305RPT1', '12TEST9305ORG', '1', '2026-11-02', 1, '2026-11-21 10:00:00'),"
                + " (9305802, 'Q9305802', '未登记公司', '91TEST9305NONE', '12TEST9305ORG', '1', '2026-11-04', 1, '2026-11-21 11:00:00')");

        // Called with null and filtered to this test's source ids, as rows from elsewhere may be
        // due as well.
        List<WandaZywsReportInfo> due = reportInfoService.getNeedConvertToRiskData(null).stream()
                .filter(r -> r.getSourceId().startsWith("Q9305")).toList();
        assertThat(due).extracting(WandaZywsReportInfo::getSourceId).containsExactly("Q9305801");
        // The report is matched to company 9305601 and its name.
        assertThat(due.get(0).getCid()).isEqualTo(9305601L);
        assertThat(due.get(0).getCompanyName()).isEqualTo("报告甲公司");
        // Asked for by source id, the report of the unregistered company is still not due.
        assertThat(reportInfoService.getNeedConvertToRiskData("Q9305802")).isEmpty();
    }
}
