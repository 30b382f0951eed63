/*
 * Integration tests that seed pick-up reports, exposure evaluations, their data rows and factor
 * attributes through jdbc, then check what the evaluation and factor-limit services return or
 * write. Each test first calls companiesAndPlans, and the evaluation tests then call evaluations,
 * so the rows they insert can refer to companies A, B and C and to check plan 88700103. All ids
 * sit in the 887 ranges, which lets removeOwnRows delete the reports, touch counts and attributes
 * by range and lets assertions filter out the platform's other rows.
 */
package cn.belrilia.services.hfi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.groups.Tuple.tuple;

import cn.belrilia.modules.datacentre.model.system.riskFactors.FactorLimitValue;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluate;
import cn.belrilia.services.hfi.api.model.grade.CompanyOccTypeVo;
import cn.belrilia.services.hfi.api.model.grade.GradeSearchBaseModel;
import cn.belrilia.services.hfi.api.model.riskev.EvQueryParam;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.FactorTouchNumVo;
import cn.belrilia.services.hfi.api.service.IFactorLimitValueService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The exposure-risk evaluation queries over the latest evaluations and their pick-up reports; the factor limits. */
class RiskEvaluateQueriesTest extends HfiServicesTestBase {

    /**
     * Ids of the three companies called A, B and C; the SQL literals 88700011 to 88700013 name the
     * same companies.
     */
    private static final long A = 88700011L, B = 88700012L, C = 88700013L;

    @Autowired
    IRiskExposeEvaluateService riskExposeEvaluateService;

    @Autowired
    IFactorLimitValueService factorLimitValueService;

    /**
     * Deletes by id range after each test, including the touch counts that
     * insertTouchHarmPeopleNumber writes, so a later test does not see them.
     */
    @AfterEach
    void removeOwnRows() {
        jdbc.update("delete from risk_pick_up_reports where cid between 88700000 and 88799999");
        jdbc.update("delete from risk_touch_harm_people_number where cid between 88700000 and 88799999");
        jdbc.update("delete from occupational_risk_attr where hazard_id between 8870 and 8879");
    }

    /**
     * Only areaId is set; areaLevel and isBelongType stay null unless the caller sets them.
     */
    private static GradeSearchBaseModel area(long areaId) {
        GradeSearchBaseModel model = new GradeSearchBaseModel();
        model.setAreaId(areaId);
        return model;
    }

    @Test
    void theReportsOfAnAreaAreSummedPerFactorTypeAndCountedPerCompany() {
        companiesAndPlans();
        // A is the only important company, which the fourth argument of the later area counts
        // narrows to.
        jdbc.update("update company set is_fc_importance_company = 1 where id = ?", A);
        jdbc.update("insert into risk_pick_up_reports (id, cid, belong_type, province_id, city_id, area_id, total, hx, fc, wl, fs, sw, qt, qtzdy, "
                + "zs_num, jhrs, serious, normal) values "
                + "(88705001, 88700011, 3, 88700000, 88700001, 88700002, 14, 4, 6, 4, 0, 0, 0, 0, 4, 10, 10, 4), "
                + "(88705002, 88700012, 3, 88700000, 88700001, 88700002, 9, 0, 2, 5, 1, 0, 0, 1, 5, 8, 1, 8), "
                + "(88705003, 88700013, 2, 88700000, 88700003, null, 7, 7, 0, 0, 0, 0, 0, 0, 0, 7, 0, 7)");

        // City 88700001 holds only A's and B's rows: total 14+9 = 23, fc 6+2 = 8, hx 4+0 = 4, wl
        // 4+5 = 9, serious 10+1 = 11, normal 4+8 = 12.
        FactorTouchNumVo city = riskExposeEvaluateService.touchNumStatByReport(area(88700001L));
        assertThat(city).extracting("touchTotalNum", "touchFenChenNum", "touchChemicalNum", "touchNoiseNum",
                "seriousFactorTouchNum", "generaFactorTouchNum").containsExactly(23, 8, 4, 9, 11, 12);
        GradeSearchBaseModel ownLevel = area(88700000L);
        ownLevel.setAreaLevel((byte) 2);
        ownLevel.setIsBelongType(true);
        // The expected 7 and 7 are the total and hx of C's row, the only row with belong_type 2.
        assertThat(riskExposeEvaluateService.touchNumStatByReport(ownLevel)).extracting("touchTotalNum", "touchChemicalNum").containsExactly(7, 7);

        // Staff per type over all three rows: fc 6+2+0 = 8, hx 4+0+7 = 11, wl 4+5+0 = 9, sw 0; 总数
        // 25 is the jhrs sum 10+8+7, not the total column (30).
        assertThat(riskExposeEvaluateService.getContactHarmTypeStaffNumByArea(area(88700000L)))
                .containsEntry("粉尘", 8).containsEntry("化学", 11).containsEntry("物理", 9).containsEntry("生物", 0)
                .containsEntry("其他", 2).containsEntry("总数", 25);
        // These are company counts: belong type 3 keeps A and B, both have fc and wl, only A has
        // hx, so 总数 is 2.
        assertThat(riskExposeEvaluateService.getContactHarmTypeComNumByArea(88700000L, (byte) 3, true, null))
                .containsEntry("粉尘", 2).containsEntry("化学", 1).containsEntry("物理", 2).containsEntry("其他", 2).containsEntry("总数", 2);
        // The expected 化学 1, 其他 0 and 总数 1 match A's row alone.
        assertThat(riskExposeEvaluateService.getContactHarmTypeComNumByArea(88700000L, null, null, 1))
                .containsEntry("化学", 1).containsEntry("其他", 0).containsEntry("总数", 1);
        assertThat(riskExposeEvaluateService.getContactHarmTypeComNumByArea(88799999L, null, null, null)).containsEntry("总数", 0);
    }

    /**
     * A: an older evaluation and the latest, where post 投料工 (4 staff) has two factors and 车工 6; B: one ignored
     * evaluation that check plan 88700103 stands for; C: an unreported evaluation without data rows.
     */
    private void evaluations() {
        companiesAndPlans();
        jdbc.update("insert into risk_expose_evaluate (id, type, cid, org_id, check_date, report_status, data_update_date, risk_level, is_ignore, is_valid) values "
                + "(88705301, 1, 88700011, 88700021, '2025-05-01', 2, '2025-05-05', 2, 0, 1), "
                + "(88705302, 1, 88700011, 88700021, '2026-04-01', 2, '2026-04-05', 1, 0, 1), "
                + "(88705303, 1, 88700012, 88700022, '2026-03-01', 2, '2026-03-05', 3, 1, 1), "
                + "(88705304, 1, 88700013, 88700022, '2026-06-01', 1, '2026-06-05', null, 0, 1)");
        // Post 投料工 appears twice under 302, once per factor, each row with 4 staff.
        jdbc.update("insert into risk_expose_evaluate_data (id, risk_expose_evaluate_id, workshop, work_name, work_num, factor_id, factor_name, factor_nature, is_valid) values "
                + "(88705401, 88705301, '旧车间', '旧岗', 3, '8871', '矽尘', 2, 1), "
                + "(88705402, 88705302, 'A', '投料工', 4, '8870', '苯', 2, 1), "
                + "(88705403, 88705302, 'A', '投料工', 4, '567', '噪声', 1, 1), "
                + "(88705404, 88705302, 'B', '车工', 6, '8871', '矽尘', 2, 1), "
                + "(88705405, 88705303, 'C', '包装工', 5, '567', '噪声', 1, 1)");
        // Links B's evaluation to check plan 88700103, which getLastEv later reports as its
        // checkPlanId.
        jdbc.update("update check_plan set risk_expose_evaluate_id = 88705303, update_date = now() where id = 88700103");
    }

    @Test
    void eachCompanyAnswersWithItsLatestEvaluation() {
        evaluations();
        EvQueryParam byCheckDate = new EvQueryParam().setCidList(List.of(A, B, C)).setIsOderByCheckDate(true);
        // By check date A answers with 302 (2026-04-01) over 301 (2025-05-01); B's ignored
        // evaluation is still returned here.
        assertThat(riskExposeEvaluateService.getLastEv(byCheckDate)).extracting(RiskExposeEvaluate::getId)
                .containsExactly(88705302L, 88705303L, 88705304L);
        // With isIgnore set only B's evaluation, the one with is_ignore 1, remains.
        assertThat(riskExposeEvaluateService.getLastEv(new EvQueryParam().setCidList(List.of(A, B, C)).setIsIgnore(true)))
                .singleElement().extracting(RiskExposeEvaluate::getId, RiskExposeEvaluate::getCheckPlanId).containsExactly(88705303L, 88700103L);
        assertThat(riskExposeEvaluateService.getListByParam(new EvQueryParam().setCid(A), Map.of())).extracting(RiskExposeEvaluate::getId)
                .containsExactly(88705302L, 88705301L);

        // Staff of each company's latest evaluation: A has 4 at 投料工, counted once, plus 6 at 车工 =
        // 10; B has 5.
        assertThat(riskExposeEvaluateService.getTouchHarmPeopleNumber(List.of(A, B)))
                .extracting(RiskExposeEvaluate::getCid, RiskExposeEvaluate::getId, RiskExposeEvaluate::getWorkNum)
                .containsExactly(tuple(A, 88705302L, 10), tuple(B, 88705303L, 5));
        // C, with no data rows, gets no row; the query keeps only this test's cids.
        riskExposeEvaluateService.insertTouchHarmPeopleNumber();
        assertThat(jdbc.queryForList("select concat(cid, ':', risk_id, ':', work_num) from risk_touch_harm_people_number "
                + "where cid between 88700000 and 88799999 order by cid", String.class))
                .containsExactly(A + ":88705302:10", B + ":88705303:5");

        // A's latest evaluation holds a nature-2 factor and B's only nature 1; C has no data rows,
        // so its type is null.
        Map<Long, CompanyOccTypeVo> occTypes = riskExposeEvaluateService.getCompanyOccTypeMap(List.of(A, B, C), null, null, null);
        assertThat(occTypes.get(A).getOccType()).isEqualTo((byte) 1);
        assertThat(occTypes.get(B).getOccType()).isEqualTo((byte) 2);
        assertThat(occTypes.get(C).getOccType()).isNull();

        // B, whose evaluation a check plan now refers to, and C are expected to be left out.
        assertThat(riskExposeEvaluateService.getAllRiskByNoChecked()).contains(A).doesNotContain(B, C);
        assertThat(riskExposeEvaluateService.listRiskEvaluateCompanyInfo(88700002L, (byte) 3))
                .extracting(m -> m.get("cid"), m -> m.get("riskId"), m -> m.get("orgName"))
                .containsExactly(tuple(A, 88705302L, "检测机构一"), tuple(B, 88705303L, "检测机构二"));
    }

    @Test
    void aResubmittedEvaluationTakesTheOldIdAndTheOldOneIsKeptInvalid() {
        evaluations();
        // Evaluation 306 points back to B's 303 through source_id.
        jdbc.update("insert into risk_expose_evaluate (id, type, cid, check_date, report_status, project_name, source_id, is_valid) values "
                + "(88705306, 1, 88700012, '2026-03-01', 1, '重新提交', 88705303, 1)");
        jdbc.update("insert into risk_expose_evaluate_data (id, risk_expose_evaluate_id, workshop, work_name, work_num, factor_id, is_valid) values "
                + "(88705406, 88705306, 'C', '包装工', 6, '567', 1)");
        RiskExposeEvaluate resubmitted = new RiskExposeEvaluate();
        resubmitted.setId(88705306L);
        resubmitted.setSourceId(88705303L);

        // The resubmission takes the old id: row 303 gets the new project name and stays valid,
        // and 306 becomes invalid with flag 2.
        assertThat(riskExposeEvaluateService.backSubmitChangeOldId(resubmitted)).isEqualTo(88705303L);
        assertThat(jdbc.queryForList("select concat(id, ':', ifnull(project_name, '-'), ':', is_valid, ':', ifnull(flag, '-')) from risk_expose_evaluate "
                + "where id in (88705303, 88705306) order by id", String.class)).containsExactly("88705303:重新提交:1:-", "88705306:-:0:2");
        // The data rows swap parents as well, so the new row 406 now hangs under 303.
        assertThat(jdbc.queryForList("select concat(risk_expose_evaluate_id, ':', id) from risk_expose_evaluate_data "
                + "where id in (88705405, 88705406) order by id", String.class)).containsExactly("88705306:88705405", "88705303:88705406");
    }

    @Test
    void theLimitValuesOfTheValidRadioactiveFactorsComeFromThePlatform() {
        jdbc.update("insert into harm_factor (id, name_ch, type, is_valid) values (8873, 'X射线装置', '放射因素', 1), "
                + "(8874, '旧放射源', '放射因素', 0), (8875, '苯乙', '化学因素', 1)");
        jdbc.update("insert into occupational_risk_attr (hazard_id, attr_name, attr_value) values "
                + "(8873, 'dose_year', '20'), (8873, 'dose_5year', '100'), (8874, 'dose_year', '50'), (8875, 'twa', '6')");

        // Only the valid radioactive factor 8873 is expected, its attributes ordered by name; 8874
        // is invalid and 8875 chemical.
        assertThat(factorLimitValueService.queryFCLimitValues()).filteredOn(v -> v.getFactorId() >= 8870 && v.getFactorId() <= 8879)
                .extracting(FactorLimitValue::getFactorName, FactorLimitValue::getAttrName, FactorLimitValue::getAttrValue)
                .containsExactly(tuple("X射线装置", "dose_5year", "100"), tuple("X射线装置", "dose_year", "20"));
    }
}
