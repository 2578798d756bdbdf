package format;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts in the device's time zone. The shared SimpleDateFormat fields are meant for
 * the main thread: they are not thread-safe.
 */
public final class DateFormats {

    /** "2024-01-31" */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** "20240131": the day keys the quote servers send. */
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat dayKeyFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    public static final SimpleDateFormat numericDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    public static final SimpleDateFormat expireDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateFormats() {
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** "01-31" */
    public static String formatDate(long millis) {
        return format("MM-dd", millis);
    }

    /** With withYear "2024-01-31", else as formatDate. */
    public static String formatDate(long millis, boolean withYear) {
        return withYear ? format("yyyy-MM-dd", millis) : formatDate(millis);
    }

    /** "09:30" */
    public static String formatTime(long millis) {
        return format("HH:mm", millis);
    }

    public static String formatTimeOfDay(long millis) {
        return format("HH:mm", millis);
    }

    /** "01-31 09:30" */
    public static String formatWithoutYear(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    /** "2024-01-31 09:30" */
    public static String formatWithYear(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** Start of a programme: "01-31 09:30". */
    public static String formatStartTime(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    /** End of a programme on its start day: "10:30". */
    public static String formatEndTime(long millis) {
        return format("HH:mm", millis);
    }

    /** Midnight that starts the date's day, in milliseconds. */
    public static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getStartOfDay(Date date) {
        return startOfDay(date);
    }

    /** Midnight that starts the day after the date. */
    public static long nextDayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfDay(date));
        c.add(Calendar.DATE, 1);
        return c.getTimeInMillis();
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    /** The start of the date's day; a time stored earlier than it lies on a day before. */
    public static long toTimestamp(Date date) {
        return startOfDay(date);
    }

    /** The day days before date as the number yyyyMMdd, e.g. 20230127. */
    public static long getStartDate(Date date, int days) {
        return dayNumber(date, -days);
    }

    /** The day days after date as the number yyyyMMdd. */
    public static long getEndDate(Date date, int days) {
        return dayNumber(date, days);
    }

    private static long dayNumber(Date date, int offsetDays) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, offsetDays);
        return c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100L + c.get(Calendar.DAY_OF_MONTH);
    }
}
