/*
 * Turns a millisecond timestamp into a short relative label, checking from the most recent case
 * outward. The cases are just now, minutes ago, clock time today, yesterday, a weekday name within
 * the current week, and a full date otherwise. Day and week boundaries come from Calendar in the
 * default time zone, and dates are printed by shared SimpleDateFormat instances.
 */
package app.common;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import messaging.NoticeStrings;

public class TimeFormatter {
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Midnight at the start of the given day, in milliseconds.
     */
    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    private static String weekdayName(Context context, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbers days from 1 for Sunday to 7 for Saturday.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        if (weekday == 2) {
            return context.getString(NoticeStrings.monday);
        }

        if (weekday == 3) {
            return context.getString(NoticeStrings.tuesday);
        }

        if (weekday == 4) {
            return context.getString(NoticeStrings.wednesday);
        }

        if (weekday == 5) {
            return context.getString(NoticeStrings.thursday);
        }

        if (weekday == 6) {
            return context.getString(NoticeStrings.friday);
        }

        if (weekday == 7) {
            return context.getString(NoticeStrings.saturday);
        }

        if (weekday == 1) {
            return context.getString(NoticeStrings.sunday);
        }
        return "";
    }

    private static long startOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // Moves to the Monday of the calendar's week containing date. For a Sunday in a week that
        // starts on Sunday, that Monday is the next day, so seven days are taken off to reach the
        // Monday before.
        calendar.set(Calendar.DAY_OF_WEEK, 2);
        if (weekday == 1) {
            return calendar.getTime().getTime() - 7 * 24 * 60 * 60 * 1000L;
        }
        return calendar.getTime().getTime();
    }

    public static String formatRelativeTime(Context context, long time) {
        // Non-positive times give a fixed English text rather than a resource string.
        if (time <= 0) return "invalid time";

        Date currentDate = new Date(time);
        Date currentTime = new Date();
        long currentTimeMillis = currentTime.getTime();
        // Times in the future count as just now.
        if (currentTimeMillis < time) {
            return context.getString(NoticeStrings.justNow);
        }

        // 计算时间差
        long differenceMillis = currentTimeMillis - time;
        if (differenceMillis < 60 * 1000) {
            return context.getString(NoticeStrings.justNow);
        }

        // 如果时间在一小时内
        if (differenceMillis < 60 * 60 * 1000) {
            String minutesAgo = context.getString(NoticeStrings.minutesAgo);
            // Minutes are floored: 150000 ms gives 2 followed by the minutesAgo string.
            return differenceMillis / (60 * 1000) + minutesAgo;
        }

        // 如果时间在当天
        if (time > startOfDay(currentTime)) {
            return timeFormat.format(currentDate);
        }

        // 如果时间昨天
        if (time > startOfDay(currentTime) - 24 * 60 * 60 * 1000) {
            return context.getString(NoticeStrings.yesterday);
        }

        // 本周
        if (time > startOfWeek(currentTime)) {
            // currentDate is the given time, so the weekday shown is that time's own weekday.
            return weekdayName(context, currentDate);
        }

        return dateFormat.format(currentDate);
    }
}
