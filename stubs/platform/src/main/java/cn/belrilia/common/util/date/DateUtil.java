// Stand-in for the maker's utility library (cn.belrilia.common.util), which no registry serves.
package cn.belrilia.common.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;

/**
 * Formatting, parsing and arithmetic on dates, for java.time and java.util.Date values.
 * A text that does not match its pattern raises IllegalArgumentException (or DateTimeParseException).
 */
public class DateUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /** yyyy-MM-dd */
    public static String formatDate(LocalDateTime dateTime) {
        return formatDate(dateTime, DATE_PATTERN);
    }

    public static String formatDate(LocalDateTime dateTime, String pattern) {
        return dateTime == null ? null : dateTime.format(DateTimeFormatter.ofPattern(pattern));
    }

    /** the date in the system time zone; null stays null */
    public static LocalDateTime getFromDate(Date date) {
        return date == null ? null : LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
    }

    public static LocalDateTime parseDateTime(String text, String pattern) {
        return LocalDateTime.parse(text, DateTimeFormatter.ofPattern(pattern));
    }

    public static LocalDateTime getLocalDateTime(int year, int month, int day, int hour, int minute, int second) {
        return LocalDateTime.of(year, month, day, hour, minute, second);
    }

    /** whole minutes from the second time to the first: positive when the first is later */
    public static long caculateMinutes(LocalDateTime first, LocalDateTime second) {
        return Duration.between(second, first).toMinutes();
    }

    /** the text read with the pattern */
    public static Date getDate(String text, String pattern) {
        return parseDate(text, pattern);
    }

    /** the text read with the pattern */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date of pattern " + pattern + ": " + text, e);
        }
    }

    /** the date so many days later (earlier when negative) */
    public static Date getNextDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** yyyy-MM-dd HH:mm:ss of a time in milliseconds */
    public static String getDateStringByMil(long millis) {
        return new SimpleDateFormat(DATE_TIME_PATTERN).format(new Date(millis));
    }

    /** yyyy-MM-dd of a year, a month (1-12) and a day */
    public static String getDateString(int year, int month, int day) {
        return LocalDate.of(year, month, day).format(DateTimeFormatter.ofPattern(DATE_PATTERN));
    }

    /** this year */
    public static int getYear() {
        return LocalDate.now().getYear();
    }

    /** this month, 1-12 */
    public static int getMonth() {
        return LocalDate.now().getMonthValue();
    }

    /** today's day of the month */
    public static int getDay() {
        return LocalDate.now().getDayOfMonth();
    }
}
