/*
 * Formats epoch milliseconds as times in the device's default time zone, using Locale.CHINA. A new
 * SimpleDateFormat is made on each call because that class is not thread-safe.
 */
package com.velrodor.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of refresh headers and live rooms.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** "09:30:15" */
    public static String formatWithHHmmss(long millis) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** "20240131093015" */
    public static String formatWithyyyyMMddHHmmss(long millis) {
        // Digits only, year first, so such strings sort in time order.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(millis));
    }
}
