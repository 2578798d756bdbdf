package com.velrodor.sdk.user.internal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the end dates of user rights, which the account servants send as "yyyy-MM-dd".
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static Date parseDate(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("null date", 0);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text.trim());
    }
}
