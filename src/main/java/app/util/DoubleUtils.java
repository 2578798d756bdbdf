package app.util;

/**
 * Checks on quote values that arrive as doubles.
 */
public final class DoubleUtils {
    private static final double EPSILON = 1e-8;

    private DoubleUtils() {
    }

    /**
     * Whether the value is zero up to rounding noise (a missing value in the quote data).
     */
    public static boolean isAllZero(double value) {
        return Math.abs(value) < EPSILON;
    }
}
