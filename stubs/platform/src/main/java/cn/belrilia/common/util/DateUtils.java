// Stand-in for the maker's utility library (cn.belrilia.common.util), which no registry serves.
package cn.belrilia.common.util;

import cn.hutool.core.date.DateUtil;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

/**
 * Formatting, parsing and arithmetic on java.util.Date.
 */
public class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    public static String format(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** yyyy-MM-dd */
    public static String getDate(Date date) {
        return format(date, DATE_PATTERN);
    }

    /** yyyy-MM-dd */
    public static String formatDate(Date date) {
        return format(date, DATE_PATTERN);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(Date date) {
        return format(date, DATE_TIME_PATTERN);
    }

    /**
     * Parses a date in any of the usual forms (yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyyMMdd, ISO, ...) or a number
     * of milliseconds (13 digits: a longer number, such as a row id, is no date); null when the value is empty or no date.
     */
    public static Date parseDate(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date date) {
            return date;
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        if (text.matches("\\d{13}")) {
            return new Date(Long.parseLong(text));
        }
        try {
            return DateUtil.parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Date StringToDate(String value) {
        return parseDate(value);
    }

    public static boolean isDate(String value) {
        return parseDate(value) != null;
    }

    public static Date addDay(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addWeeks(Date date, int weeks) {
        return add(date, Calendar.WEEK_OF_YEAR, weeks);
    }

    public static Date addMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public static Date addYear(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /** negative, zero or positive as the first date is before, equal to or after the second */
    public static int compareDate(Date first, Date second) {
        return first.compareTo(second);
    }

    public static Date localDateTimeToDate(LocalDateTime dateTime) {
        return dateTime == null ? null : Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    /** the latest of the dates that are not null, or null */
    public static Date getMaxDate(Date... dates) {
        Date max = null;
        for (Date date : dates) {
            if (date != null && (max == null || date.after(max))) {
                max = date;
            }
        }
        return max;
    }

    public static int getThisYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** the year of a date given as text, or null */
    public static String getYear(String value) {
        Date date = parseDate(value);
        return date == null ? null : format(date, "yyyy");
    }

    /** the year of the date, as text */
    public static String getYear(Date date) {
        return format(date, "yyyy");
    }

    /** the start (00:00:00.000) of the day of the date */
    public static Date getStartTime(Date date) {
        return DateUtil.beginOfDay(date);
    }
}
