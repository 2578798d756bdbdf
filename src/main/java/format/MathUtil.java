package format;

import java.math.BigDecimal;

/**
 * Comparisons of quote values. Prices and ratios arrive as doubles that went through float
 * fields and unit conversions, so two values closer than {@link #EPSILON} count as equal.
 */
public final class MathUtil {

    /** Values closer than this are equal; far below the smallest price step of 0.001. */
    public static final double EPSILON = 1e-6;

    private MathUtil() {
    }

    /**
     * -1, 0 or 1; values within EPSILON of each other give 0. A NaN on either side compares as
     * equal, so it never takes a rise or fall colour.
     */
    public static int compare(double a, double b) {
        double diff = a - b;
        if (Double.isNaN(diff) || Math.abs(diff) < EPSILON) {
            return 0;
        }
        return diff > 0 ? 1 : -1;
    }

    /**
     * -1, 0 or 1 for the two values as shown with precise decimals: (1.004, 1.001, 2) gives 0.
     */
    public static int compare(double a, double b, int precise) {
        double scale = Math.pow(10, Math.max(precise, 0));
        return compare(Math.round(a * scale) / scale, Math.round(b * scale) / scale);
    }

    public static int compareDouble(double a, double b) {
        return compare(a, b);
    }

    public static int compareDoubles(double a, double b) {
        return compare(a, b);
    }

    public static int compareDecimal(double a, double b) {
        return compare(a, b);
    }

    public static int compareInt(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compareInteger(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compareLong(long a, long b) {
        return Long.compare(a, b);
    }

    public static int compareLongs(long a, long b) {
        return Long.compare(a, b);
    }

    public static boolean isEqual(double a, double b) {
        return compare(a, b) == 0;
    }

    public static boolean isEqual(double a, double b, int precise) {
        return equalsWithPrecision(a, b, precise);
    }

    public static boolean nearlyEqual(double a, double b) {
        return compare(a, b) == 0;
    }

    public static boolean nearlyEquals(double a, double b) {
        return compare(a, b) == 0;
    }

    /**
     * Equal when both values show the same text at precise decimals, e.g. 10.004 and 10.001 at
     * precision 2.
     */
    public static boolean equalsWithPrecision(double a, double b, int precise) {
        if (isInvalid(a) || isInvalid(b)) {
            return isInvalid(a) && isInvalid(b);
        }
        return round(a, precise) == round(b, precise);
    }

    /** Equal when the values lie at most tolerance apart; 0 asks for exact equality. */
    public static boolean equalsWithin(float a, float b, int tolerance) {
        return Math.abs(a - b) <= tolerance;
    }

    public static boolean isZero(double value) {
        return Math.abs(value) < EPSILON;
    }

    /** True for NaN and the infinities, which come from missing fields and divisions by zero. */
    public static boolean isInvalid(double value) {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    /** Like isInvalid, and also true for zero: a zero price means no trade yet. */
    public static boolean isInvalidValue(double value) {
        return isInvalid(value) || isZero(value);
    }

    public static boolean isAllZero(double... values) {
        for (double value : values) {
            if (!isZero(value)) {
                return false;
            }
        }
        return true;
    }

    public static double max(double first, double... others) {
        double result = first;
        for (double value : others) {
            result = Math.max(result, value);
        }
        return result;
    }

    public static double min(double first, double... others) {
        double result = first;
        for (double value : others) {
            result = Math.min(result, value);
        }
        return result;
    }

    public static double maxOf(double first, double... others) {
        return max(first, others);
    }

    public static double minOf(double first, double... others) {
        return min(first, others);
    }

    public static long sum(long... values) {
        long total = 0;
        for (long value : values) {
            total += value;
        }
        return total;
    }

    /** Decimal sum, so 0.1 + 0.2 gives 0.3 and a price plus its tick keeps its digits. */
    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    static double round(double value, int precise) {
        return BigDecimal.valueOf(value).setScale(Math.max(precise, 0), BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
