/*
 * Names the color resource ids for chart overlays: an average line, signal lines with upper and
 * lower bounds, high, low and mid dots and an extreme line, and the MACD bar with its DIF and DEA
 * lines. Each value is an int id, which becomes a color only through a Context's resources.
 */
package res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ChartColors {
    public static final int averageLine = R.color.chart_colors_average_line;
    public static final int signalUpperLine = R.color.chart_colors_signal_upper_line;
    public static final int signalLowerLine = R.color.chart_colors_signal_lower_line;
    public static final int signalHighDot = R.color.chart_colors_signal_high_dot;
    public static final int signalLowDot = R.color.chart_colors_signal_low_dot;
    public static final int signalMidDot = R.color.chart_colors_signal_mid_dot;
    public static final int signalLine = R.color.chart_colors_signal_line;
    public static final int signalExtremeLine = R.color.chart_colors_signal_extreme_line;
    public static final int macdBar = R.color.chart_colors_macd_bar;
    public static final int macdDif = R.color.chart_colors_macd_dif;
    public static final int macdDea = R.color.chart_colors_macd_dea;
}
