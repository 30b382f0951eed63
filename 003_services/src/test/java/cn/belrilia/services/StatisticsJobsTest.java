/*
 * Tests the statistics jobs and pull endpoints against the database through the inherited jdbc
 * helper. Each test seeds source rows in its own id range, runs a job or endpoint, and reads the
 * wanda_pull rows back as "id:…:need_pull" strings. A second run comes after need_pull is reset to
 * 0 and one source row is changed, and it checks that only that row is marked again. The
 * work-effect test swaps four services on the unproxied bean for java.lang.reflect.Proxy stubs
 * made by platform, so area levels, grades, training rate and risk rates come from the test
 * itself.
 */
package cn.belrilia.services;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;
import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.health.company.service.ICompanyBusinessTableService;
import cn.belrilia.modules.health.service.work.certificate.ICertificateStaffDetailService;
import cn.belrilia.modules.health.supervise.model.keyFactory.RiskStateTable;
import cn.belrilia.modules.health.supervise.service.company.grade.ICompanyGradeV3Service;
import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.services.wanda.pulldata.controller.WandaPullDetectController;
import cn.belrilia.services.wanda.pulldata.controller.WandaPullDrHazardController;
import cn.belrilia.services.wanda.pulldata.controller.WandaPullEntePunishController;
import cn.belrilia.services.wanda.pulldata.controller.WandaPullThreeTimeDataController;
import cn.belrilia.services.wanda.pulldata.service.impl.WandaPullWorkEffectServiceImpl;
import cn.belrilia.services.wanda.task.StatisticsTask;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * StatisticsTask and the statistics endpoints: the HSE business tables collected into the wanda_pull tables, a row
 * marked for pushing (need_pull 1) when it is new or its data changed, and only then.
 */
class StatisticsJobsTest extends WandaPullTestBase {

    @Autowired
    StatisticsTask task;

    /**
     * The work-effect test reaches the bean behind this reference through AopTestUtils, because
     * fields set on a Spring proxy would not reach the target the job runs on.
     */
    @Autowired
    WandaPullWorkEffectServiceImpl workEffectService;

    @Autowired
    WandaPullThreeTimeDataController threeTime;

    @Autowired
    WandaPullEntePunishController punish;

    @Autowired
    WandaPullDetectController detect;

    @Autowired
    WandaPullDrHazardController drHazard;

    /**
     * Deletes before inserting so a test can be re-run on the same id. The social credit code
     * becomes "CODE"+id, which the jobs copy into u_code and staff_com_code. portrait_count is (id
     * % 10) * 2, so 93210006 gives 12 and 93210007 gives 14.
     */
    private void company(long id, String name, Long areaId, Integer grade, int valid) {
        jdbc.update("DELETE FROM company WHERE id = ?", id);
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, area_id, legal_tel, grade, portrait_count, is_valid) VALUES (?, ?, ?, ?, '1380', ?, ?, ?)",
                id, name, "CODE" + id, areaId, grade, (int) (id % 10) * 2, valid);
    }

    /**
     * The table name is spliced into the SQL and the pattern is bound. Ordering by id keeps the
     * containsExactly checks independent of insert order.
     */
    private List<String> marked(String table, String likeId) {
        return jdbc.queryForList("SELECT CONCAT(id, ':', need_pull) FROM " + table + " WHERE id LIKE ? ORDER BY id", String.class, likeId);
    }

    @Test
    void examinationsAndTheirFactorsAreCollectedOnceAndAgainWhenChanged() {
        jdbc.update("DELETE FROM wanda_pull_phy_employee");
        jdbc.update("DELETE FROM wanda_pull_phy_emp_harzard");
        // Only this test's id ranges are removed from the source tables, while both pull tables
        // are emptied completely.
        jdbc.update("DELETE FROM phc_physical_check_v3221 WHERE id BETWEEN 93210101 AND 93210199");
        jdbc.update("DELETE FROM phc_physical_check_factor_v3221 WHERE id BETWEEN 93210201 AND 93210299");
        jdbc.update("DELETE FROM wanda_health_card WHERE source_id = 'T21CARD-1'");
        company(93210001, "体检甲", 330102000000L, 1, 1);
        jdbc.update("INSERT INTO wanda_health_card (id, source_id, area_code, is_valid) VALUES (93210901, 'T21CARD-1', '330199', 1)");
        // The first examination comes from card T21CARD-1, the second has no card, and the third
        // is invalid (is_valid 0), so it must not be collected.
        jdbc.update("INSERT INTO phc_physical_check_v3221 (id, cid, is_valid, source_id, staff_name, check_result, update_date) VALUES "
                + "(93210101, 93210001, 1, 'T21CARD-1', '甲', '正常', NOW() - INTERVAL 3 HOUR), (93210102, 93210001, 1, NULL, '乙', '复查', NOW() - INTERVAL 2 HOUR), "
                + "(93210103, 93210001, 0, NULL, '作废', '正常', NOW() - INTERVAL 2 HOUR)");
        jdbc.update("INSERT INTO phc_physical_check_factor_v3221 (id, check_id, factor_name, result, is_valid, update_date) VALUES "
                + "(93210201, 93210101, '矽尘', '正常', 1, NOW() - INTERVAL 3 HOUR), (93210202, 93210102, '噪声', '复查', 1, NOW() - INTERVAL 2 HOUR)");

        task.statisticphyMain();
        task.statisticphyChild();
        // The card-linked examination is stored under the card's source_id instead of its own id,
        // and invalid 93210103 is absent. Both rows carry the company code CODE93210001.
        assertThat(jdbc.queryForList("SELECT CONCAT(id, ':', u_code, ':', check_result_code, ':', need_pull) FROM wanda_pull_phy_employee WHERE id LIKE '9321%' OR id = 'T21CARD-1' ORDER BY id", String.class))
                .containsExactly("93210102:CODE93210001:复查:1", "T21CARD-1:CODE93210001:正常:1");
        // the area of the card the examination was made from; without a card, the company's
        assertThat(jdbc.queryForList("SELECT CONCAT(id, ':', data_employee_id, ':', area) FROM wanda_pull_phy_emp_harzard WHERE id LIKE '9321%' ORDER BY id", String.class))
                .containsExactly("93210201:T21CARD-1:330199", "93210202:93210102:330102000000");

        // Only 93210102 and its factor are changed, and each gets a newer update_date. The second
        // run must mark just those two rows and leave the card-linked row at 0.
        jdbc.update("UPDATE wanda_pull_phy_employee SET need_pull = 0");
        jdbc.update("UPDATE wanda_pull_phy_emp_harzard SET need_pull = 0");
        jdbc.update("UPDATE phc_physical_check_v3221 SET check_result = '疑似', update_date = NOW() - INTERVAL 1 HOUR WHERE id = 93210102");
        jdbc.update("UPDATE phc_physical_check_factor_v3221 SET result = '疑似', update_date = NOW() - INTERVAL 1 HOUR WHERE id = 93210202");
        task.statisticphyMain();
        task.statisticphyChild();
        assertThat(jdbc.queryForList("SELECT CONCAT(id, ':', check_result_code, ':', need_pull) FROM wanda_pull_phy_employee WHERE id LIKE '9321%' OR id = 'T21CARD-1' ORDER BY id", String.class))
                .containsExactly("93210102:疑似:1", "T21CARD-1:正常:0");
        assertThat(marked("wanda_pull_phy_emp_harzard", "9321%")).containsExactly("93210201:0", "93210202:1");
    }

    @Test
    void companiesAndSelfChecksAreMarkedWhenNewOrChanged() {
        jdbc.update("DELETE FROM wanda_pull_enterprise WHERE id LIKE '932100%'");
        jdbc.update("DELETE FROM wanda_pull_ente_sc WHERE id LIKE '932103%'");
        jdbc.update("DELETE FROM company_classify_self_check WHERE id BETWEEN 93210301 AND 93210399");
        // The three companies have a grade, no grade (null) and is_valid 0. Each one gets a self
        // check below.
        company(93210002, "企业甲", 330102000000L, 2, 1);
        company(93210003, "企业乙", 330102000000L, null, 1);
        company(93210004, "企业丙", 330102000000L, 1, 0);
        jdbc.update("INSERT INTO company_classify_self_check (id, cid, manage_level, declare_year, is_valid) VALUES "
                + "(93210302, 93210002, 'A', '2026', 1), (93210303, 93210003, 'B', '2026', 1), (93210304, 93210004, 'A', '2026', 1)");

        task.statisticEnterpriseData();
        task.statisticEnteScData();
        // Invalid company 93210004 and its self check 93210304 are left out. The null grade is
        // stored as 0, and both new rows have need_pull 1 and is_add 1.
        assertThat(jdbc.queryForList("SELECT CONCAT(id, ':', enterprise, ':', grade, ':', need_pull, ':', is_add) FROM wanda_pull_enterprise "
                + "WHERE id IN ('93210002', '93210003', '93210004') ORDER BY id", String.class)).containsExactly("93210002:企业甲:2:1:1", "93210003:企业乙:0:1:1");
        assertThat(marked("wanda_pull_ente_sc", "932103%")).containsExactly("93210302:1", "93210303:1");

        jdbc.update("UPDATE wanda_pull_enterprise SET need_pull = 0 WHERE id LIKE '932100%'");
        jdbc.update("UPDATE wanda_pull_ente_sc SET need_pull = 0 WHERE id LIKE '932103%'");
        // One company field and one self-check field are changed, so exactly one row in each table
        // should be marked again.
        jdbc.update("UPDATE company SET legal_tel = '1390' WHERE id = 93210002");
        jdbc.update("UPDATE company_classify_self_check SET manage_level = 'C' WHERE id = 93210303");
        task.statisticEnterpriseData();
        task.statisticEnteScData();
        // a company without a grade is stored with 0 and is not taken for changed again
        assertThat(marked("wanda_pull_enterprise", "9321000%")).contains("93210002:1", "93210003:0");
        assertThat(marked("wanda_pull_ente_sc", "932103%")).containsExactly("93210302:0", "93210303:1");
    }

    @Test
    void trainingCertificatesAreCollectedOnceWithPlainNames() {
        jdbc.update("DELETE FROM certificate_staff_detail WHERE id BETWEEN 93210801 AND 93210899");
        jdbc.update("DELETE FROM wanda_pull_training_data WHERE source_id LIKE '932108%'");
        company(93210005, "培训甲", 330102000000L, 1, 1);
        // Row 93210801 holds SpringEncryptUtils-encrypted name, id card and phone. Row 93210802
        // holds plain values, and 93210803 has data_source 5 and is expected to be skipped.
        jdbc.update("INSERT INTO certificate_staff_detail (id, cid, cert_no, staff_name, id_card, staff_phone, data_source, is_valid) VALUES "
                + "(93210801, 93210005, 'C1', ?, ?, ?, 1, 1), (93210802, 93210005, 'C2', '明文', '330102000000000002', NULL, 1, 1), "
                + "(93210803, 93210005, 'C3', '万达', NULL, NULL, 5, 1)",
                SpringEncryptUtils.encrypt("王五"), SpringEncryptUtils.encrypt("330102199001010011"), SpringEncryptUtils.encrypt("13700000001"));

        // Running the job twice must still leave one row per certificate.
        task.statisticTrainData();
        task.statisticTrainData();
        // The encrypted fields come out decrypted. CONCAT_WS skips NULL, so 93210802 has no phone
        // segment, and no row for 93210803 exists.
        assertThat(jdbc.queryForList("SELECT CONCAT_WS(':', id, staff_name, id_card, staff_phone, staff_com_code, need_pull) FROM wanda_pull_training_data "
                + "WHERE source_id LIKE '932108%' ORDER BY id", String.class))
                .containsExactly("93210801:王五:330102199001010011:13700000001:CODE93210005:1", "93210802:明文:330102000000000002:CODE93210005:1");
    }

    @Test
    void areasAreRatedAndRankedAndMarkedWhenTheirFiguresChange() {
        // INSERT IGNORE keeps an existing province row, because the city rows below refer to it as
        // parent.
        jdbc.update("INSERT IGNORE INTO sys_area (id, name, level, province_id, is_valid) VALUES (330000000000, '浙江省', 1, 330000000000, 1)");
        jdbc.update("DELETE FROM sys_area WHERE id IN (339100000000, 339200000000, 339101000000, 339201000000)");
        // The tree has two cities (level 2), each with one district (level 3).
        jdbc.update("INSERT INTO sys_area (id, name, level, parent_id, province_id, city_id, area_id, is_valid) VALUES "
                + "(339100000000, '甲市', 2, 330000000000, 330000000000, 339100000000, NULL, 1), (339200000000, '乙市', 2, 330000000000, 330000000000, 339200000000, NULL, 1), "
                + "(339101000000, '甲区', 3, 339100000000, 330000000000, 339100000000, 339101000000, 1), (339201000000, '乙区', 3, 339200000000, 330000000000, 339200000000, 339201000000, 1)");
        jdbc.update("DELETE FROM key_factory_score WHERE area_id IN (339100000000, 339200000000, 339101000000, 339201000000)");
        // Scores are stored as strings. The cities tie on portrait score (80), so risk score
        // decides between them (70 against 90). The districts differ on portrait score (60 against
        // 70).
        jdbc.update("INSERT INTO key_factory_score (area_id, portrait_finish_score, risk_deal_score) VALUES (339100000000, '80', '70'), "
                + "(339200000000, '80', '90'), (339101000000, '60', '50'), (339201000000, '70', '50')");
        jdbc.update("DELETE FROM wanda_zyws_work_effect WHERE id IN (339100000000, 339200000000, 339101000000, 339201000000)");
        // Both companies are in district 339101000000, so their portrait counts 12 and 14 average
        // to 13. That average is expected for the district and for its city 339100000000, while
        // the other city gets 0.
        company(93210006, "画像甲", 339101000000L, 1, 1); // 12 portrait items
        company(93210007, "画像乙", 339101000000L, 1, 1); // 14
        Map<Long, Byte> levels = Map.of(339100000000L, (byte) 2, 339200000000L, (byte) 2, 339101000000L, (byte) 3, 339201000000L, (byte) 3);
        Object target = AopTestUtils.getUltimateTargetObject(workEffectService);
        // getAreaById answers with the level from the map, or null for an unknown id. Every other
        // method is given a comma-separated id string and returns the ids known to the map.
        ReflectionTestUtils.setField(target, "sysAreaProvideService", platform(ISysAreaProvideService.class, (m, a) -> {
            if (m.equals("getAreaById")) {
                return area((Long) a[0], levels.get((Long) a[0]));
            }
            return Arrays.stream(((String) a[0]).split(",")).map(Long::valueOf).filter(levels::containsKey).map(id -> area(id, levels.get(id))).toList();
        }));
        // The grade service stub returns its second argument unchanged.
        ReflectionTestUtils.setField(target, "companyGradeV3Service", platform(ICompanyGradeV3Service.class, (m, a) -> a[1]));
        String[] rate3 = {"87.5"};
        // The stub sets rate3 to "87.5" on the vo passed as second argument and returns it. The
        // expected rows show 0.8750 in com_training_rate for cities and no value for districts.
        ReflectionTestUtils.setField(target, "certificateStaffDetailService", platform(ICertificateStaffDetailService.class, (m, a) -> {
            cn.belrilia.modules.health.supervise.model.home.v3223.homeIndex.HomeEnergyEfficiencyVo vo =
                    (cn.belrilia.modules.health.supervise.model.home.v3223.homeIndex.HomeEnergyEfficiencyVo) a[1];
            vo.setRate3(rate3[0]);
            return vo;
        }));
        // The stub returns city or district rows depending on getIsCity: 50.00 for the first city
        // or district and 75.00 for the second, which become risk_deal_rate.
        ReflectionTestUtils.setField(target, "companyBusinessTableService", platform(ICompanyBusinessTableService.class, (m, a) -> {
            boolean city = ((cn.belrilia.modules.health.param.CompanyBusinessTableParam) a[0]).getIsCity();
            return List.of(risk(city ? 339100000000L : 339101000000L, "50.00"), risk(city ? 339200000000L : 339201000000L, "75.00"));
        }));

        task.statisticWorkEffectData();
        // District rows have one segment fewer because CONCAT_WS drops their null training rate.
        assertThat(jdbc.queryForList("SELECT CONCAT_WS(':', id, com_avg_pickup_count, com_training_rate, risk_deal_rate, need_pull) FROM wanda_zyws_work_effect "
                + "WHERE id IN (339100000000, 339200000000, 339101000000, 339201000000) ORDER BY id", String.class)).containsExactly(
                "339100000000:13:0.8750:50.00:1", "339101000000:13:50.00:1", "339200000000:0:0.8750:75.00:1", "339201000000:0:75.00:1");
        // by portrait score, then risk score: the higher one ranks first (the smaller sort)
        assertThat(sort(339200000000L)).isLessThan(sort(339100000000L));
        // Between the districts, portrait score 70 beats 60.
        assertThat(sort(339201000000L)).isLessThan(sort(339101000000L));

        jdbc.update("UPDATE wanda_zyws_work_effect SET need_pull = 0");
        // Raising the first district to 90 must mark only that row and move it ahead of the other
        // district.
        jdbc.update("UPDATE key_factory_score SET portrait_finish_score = '90' WHERE area_id = 339101000000");
        task.statisticWorkEffectData();
        // Each "_" matches one character, so the pattern covers exactly the four area ids.
        assertThat(marked("wanda_zyws_work_effect", "339_0_000000")).containsExactly(
                "339100000000:0", "339101000000:1", "339200000000:0", "339201000000:0");
        assertThat(sort(339101000000L)).isLessThan(sort(339201000000L));
    }

    /**
     * queryForObject expects exactly one row for the area.
     */
    private int sort(long areaId) {
        return jdbc.queryForObject("SELECT sort FROM wanda_zyws_work_effect WHERE id = ?", Integer.class, areaId);
    }

    @Test
    void theEndpointsWithoutAJobCollectProjectsPunishmentsReportsAndFactors() {
        jdbc.update("DELETE FROM wanda_pull_three_time_data");
        jdbc.update("DELETE FROM three_time_data WHERE id BETWEEN 93210701 AND 93210799");
        jdbc.update("DELETE FROM wanda_pull_ente_punish WHERE id LIKE '932104%'");
        jdbc.update("DELETE FROM wanda_pull_detect WHERE id LIKE '932105%'");
        jdbc.update("DELETE FROM wanda_pull_dr_hazard WHERE source_id LIKE '932106%'");
        jdbc.update("DELETE FROM company_punish WHERE id BETWEEN 93210401 AND 93210499");
        jdbc.update("DELETE FROM detect_report WHERE id BETWEEN 93210501 AND 93210599");
        jdbc.update("DELETE FROM detect_report_factor WHERE id BETWEEN 93210601 AND 93210699");
        company(93210008, "检测甲", 330102000000L, 1, 1);
        company(93210009, "检测乙", 330102000000L, 1, 0);
        // Project 93210702 has no place_code and is still expected to be collected.
        jdbc.update("INSERT INTO three_time_data (id, project_code, project_name, place_code, create_date) VALUES (93210701, 'P1', '项目一', '330102', "
                + "NOW() - INTERVAL 1 DAY), (93210702, 'P2', '项目二', NULL, NOW() - INTERVAL 1 DAY)");
        // Punishment 93210402 belongs to company 93210009, which has is_valid 0, and is expected
        // to be left out.
        jdbc.update("INSERT INTO company_punish (id, cid, is_valid) VALUES (93210401, 93210008, 1), (93210402, 93210009, 1)");
        // Report 93210502 is invalid, so neither it nor its factor 93210603 should reach the pull
        // tables.
        jdbc.update("INSERT INTO detect_report (id, cid, is_valid) VALUES (93210501, 93210008, 1), (93210502, 93210008, 0)");
        jdbc.update("INSERT INTO detect_report_factor (id, report_id, hazard_name, touch_level, is_valid) VALUES (93210601, 93210501, '矽尘', '1', 1), "
                + "(93210602, 93210501, '噪声', '2', 1), (93210603, 93210502, '苯', '1', 1)");

        // Calling the endpoint twice must not create a second row per project.
        threeTime.statisticsData();
        threeTime.statisticsData();
        punish.statisticsData();
        detect.wandaPullDetectData();
        drHazard.wandaPullDrHazardData();
        assertThat(jdbc.queryForList("SELECT CONCAT(id, ':', project_code, ':', need_pull) FROM wanda_pull_three_time_data WHERE id LIKE '932107%' ORDER BY id", String.class))
                .containsExactly("93210701:P1:1", "93210702:P2:1");
        assertThat(marked("wanda_pull_ente_punish", "932104%")).containsExactly("93210401:1");
        assertThat(marked("wanda_pull_detect", "932105%")).containsExactly("93210501:1");
        // Each factor keeps its report id and takes the area of the report's company.
        assertThat(jdbc.queryForList("SELECT CONCAT(source_id, ':', detect_report_id, ':', area) FROM wanda_pull_dr_hazard WHERE source_id LIKE '932106%' ORDER BY source_id",
                String.class)).containsExactly("93210601:93210501:330102000000", "93210602:93210501:330102000000");

        jdbc.update("UPDATE wanda_pull_dr_hazard SET need_pull = 0 WHERE source_id LIKE '932106%'");
        // Only factor 93210602 changes, so after need_pull was reset only it is marked again,
        // carrying the new touch_level.
        jdbc.update("UPDATE detect_report_factor SET touch_level = '3' WHERE id = 93210602");
        drHazard.wandaPullDrHazardData();
        assertThat(jdbc.queryForList("SELECT CONCAT(source_id, ':', touch_level, ':', need_pull) FROM wanda_pull_dr_hazard WHERE source_id LIKE '932106%' ORDER BY source_id",
                String.class)).containsExactly("93210601:1:0", "93210602:3:1");
    }

    /**
     * Returns null for an id missing from the level map, which lets the getAreaById stub answer
     * "not found".
     */
    private static AreaModel area(Long id, Byte level) {
        if (level == null) {
            return null;
        }
        AreaModel area = new AreaModel();
        area.setId(id);
        area.setLevel(level);
        return area;
    }

    /**
     * new BigDecimal("50.00") keeps the scale of 2 that the stored risk_deal_rate is expected to
     * show.
     */
    private static RiskStateTable risk(long areaId, String rate) {
        RiskStateTable row = new RiskStateTable();
        row.setAreaId(areaId);
        row.setDefuseComRate(new BigDecimal(rate));
        return row;
    }

    /**
     * Receives only the method name and arguments, so overloads with the same name get the same
     * answer.
     */
    interface Call {
        Object answer(String method, Object[] args);
    }

    /** a platform service answering each call with the given function */
    @SuppressWarnings("unchecked")
    private static <T> T platform(Class<T> type, Call call) {
        // Calls to toString, equals and hashCode on the proxy also reach the Call. An answer of
        // null for a primitive return type would fail on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> call.answer(m.getName(), a));
    }
}
