package res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ChartStrings {
    public static final int averageLabel = R.string.chart_strings_average_label;
    public static final int signalLabel = R.string.chart_strings_signal_label;
}
