/*
 * Checks HcItemsTask's day windows against the clock the test runs at. A stored row loaded three
 * days ago sets the resume point and one upstream row lies early the next day. The expected
 * windows are then built a day at a time, and the assertions branch on whether the run happened
 * before the cut-off.
 */
package cn.belrilia.services;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.services.wanda.task.pullTask.HcItemsTask;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * HcItemsTask pulls the health card items in windows of one day, from the newest day held up to now, and only while
 * the day is before 04:00; after that a run asks for nothing.
 */
class HcItemsWindowTest extends WandaPullTestBase {

    static final String ITEMS = "BIZ_037_ZYWS_HC_ITEMS_ZZ";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    @Autowired
    HcItemsTask hcItemsTask;

    @Test
    void itemsArePulledDayByDayOnlyBeforeFourOClock() throws Exception {
        LocalDateTime newest = LocalDateTime.now().withNano(0).minusDays(3);
        jdbc.update("DELETE FROM wanda.wanda_hc_items WHERE source_id LIKE '9175%' OR load_time >= ?", newest.minusDays(20));
        // After the cleanup, this row is the newest load time in the table and so sets the first
        // window's day.
        jdbc.update("INSERT INTO wanda.wanda_hc_items (id, source_id, load_time, is_valid) VALUES (9175001, '9175001', ?, 1)", newest);
        WANDA.put(ITEMS, "9175002", newest.plusDays(1).withHour(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));

        // Read before the run, so the branch below follows the time the task started.
        boolean early = LocalTime.now().isBefore(LocalTime.of(3, 59));
        hcItemsTask.hcItemsListData();

        if (!early) {
            // No window recorded under ITEMS means the run sent no request at all.
            assertThat(WANDA.windows.get(ITEMS)).isNull();
            return;
        }
        List<String> expected = new ArrayList<>();
        // Starts at the newest row's date and adds a window of that date and the next, while the
        // next date at the newest row's time of day is still before now. Each window is one day
        // wide, from consecutive dates in yyyyMMdd form.
        for (LocalDate day = newest.toLocalDate(); day.plusDays(1).atTime(newest.toLocalTime()).isBefore(LocalDateTime.now()); day = day.plusDays(1)) {
            expected.add("{\"LOAD_TIME\":\"" + day.format(DAY) + "," + day.plusDays(1).format(DAY) + "\"}");
        }
        // distinct drops repeated requests for the same window, so only the order and set of days
        // are compared.
        assertThat(WANDA.windows.get(ITEMS).stream().distinct()).containsExactlyElementsOf(expected);
        // The stored row stays and the pulled row joins it.
        assertThat(jdbc.queryForList("SELECT source_id FROM wanda.wanda_hc_items WHERE source_id LIKE '9175%' ORDER BY source_id", String.class))
                .containsExactly("9175001", "9175002");
    }
}
