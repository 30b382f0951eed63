// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.sys.utils;

import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * Working-day helpers.
 */
public class HolidayUtils {

    /** whether the date is a working day (Monday to Friday) */
    public static Boolean isWeekday(LocalDate date) {
        DayOfWeek day = date.getDayOfWeek();
        return day != DayOfWeek.SATURDAY && day != DayOfWeek.SUNDAY;
    }
}
