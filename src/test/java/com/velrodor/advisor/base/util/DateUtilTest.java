package com.velrodor.advisor.base.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Times of live posts and chat messages: today's show the clock time only, yesterday's are
 * prefixed "昨天", older ones outside this week show month-day and time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilTest {

    private static String daysAgo(int days, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()) + " " + time;
    }

    @Test
    public void postTimesReadRelativeToToday() {
        assertEquals("09:30", DateUtil.TransDate(daysAgo(0, "09:30:15")));
        assertEquals("昨天 10:05", DateUtil.TransDate(daysAgo(1, "10:05:00")));
        String old = daysAgo(30, "10:05:00");
        assertEquals(old.substring(5, 10) + " 10:05", DateUtil.TransDate(old));
        assertEquals("", DateUtil.TransDate(null));
    }
}
