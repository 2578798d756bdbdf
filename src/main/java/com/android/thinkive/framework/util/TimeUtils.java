package com.android.thinkive.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time stamps of the framework's caches. */
public class TimeUtils {

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getNowString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
