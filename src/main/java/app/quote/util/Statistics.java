package app.quote.util;

import java.util.List;

/**
 * Mean and standard deviation over the last n values of a series, for the Bollinger bands.
 */
public final class Statistics {

    private Statistics() {
    }

    public static double average(List<Double> values, int n) {
        return Indicators.average(values, n);
    }

    /**
     * Population standard deviation of the last n values around mean; 0 for an empty list or n
     * below 1.
     */
    public static double standardDeviation(List<Double> values, double mean, int n) {
        if (values == null || values.isEmpty() || n < 1) return 0;
        int size = values.size();
        int from = Math.max(0, size - n);
        double sum = 0;
        for (int i = from; i < size; i++) {
            double d = values.get(i) - mean;
            sum += d * d;
        }
        return Math.sqrt(sum / (size - from));
    }
}
