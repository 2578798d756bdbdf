package com.velrodor.base.util;

import format.NumberFormat2;

/**
 * Prices, changes, amounts and ratios of the market pages; the rules are those of
 * {@link NumberFormat2} ("--" for invalid values, half-up rounding, 万 / 亿 units, ratios as
 * fractions).
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    public static String toString(double value, int precise) {
        return NumberFormat2.format(value, precise);
    }

    /** withSign puts "+" before a value above zero, e.g. a change of 0.5 at 2 places: "+0.50". */
    public static String toString(double value, int precise, boolean withSign) {
        return NumberFormat2.formatSigned(value, precise, withSign);
    }

    public static String toStringWithUnit(double value) {
        return NumberFormat2.formatAmount(value);
    }

    /** A volume: whole numbers below 10000. */
    public static String toStringWithUnit(long value) {
        return NumberFormat2.formatVolume(value);
    }

    public static String toStringWithPercent(double fraction, boolean withSign) {
        return NumberFormat2.formatPercent(fraction, withSign);
    }
}
