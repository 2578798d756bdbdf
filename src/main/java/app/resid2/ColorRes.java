/*
 * Lists color resource ids from the generated R for chart indicators: markers, average and trend
 * lines, multi-line, combined, arrow, rsi, ratio and offset colours; each field is independent, so
 * callers reach every one by name and the order of declaration carries no meaning.
 */
package app.resid2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ColorRes {
    /**
     * Same names as in ChartColors but bound to color_res_ resources, so code importing this class
     * gets different colours from code importing that one.
     */
    public static final int markerSecondary = R.color.color_res_marker_secondary;
    public static final int markerPrimary = R.color.color_res_marker_primary;
    public static final int averageLine = R.color.color_res_average_line;
    public static final int trendRising = R.color.color_res_trend_rising;
    public static final int trendFalling = R.color.color_res_trend_falling;
    /**
     * StringRes has labels with matching names, multiLineStartXLabel through multiLineEndYLabel;
     * nothing here ties a colour to its label, so the code that draws them has to pair them.
     */
    public static final int multiLineStartXColor = R.color.color_res_multi_line_start_x_color;
    public static final int multiLineStartYColor = R.color.color_res_multi_line_start_y_color;
    public static final int multiLineEndXColor = R.color.color_res_multi_line_end_x_color;
    public static final int multiLineEndYColor = R.color.color_res_multi_line_end_y_color;
    public static final int multiLineMarkerColor = R.color.color_res_multi_line_marker_color;
    public static final int combinedLineColor = R.color.color_res_combined_line_color;
    public static final int combinedCircleColor = R.color.color_res_combined_circle_color;
    public static final int combinedUpColor = R.color.color_res_combined_up_color;
    public static final int combinedDownColor = R.color.color_res_combined_down_color;
    public static final int arrowUpColor = R.color.color_res_arrow_up_color;
    public static final int arrowDownColor = R.color.color_res_arrow_down_color;
    public static final int markerUpColor = R.color.color_res_marker_up_color;
    public static final int markerDownColor = R.color.color_res_marker_down_color;
    /**
     * The rsi levels are declared 100, 80, 50, 20, 0, 40, not in numeric order; callers reach each
     * by name, so the order affects nothing.
     */
    public static final int rsiLevel100 = R.color.color_res_rsi_level100;
    public static final int rsiLevel80 = R.color.color_res_rsi_level80;
    public static final int rsiLevel50 = R.color.color_res_rsi_level50;
    public static final int rsiLevel20 = R.color.color_res_rsi_level20;
    public static final int rsiLevel0 = R.color.color_res_rsi_level0;
    public static final int rsiLevel40 = R.color.color_res_rsi_level40;
    public static final int rsiLine = R.color.color_res_rsi_line;
    public static final int ratioDenominatorColor = R.color.color_res_ratio_denominator_color;
    /**
     * DrawableRes also has a field named marker, holding a drawable id; both are plain ints, so
     * the compiler cannot tell one from the other at a call site.
     */
    public static final int marker = R.color.color_res_marker;
    public static final int offsetDxColor = R.color.color_res_offset_dx_color;
    public static final int offsetDyColor = R.color.color_res_offset_dy_color;
}
