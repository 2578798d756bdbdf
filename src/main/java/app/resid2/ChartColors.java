/*
 * Maps chart colour names to color resource ids from the generated R; a caller turns each id into
 * an actual colour through the app's resources.
 */
package app.resid2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ChartColors {
    public static final int statusPrimary = R.color.chart_colors_status_primary;
    public static final int statusSecondary = R.color.chart_colors_status_secondary;
    /**
     * ColorRes has fields with the same names, markerPrimary and markerSecondary, bound to
     * color_res_ resources instead, so which class a caller imports decides which colour it gets.
     */
    public static final int markerPrimary = R.color.chart_colors_marker_primary;
    public static final int markerSecondary = R.color.chart_colors_marker_secondary;
    public static final int valueLabelText = R.color.chart_colors_value_label_text;
    public static final int valueLabelCircle = R.color.chart_colors_value_label_circle;
    /**
     * The lower-circle colours are resources of their own, apart from the circle pair above, so
     * changing one pair leaves the other as it is.
     */
    public static final int valueLabelLowerCircle = R.color.chart_colors_value_label_lower_circle;
    public static final int valueLabelCircleText = R.color.chart_colors_value_label_circle_text;
    public static final int valueLabelLowerCircleText = R.color.chart_colors_value_label_lower_circle_text;
    public static final int trendMinLine = R.color.chart_colors_trend_min_line;
    public static final int trendMaxLine = R.color.chart_colors_trend_max_line;
}
