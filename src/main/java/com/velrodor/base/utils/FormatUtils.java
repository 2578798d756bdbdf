/*
 * Turns numbers into display text by passing each call, with its arguments unchanged, to the
 * PriceFormatter method of the same name and returning that text, so NumberUtil gives identical
 * output for identical input.
 */
package com.velrodor.base.utils;

import com.velrodor.base.util.PriceFormatter;

/**
 * Number texts of the fund-flow lists; the same rules as {@link PriceFormatter}.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    public static String toString(double value, int precise) {
        return PriceFormatter.toString(value, precise);
    }

    public static String toString(double value, int precise, boolean withSign) {
        return PriceFormatter.toString(value, precise, withSign);
    }

    public static String toStringWithUnit(double value) {
        return PriceFormatter.toStringWithUnit(value);
    }

    /**
     * Java picks this overload whenever the argument is integral, for example toStringWithUnit(5),
     * because an int widens to long; toStringWithUnit(5.0) goes to the double overload.
     */
    public static String toStringWithUnit(long value) {
        return PriceFormatter.toStringWithUnit(value);
    }

    public static String toStringWithPercent(double fraction, boolean withSign) {
        return PriceFormatter.toStringWithPercent(fraction, withSign);
    }
}
