/*
 * Checks FormatUtil's labels: plain bytes below 1024, then KB, MB and GB with two decimals, and
 * percentages of long byte counts, with 0% when the total is zero.
 */
package com.android.thinkive.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The download dialog's sizes and percentage (FormatUtil.getAppSize / getPercent). */
public class FormatUtilSizeTest {

    @Test
    public void sizesChangeUnitAtEach1024() {
        assertEquals("1023B", FormatUtil.getAppSize(1023));
        assertEquals("1.00KB", FormatUtil.getAppSize(1024));
        assertEquals("1.50MB", FormatUtil.getAppSize(1024 * 1024 * 3 / 2));
        // The 2L keeps the product in long; in int arithmetic 2 GB would overflow.
        assertEquals("2.00GB", FormatUtil.getAppSize(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void percentOfLargeFilesAndOfAnUnknownTotal() {
        assertEquals("50%", FormatUtil.getPercent(3L * 1024 * 1024 * 1024, 6L * 1024 * 1024 * 1024));
        assertEquals("0%", FormatUtil.getPercent(10, 0));
    }
}
