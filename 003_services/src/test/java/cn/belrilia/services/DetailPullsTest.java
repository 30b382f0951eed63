/*
 * Runs ten pull jobs through one parameterized test and checks a controller's paging. Each case
 * names the task bean, its job method, the upstream app key, the target table and a column whose
 * stored value is compared, or null when only the IDs are checked. The job runs twice: first over
 * two rows, then over a newer version of the second row and a new third. The test then checks
 * where the last request window starts, that each source ID is stored once and that the newer
 * value won.
 */
package cn.belrilia.services;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.services.wanda.api.entity.SodBase;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.pulldata.controller.SodBaseController;

import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.test.util.AopTestUtils;

/**
 * The pulls that keep each kind's rows by their upstream ID (delete by sourceId, then insert): each job stores its
 * kind's rows under their ID, resumes from the newest day it holds and keeps a row pulled again once, newest version.
 */
class DetailPullsTest extends WandaPullTestBase {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    @Autowired
    ApplicationContext context;

    @Autowired
    SodBaseController sodBaseController;

    /**
     * Page size from configuration; the paging test queues exactly one row more than a page, so
     * the endpoint must read a second page.
     */
    @Value("${wanda.pageSize}")
    int pageSize;

    static Stream<Arguments> pulls() {
        return Stream.of(
                Arguments.of("HcCFactorsTask", "hcCFactorsListData", "BIZ_037_ZYWS_HC_C_FACTORS_ZZ", "wanda.wanda_hc_c_factors", null),
                Arguments.of("HcDiagsTask", "hcDiagsListData", "BIZ_037_ZYWS_HC_DIAGS_ZZ", "wanda.wanda_hc_diags", "hazard_code"),
                Arguments.of("HcFactorsTask", "hcFactorsListData", "BIZ_037_ZYWS_HC_FACTORS_ZZ", "wanda.wanda_hc_factors", "hazard_code"),
                Arguments.of("HcRItemsTask", "HcRItemsListData", "BIZ_037_ZYWS_HC_R_ITEMS_ZZ", "wanda.wanda_hc_r_items", "other_item_name"),
                Arguments.of("DecFactorsTask", "DecFactorsListData", "BIZ_037_ZYWS_DEC_FACTORS_ZZ", "wanda_dec_factors", "hazard_code"),
                Arguments.of("LearningTask", "LearningListData", "BIZ_037_ZYWS_LEARNING_ZJ", "wanda_learning", "course_titile"),
                Arguments.of("OdiBaseTask", "addOdiBaseListData", "BIZ_037_ZYWS_ODI_BASE_ZJ", "wanda_odi_base", "employer_name"),
                Arguments.of("SodBaseTask", "WarningListData", "BIZ_037_ZYWS_SOD_BASE_ZJ", "sod_base", "employer_name"),
                Arguments.of("ReportInfoTask", "syncData", "BIZ_037_ZYWS_REPORT_INFO_ZJ", "wanda_report_info", "entrust_org_name"),
                Arguments.of("ZywsOdcBaseTask", "zywsListData", "BIZ_037_ZYWS_ODC_BASE_ZJ", "wanda_zyws_odc_base", "employer_name"));
    }

    @ParameterizedTest(name = "{0}.{1}")
    @MethodSource("pulls")
    void pullKeepsEachUpstreamRowOnceByItsId(String task, String job, String appKey, String table, String column) throws Exception {
        LocalDateTime base = LocalDateTime.now().withNano(0).minusDays(10);
        // Clears this prefix and every row loaded in the last thirty days, so the newest load_time
        // in the table is this test's and sets where the second run resumes.
        jdbc.update("DELETE FROM " + table + " WHERE source_id LIKE '9172%' OR load_time >= ?", base.minusDays(20));
        // With no column to check, the value still goes under an EXTRA field, so each upstream row
        // carries one value.
        String key = column == null ? "EXTRA" : column.toUpperCase();
        WANDA.put(appKey, "9172001", base.format(TIME), key, "一");
        WANDA.put(appKey, "9172002", base.plusDays(1).format(TIME), key, "二");
        // Builds Spring's default bean name by lower-casing the first letter, e.g. HcCFactorsTask
        // gives hcCFactorsTask.
        Object bean = context.getBean(Character.toLowerCase(task.charAt(0)) + task.substring(1));
        // The method is looked up on the unwrapped target class, since an AOP proxy's class may
        // not declare it. It is invoked on the bean itself, so any advice still runs. Names such
        // as HcRItemsListData are used exactly as the task declares them.
        Method method = AopTestUtils.getUltimateTargetObject(bean).getClass().getMethod(job);
        method.invoke(bean);

        // A second version of 9172002 one hour later, and a new row a further day on.
        WANDA.put(appKey, "9172002", base.plusDays(1).plusHours(1).format(TIME), key, "二改");
        WANDA.put(appKey, "9172003", base.plusDays(2).format(TIME), key, "三");
        method.invoke(bean);

        // The last request of the second run must start at the day of 9172002, base plus one day
        // in yyyyMMdd form, because that is the newest day held after the first run.
        assertThat(WANDA.windows.get(appKey).get(WANDA.windows.get(appKey).size() - 1))
                .startsWith("{\"LOAD_TIME\":\"" + base.plusDays(1).format(DAY) + ",");
        // Three IDs and no repeats, so the re-pulled 9172002 replaced its earlier row.
        assertThat(jdbc.queryForList("SELECT source_id FROM " + table + " WHERE source_id LIKE '9172%' ORDER BY source_id", String.class))
                .containsExactly("9172001", "9172002", "9172003");
        if (column != null) {
            // The stored value is the second version's.
            assertThat(jdbc.queryForObject("SELECT " + column + " FROM " + table + " WHERE source_id = '9172002'", String.class))
                    .isEqualTo("二改");
        }
    }

    @Test
    void aPullEndpointReturnsTheRowsOfEveryPage() throws Exception {
        LocalDateTime base = LocalDateTime.now().withNano(0).minusDays(10);
        // The loop runs from 0 to pageSize inclusive, giving pageSize + 1 rows one second apart,
        // with IDs from 9172101 up to 9172101 + pageSize.
        for (int i = 0; i <= pageSize; i++) {
            WANDA.put("BIZ_037_ZYWS_SOD_BASE_ZJ", String.valueOf(9172101 + i), base.plusSeconds(i).format(TIME), "EMPLOYER_NAME", "甲");
        }

        // Called directly with an empty search model, so no filter narrows the rows.
        List<SodBase> rows = sodBaseController.WarningListData(new HealthCardSearchModel()).getResult();

        // Both pages are returned together: the first and last IDs are present and no row comes
        // twice.
        assertThat(rows).extracting(SodBase::getSourceId).hasSize(pageSize + 1)
                .contains("9172101", String.valueOf(9172101 + pageSize)).doesNotHaveDuplicates();
    }
}
