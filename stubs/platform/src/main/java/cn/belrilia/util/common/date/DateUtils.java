// Stand-in for the maker's utility library (cn.belrilia.util.common), which no registry serves.
package cn.belrilia.util.common.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Formatting and parsing of dates, between java.time and java.util.Date.
 */
public class DateUtils {

    private DateUtils() {
    }

    public static String formatDate(LocalDateTime dateTime, String pattern) {
        return dateTime == null ? null : dateTime.format(DateTimeFormatter.ofPattern(pattern));
    }

    /** the date in the system time zone; null stays null */
    public static LocalDateTime getFromDate(Date date) {
        return date == null ? null : LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
    }

    /** the day of a year, a month (1-12) and a day of the month */
    public static LocalDate getDate(int year, int month, int day) {
        return LocalDate.of(year, month, day);
    }

    /** the text read with the pattern; ParseException when it does not match */
    public static Date parseDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }

    public static LocalDateTime parseDateTime(String text, String pattern) {
        return LocalDateTime.parse(text, DateTimeFormatter.ofPattern(pattern));
    }
}
