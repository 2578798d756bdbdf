/*
 * Fixes the texts NumberFormat2 makes for quote screens. Values round half up to the given number
 * of decimals, and NaN or an infinity shows "--". A plus sign appears only on values that round
 * above zero. Ratios are multiplied by 100 and take a percent sign, and large volumes and amounts
 * switch to 万, 亿 and 万亿 units. It also checks encode as the hex MD5 of a text.
 */
package format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The texts of prices, changes, ratios, volumes and amounts on the quote screens.
 */
public class NumberFormat2Test {

    @Test
    public void priceKeepsTheStocksPrecisionAndRoundsHalfUp() {
        // The double nearest 2.675 lies slightly below it, so plain binary rounding would give
        // 2.67. Expecting 2.68 pins half-up rounding on the decimal value.
        assertEquals("2.68", NumberFormat2.format(2.675, 2));
        assertEquals("10.010", NumberFormat2.formatPrice(10.0095, 3));
        assertEquals("12", NumberFormat2.formatPrice(11.5, 0));
        // A negative precision behaves like zero decimals: 11.5 rounds half up to 12.
        assertEquals("12", NumberFormat2.format(11.5, -1));
        assertEquals("--", NumberFormat2.format(Double.NaN, 2));
        assertEquals("--", NumberFormat2.formatPrice(Double.POSITIVE_INFINITY, 2));
    }

    @Test
    public void changeGetsAPlusOnlyWhenItRoundsAboveZero() {
        assertEquals("+0.50", NumberFormat2.formatSigned(0.5, 2, true));
        assertEquals("-0.50", NumberFormat2.formatChange(-0.5, 2, true));
        // 0.001 at two decimals rounds to 0.00 and gets no plus sign. -0.001 loses its minus sign
        // in the same way.
        assertEquals("0.00", NumberFormat2.formatSigned(0.001, 2, true));
        assertEquals("0.00", NumberFormat2.formatSigned(-0.001, 2, true));
        assertEquals("0.50", NumberFormat2.formatSigned(0.5, 2, false));
        assertEquals("--", NumberFormat2.formatSigned(Double.NaN, 2, true));
    }

    @Test
    public void ratiosAreFractionsShownAsPercent() {
        assertEquals("+1.23%", NumberFormat2.formatPercent(0.0123, true));
        assertEquals("-1.23%", NumberFormat2.formatChange(-0.0123, true));
        assertEquals("1.23%", NumberFormat2.formatPercent(0.0123));
        assertEquals("+10.00%", NumberFormat2.formatRate(0.1, 2, true));
        assertEquals("--", NumberFormat2.formatPercent(Double.NaN, true));
        // MarketDisplayUtils.formatChangePercent relies on a tiny change showing unsigned zero
        assertEquals("0.00%", NumberFormat2.formatPercent(0.00001, true));
    }

    @Test
    public void volumesAndAmountsTakeWanAndYiUnits() {
        assertEquals("9999", NumberFormat2.formatVolume(9999));
        // Units start at 10000: 9999 stays a plain integer and 10000 becomes 1.00万. 123456 is
        // 12.3456万, which rounds to 12.35万.
        assertEquals("1.00万", NumberFormat2.formatVolume(10000));
        assertEquals("12.35万", NumberFormat2.formatWithUnit(123456));
        // 987654321 / 1e8 = 9.8765, shown as 9.88亿. 1.5e12 / 1e12 gives 1.50万亿. 1234.5 is below 万
        // and keeps two decimals.
        assertEquals("9.88亿", NumberFormat2.formatAmount(987654321.0));
        assertEquals("-1.20亿", NumberFormat2.formatMoney(-120000000));
        assertEquals("1.50万亿", NumberFormat2.formatAmount(1.5e12));
        assertEquals("1234.50", NumberFormat2.formatAmount(1234.5));
        assertEquals("3.00万", NumberFormat2.formatUnit(30000, true));
        assertEquals("30000.00", NumberFormat2.formatUnit(30000, false));
        assertEquals("9999", NumberFormat2.formatCount(9999));
        // formatCount keeps one decimal: 12345 is 1.2345万, shown as 1.2万.
        assertEquals("1.2万", NumberFormat2.formatCount(12345));
    }

    @Test
    public void encodeIsTheMd5OfTheText() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", NumberFormat2.encode("abc"));
        // A null text encodes to an empty string rather than to a digest.
        assertEquals("", NumberFormat2.encode(null));
    }
}
