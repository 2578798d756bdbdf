/*
 * Formats epoch milliseconds as a local date and time.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time of a note.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** "2024-01-31 09:30" */
    public static String formatTime(long millis) {
        // A new formatter is made for each call, as SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
