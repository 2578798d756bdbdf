package app.resid2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ChartStrings {
    public static final int trendMinLabel = R.string.chart_strings_trend_min_label;
    public static final int trendMaxLabel = R.string.chart_strings_trend_max_label;
}
