package app.quote.util;

import java.util.List;

/**
 * Indicator math of the charts: moving averages, sums and extremes over the last n values of a
 * series, and the exponential and weighted smoothings that MACD, KDJ and RSI step with.
 */
public final class Indicators {

    private Indicators() {
    }

    /**
     * Exponential average: (2 * value + (period - 1) * previous) / (period + 1). A period below 1
     * gives the value itself.
     */
    public static double ema(double value, int period, double previous) {
        if (period < 1) return value;
        return (2.0 * value + (period - 1) * previous) / (period + 1);
    }

    /**
     * Weighted moving average SMA(value, n, m): (m * value + (n - m) * previous) / n. An n below 1
     * gives the value itself.
     */
    public static double ema(double value, int n, int m, double previous) {
        if (n < 1) return value;
        return (m * value + (n - m) * previous) / n;
    }

    public static double sma(double value, int n, int m, double previous) {
        return ema(value, n, m, previous);
    }

    public static double weightedSmooth(double value, int n, int m, double previous) {
        return ema(value, n, m, previous);
    }

    public static double smooth(double value, int period, double previous) {
        return ema(value, period, previous);
    }

    /**
     * Sum of the last n values (all of them when the list is shorter); 0 for an empty list or n
     * below 1.
     */
    public static double sumOf(List<Double> values, int n) {
        if (values == null || values.isEmpty() || n < 1) return 0;
        int size = values.size();
        double sum = 0;
        for (int i = Math.max(0, size - n); i < size; i++) {
            Double v = values.get(i);
            if (v != null) sum += v;
        }
        return sum;
    }

    public static double sumOfLast(List<Double> values, int n) {
        return sumOf(values, n);
    }

    /**
     * Mean of the last n values, divided by the number of values taken (n, or the list size when
     * the list is shorter); 0 for an empty list or n below 1.
     */
    public static double average(List<Double> values, int n) {
        if (values == null || values.isEmpty() || n < 1) return 0;
        return sumOf(values, n) / Math.min(n, values.size());
    }

    public static double movingAverage(List<Double> values, int n) {
        return average(values, n);
    }

    public static double rollingAverage(List<Double> values, int n) {
        return average(values, n);
    }

    public static double averageOfLast(List<Double> values, int n) {
        return average(values, n);
    }

    /**
     * Highest and lowest of the last n values as {high, low}; {0, 0} for an empty list.
     */
    public static double[] highLow(List<Double> values, int n) {
        double[] range = new double[2];
        if (values == null || values.isEmpty() || n < 1) return range;
        int size = values.size();
        double high = -Double.MAX_VALUE;
        double low = Double.MAX_VALUE;
        for (int i = Math.max(0, size - n); i < size; i++) {
            Double v = values.get(i);
            if (v == null) continue;
            high = Math.max(high, v);
            low = Math.min(low, v);
        }
        if (high < low) return range;
        range[0] = high;
        range[1] = low;
        return range;
    }

    public static double[] getRange(List<Double> values, int n) {
        return highLow(values, n);
    }
}
