/*
 * Holds string resource ids from the generated R for indicator texts: value and average labels,
 * multi-line and combined labels, marker, diff, quad, ratio, bar, offset and index texts; a caller
 * loads each through the app's resources.
 */
package app.resid2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class StringRes {
    public static final int valueLabel = R.string.string_res_value_label;
    public static final int slowAverageLabel = R.string.string_res_slow_average_label;
    /**
     * The fast average has one label for rising and one for falling, against a single slow label;
     * ColorRes has trendRising and trendFalling, but nothing here pairs a label with a colour.
     */
    public static final int fastAverageRisingLabel = R.string.string_res_fast_average_rising_label;
    public static final int fastAverageFallingLabel = R.string.string_res_fast_average_falling_label;
    public static final int multiLineStartXLabel = R.string.string_res_multi_line_start_x_label;
    public static final int multiLineStartYLabel = R.string.string_res_multi_line_start_y_label;
    public static final int multiLineEndXLabel = R.string.string_res_multi_line_end_x_label;
    public static final int multiLineEndYLabel = R.string.string_res_multi_line_end_y_label;
    /**
     * Four combined labels (top, bottom, left, diff), each its own resource; ColorRes has four
     * combined colours too, matched to none of these by any code here.
     */
    public static final int combinedTopLabel = R.string.string_res_combined_top_label;
    public static final int combinedBottomLabel = R.string.string_res_combined_bottom_label;
    public static final int combinedLeftLabel = R.string.string_res_combined_left_label;
    public static final int combinedDiffLabel = R.string.string_res_combined_diff_label;
    public static final int markerFirstLabel = R.string.string_res_marker_first_label;
    public static final int markerSecondLabel = R.string.string_res_marker_second_label;
    /**
     * diffLabel and altDiffLabel, each with an average label, are four separate strings; this
     * class picks none of them, so a chart's choice lies with its caller.
     */
    public static final int diffLabel = R.string.string_res_diff_label;
    public static final int diffAverageLabel = R.string.string_res_diff_average_label;
    public static final int altDiffLabel = R.string.string_res_alt_diff_label;
    public static final int altDiffAverageLabel = R.string.string_res_alt_diff_average_label;
    public static final int quadFirstLabel = R.string.string_res_quad_first_label;
    public static final int quadSecondLabel = R.string.string_res_quad_second_label;
    public static final int quadThirdLabel = R.string.string_res_quad_third_label;
    public static final int quadFourthLabel = R.string.string_res_quad_fourth_label;
    /**
     * volumeValue and rsiValue read resources apart from barValue and indicatorValue below, so
     * each text can change on its own.
     */
    public static final int volumeValue = R.string.string_res_volume_value;
    public static final int rsiValue = R.string.string_res_rsi_value;
    public static final int ratioNumeratorLabel = R.string.string_res_ratio_numerator_label;
    public static final int ratioDenominatorLabel = R.string.string_res_ratio_denominator_label;
    public static final int barValue = R.string.string_res_bar_value;
    public static final int barAverage = R.string.string_res_bar_average;
    public static final int barStreak = R.string.string_res_bar_streak;
    public static final int indicatorValue = R.string.string_res_indicator_value;
    /**
     * Declared dy before dx, the reverse of ColorRes' offsetDxColor and offsetDyColor; only the
     * names tell them apart, so a swap would still compile.
     */
    public static final int offsetDyLabel = R.string.string_res_offset_dy_label;
    public static final int offsetDxLabel = R.string.string_res_offset_dx_label;
    /**
     * The three index strings are separate resources, so each can be reworded without affecting
     * the others.
     */
    public static final int indexSum = R.string.string_res_index_sum;
    public static final int indexSumSquares = R.string.string_res_index_sum_squares;
    public static final int indexPeak = R.string.string_res_index_peak;
}
