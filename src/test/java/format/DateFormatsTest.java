/*
 * Pins DateFormats' day boundaries, yyyyMMdd day keys and display texts against local times that
 * the at helper builds in the default time zone. The cases cross a leap-year month end, a year and
 * midnight.
 */
package format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * Day boundaries and day keys of the calendars, ads and news lists.
 */
public class DateFormatsTest {

    /**
     * at takes a one-based month and subtracts one because Calendar months count from zero.
     * clear() zeroes the seconds and milliseconds so the results compare exactly with the returned
     * millisecond values.
     */
    private static Date at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTime();
    }

    @Test
    public void dayKeysCrossMonthsAndLeapDays() {
        Date march1 = at(2024, 3, 1, 10, 0);
        // One day before 2024-03-01 is 2024-02-29, since 2024 is a leap year. 365 days after it is
        // 2025-03-01, because no February 29 falls in that span.
        assertEquals(20240229L, DateFormats.getStartDate(march1, 1));
        assertEquals(20250301L, DateFormats.getEndDate(march1, 365));
        assertEquals(at(2024, 3, 2, 0, 0).getTime(), DateFormats.nextDayStart(march1));
        assertEquals(at(2024, 3, 1, 0, 0).getTime(), DateFormats.startOfDay(march1));
    }

    @Test
    public void sameDayEndsAtMidnight() {
        assertTrue(DateFormats.isSameDay(at(2024, 3, 1, 0, 0).getTime(), at(2024, 3, 1, 23, 59).getTime()));
        // 23:59 and the next 00:00 count as different days. The same date a year apart also
        // differs, so the year takes part in the comparison.
        assertFalse(DateFormats.isSameDay(at(2024, 3, 1, 23, 59).getTime(), at(2024, 3, 2, 0, 0).getTime()));
        assertFalse(DateFormats.isSameDay(at(2023, 3, 1, 10, 0).getTime(), at(2024, 3, 1, 10, 0).getTime()));
    }

    @Test
    public void textsOfTimesAndDates() {
        long t = at(2024, 1, 31, 9, 5).getTime();
        // Hours, minutes, months and days are all zero-padded to two digits.
        assertEquals("09:05", DateFormats.formatTime(t));
        assertEquals("01-31", DateFormats.formatDate(t));
        assertEquals("2024-01-31", DateFormats.formatDate(t, true));
        assertEquals("01-31 09:05", DateFormats.formatWithoutYear(t));
        assertEquals("2024-01-31 09:05", DateFormats.formatWithYear(t));
    }
}
