package com.velrodor.advisor.portf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Portfolio record formatting: matched prices lose only the zeros of their fraction, record
 * dates shorten to month/day, and only A-share codes count as stocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PortfUtilsTest {

    @Test
    public void matchedPriceKeepsItsIntegerDigits() {
        assertEquals("12.5", PortfUtils.trimStrZeroEnd("12.500"));
        assertEquals("10", PortfUtils.trimStrZeroEnd("10.00"));
        assertEquals("100", PortfUtils.trimStrZeroEnd("100"));
        assertEquals("", PortfUtils.trimStrZeroEnd(null));
    }

    @Test
    public void recordDatesAndCodes() {
        assertEquals("12/06", PortfUtils.dateExtractFromStr("2016-12-06 09:30:00"));
        assertEquals("20161206", PortfUtils.dateExtractFromStr2("2016-12-06 09:30:00"));
        assertTrue(PortfUtils.idStockCode("600519"));
        assertTrue(PortfUtils.idStockCode("300750"));
        assertFalse(PortfUtils.idStockCode("510300"));
    }
}
