package com.velrodor.base.util;

/**
 * Price and change texts of the market analysis holder; the same rules as {@link PriceFormatter}.
 */
public final class NumberFormatUtil {

    private NumberFormatUtil() {
    }

    public static String toString(double value, int precise) {
        return PriceFormatter.toString(value, precise);
    }

    public static String toString(double value, int precise, boolean withSign) {
        return PriceFormatter.toString(value, precise, withSign);
    }
}
