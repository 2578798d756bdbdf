package com.velrodor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The legacy quote formats: amounts switch to 万/亿 (the trade screens' stay numbers), half-up rounding, K-line dates by period,
 * trading sessions that may run past midnight.
 */
public class DataUtilsTest {

    @Test
    public void amountsAndRounding() {
        assertEquals("123.46", DataUtils.rahToStr(123.455));
        assertEquals("1.23万", DataUtils.amount2Str(12345.0, 2));
        assertEquals("-2.50亿", DataUtils.amount2Str(-250000000.0, 2));
        assertEquals("0", DataUtils.formatVolStr2(0, 2));
        assertEquals("9.99", DataUtils.amount2Str4(9.999, 2));
        // the trade screens' amounts stay numbers (read back as such), fewer decimals past the length
        assertEquals("233100.00 -766910.0", DataUtils.amount2Str3(233100, 2, 9) + " " + DataUtils.amount2Str3(-766910, 2, 9));
        assertEquals(2.35, DataUtils.roundAndHalf(2.345, 2), 0);
        assertEquals("--", DataUtils.rahToStr(Double.NaN));
    }

    @Test
    public void datesAndSessions() {
        assertEquals("03-05 09:31", DataUtils.formatDate((short) 0, "20240305", 571));
        assertEquals("2024-03-05", DataUtils.formatDate((short) 4, "20240305", 0));
        assertEquals("2024-03-01", DataUtils.getSpecifiedDayAfter("2024-02-29"));
        assertEquals("13:05:09", DataUtils.tradetimetostr("130509"));
        assertEquals("09:05:00", DataUtils.tradetimetostr("90500"));
        assertTrue(DataUtils.checktime("09:00", "15:00", "2024-03-05 14:59"));
        assertFalse(DataUtils.checktime("09:00", "15:00", "2024-03-05 15:01"));
        // 21:00 to 02:30 of the next day lasts 330 minutes
        assertEquals(330, DataUtils.getArrayTimeNum(new String[] { "2015-01-01 21:00", "2015-01-02 02:30" }));
        assertEquals(240, DataUtils.getTimeNum(new String[][] { { "2015-01-01 09:30", "2015-01-01 11:30" },
                { "2015-01-01 13:00", "2015-01-01 15:00" } }));
        assertEquals(5, DataUtils.charToInt(DataUtils.intToChar(5)));
        assertEquals(12, DataUtils.charToInt(DataUtils.intToChar(12)));
    }
}
