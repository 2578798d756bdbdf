package com.velrodor.market.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The change-ratio text of the market rows: signed with two decimals, "--" before the first
 * trade or without a price.
 */
public class MarketValueUtilsTest {

    @Test
    public void ratioTextIsSignedOrDashed() {
        assertEquals("+1.23%", MarketValueUtils.getValidChangeRatio(1.234, 0.5));
        assertEquals("-0.50%", MarketValueUtils.getValidChangeRatio(-0.5, -0.02));
        assertEquals("0.00%", MarketValueUtils.getValidChangeRatio(0, 0.001));
        assertEquals("--", MarketValueUtils.getValidChangeRatio(0, 0));
        assertEquals("--", MarketValueUtils.getValidChangeRatio(Double.NaN, 1));
        assertEquals("--", MarketValueUtils.getValidChangeRatio(2.0, 0.1, 0));
        assertEquals("+2.00%", MarketValueUtils.getValidChangeRatio(2.0, 0.1, 5.1));
        assertEquals(MarketValueUtils.getValidChangeRatio(3, 1), MarketUtils.getValidChangeRatio(3, 1));
    }
}
