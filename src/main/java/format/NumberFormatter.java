package format;

/**
 * Short formatters of the north-bound fund and news views; the rules are those of
 * {@link NumberFormat2}.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    public static String format(double value, int precise) {
        return NumberFormat2.format(value, precise);
    }

    public static String formatNumber(double value, int precise) {
        return NumberFormat2.format(value, precise);
    }

    /** fraction as a percentage with precise decimals, e.g. (0.015, 2, true) gives "+1.50%". */
    public static String formatPercent(double fraction, int precise, boolean withSign) {
        return NumberFormat2.formatRate(fraction, precise, withSign);
    }

    public static String formatRate(double fraction, boolean withSign) {
        return NumberFormat2.formatRate(fraction, 2, withSign);
    }
}
