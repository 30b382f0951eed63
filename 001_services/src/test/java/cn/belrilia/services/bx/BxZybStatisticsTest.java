/*
 * Checks IBxZybService's occupational disease statistics against bx_zyb rows that each test
 * inserts with ids starting 7714. It also runs the year-group refresh job through the base's
 * runJob. Before each test, the service bean's area service field is replaced by a proxy that
 * reports 771400000000 as level 1 and any other id as level 2. Patients reach an area through
 * their employer credit code, which matches the companies the base inserts: CODE1 and CODE2 lie
 * under city C1 and CODE3 under city C2.
 */
package cn.belrilia.services.bx;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.health.bx.model.BxZybDetailVo;
import cn.belrilia.modules.health.param.FcythSearchParam;
import cn.belrilia.modules.health.bx.service.IBxZybService;
import cn.belrilia.modules.health.param.SearchParam;
import cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring.PneumocoPieChartData;
import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.services.tasks.bx.BxZybTask;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** IBxZybService's pie chart, counts and patient detail, and the job BxZybDiagnosisYearGroupTable-refresh */
class BxZybStatisticsTest extends BxJobsTestBase {

    @Autowired
    IBxZybService zybService;

    @Autowired
    BxZybTask task;

    @BeforeEach
    void patientsAndAreas() {
        jdbc.update("DELETE FROM bx_zyb WHERE id LIKE '7714%'");
        // Every call on the area service answers with an AreaModel for its first argument; that
        // argument must be a Long or the cast fails.
        use(zybService, "sysAreaProvideService", BxZybSummaryTest.proxy(ISysAreaProvideService.class, args -> {
            AreaModel area = new AreaModel();
            area.setId((Long) args[0]);
            area.setLevel((byte) (args[0].equals(771400000000L) ? 1 : 2));
            return area;
        }));
    }

    /** five diseases: the two largest by name, the other three summed into 其他 */
    @Test
    void pieChartFoldsEverythingPastTheSecondIntoOther() {
        patients("矽肺", 4, "7714CODE1");
        patients("煤工尘肺", 3, "7714CODE2");
        patients("噪声聋", 2, "7714CODE3");
        patients("苯中毒", 1, "7714CODE1");
        patients("铅中毒", 1, "7714CODE2");

        // Province totals: 矽肺 4 and 煤工尘肺 3 keep their own slices, and 噪声聋 2 + 苯中毒 1 + 铅中毒 1 = 4 go
        // to 其他, so the folded slice can be larger than a named one.
        assertThat(pieChart(771400000000L)).containsExactly(new PneumocoPieChartData("矽肺", 4),
                new PneumocoPieChartData("煤工尘肺", 3), new PneumocoPieChartData("其他", 4));
        // city C2 has one disease: it is kept, with an empty 其他
        assertThat(pieChart(771402000000L)).containsExactly(new PneumocoPieChartData("噪声聋", 2), new PneumocoPieChartData("其他", 0));
        SearchParam province = new SearchParam();
        province.setAreaId(771400000000L);
        province.setLevel((byte) 1);
        assertThat(zybService.getCfbNum(province)).isEqualTo(3);
        // CODE1 has 4 矽肺 and 1 苯中毒 patients, so 5.
        assertThat(zybService.countZybNum("7714CODE1")).isEqualTo(5);
    }

    @Test
    void refreshGroupsTheDiagnosesByEmployerYearAndDisease() {
        // patients gives every row the diagnosis date 2025-06-01, so both groups fall in 2025.
        patients("矽肺", 2, "7714CODE1");
        patients("噪声聋", 1, "7714CODE1");

        // The handler throws a checked exception while runJob takes a Runnable, hence the
        // wrapping; 200 is the context's handle code when the job did not mark a failure.
        assertThat(runJob(() -> {
            try {
                task.bxZybDiagnosisYearGroupTableRefresh();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        })).isEqualTo(200);

        // CONCAT joins year, disease and count, so 2025, 矽肺 and 2 give 2025矽肺2.
        assertThat(jdbc.queryForList("SELECT CONCAT(diagnosis_year, occupational_name, num) FROM bx_zyb_diagnosis_year_group"
                + " WHERE employers_credit_code = '7714CODE1' ORDER BY occupational_name", String.class))
                .containsExactlyInAnyOrder("2025矽肺2", "2025噪声聋1");
    }

    /**
     * the detail names the highest diagnosis and appraisal stage set; a patient without stage dates has none; the
     * ledger detail reads a second-source stage given in epoch milliseconds, and a patient without stage values gets
     * an empty detail from both sources
     */
    @Test
    void patientDetailNamesTheHighestStagesOrNone() {
        // 77149001 has both diagnosis stage dates but only the first appraisal date; 77149002 has
        // no stage dates.
        jdbc.update("INSERT INTO bx_zyb (id, occupational_name, cfb1date, cfb2date, appraisal_cf1_date, is_valid) VALUES"
                + " (77149001, '矽肺', '2024-01-01', '2025-01-01', '2025-03-01', 1), (77149002, '矽肺', NULL, NULL, NULL, 1)");

        assertThat(detail(77149001L)).extracting(BxZybDetailVo::getDiagnosisPeriod, BxZybDetailVo::getAppraisalPeriod)
                .containsExactly("二期", "一期");
        assertThat(detail(77149002L)).extracting(BxZybDetailVo::getDiagnosisPeriod, BxZybDetailVo::getAppraisalPeriod)
                .containsExactly(null, null);

        // The base setup does not clear bx_jd, so these two ids are deleted first to keep the
        // insert repeatable.
        jdbc.update("DELETE FROM bx_jd WHERE id IN (77149003, 77149004)");
        // cfb1 is stored as text; '86400000' milliseconds is one day after the epoch, which the
        // detail turns into a Date.
        jdbc.update("INSERT INTO bx_jd (id, cfb1, is_valid) VALUES (77149003, '86400000', 1), (77149004, NULL, 1)");
        assertThat(ledgerDetail(77149003L, 2).getCfb1date()).isEqualTo(new Date(86400000L));
        assertThat(ledgerDetail(77149004L, 2)).isNotNull().extracting(BxZybDetailVo::getCfb1date).isNull();
        // With source 1 the id refers to bx_zyb row 77149002, which has no stage dates, so a
        // detail still comes back but with a null date.
        assertThat(ledgerDetail(77149002L, 1)).isNotNull().extracting(BxZybDetailVo::getCfb1date).isNull();
    }

    private BxZybDetailVo ledgerDetail(Long id, Integer source) {
        FcythSearchParam param = new FcythSearchParam();
        param.setId(id);
        param.setDataSources(source);
        return zybService.getStatisticZybDetailsById(param);
    }

    private BxZybDetailVo detail(Long id) {
        FcythSearchParam param = new FcythSearchParam();
        param.setId(id);
        param.setDataSources(1);
        return zybService.getZybPatientDetailById(param);
    }

    private List<PneumocoPieChartData> pieChart(Long areaId) {
        SearchParam param = new SearchParam();
        param.setAreaId(areaId);
        return zybService.pneumoconiosisPieChartData(param);
    }

    /**
     * Each insert takes the largest 7714 id plus one, starting at 77140000001, so the rows stay
     * unique without a sequence and differ only in id.
     */
    private void patients(String disease, int count, String code) {
        for (int i = 0; i < count; i++) {
            jdbc.update("INSERT INTO bx_zyb (id, employers_credit_code, occupational_name, diagnosis_date, is_valid)"
                    + " SELECT IFNULL(MAX(id), 77140000000) + 1, ?, ?, '2025-06-01', 1 FROM bx_zyb WHERE id LIKE '7714%'", code, disease);
        }
    }
}
