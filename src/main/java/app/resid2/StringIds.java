/*
 * Holds string resource ids from the generated R for chart legends and labels: value and average
 * legends, two series labels, four ma legends and first-to-third legends for score and macd, among
 * others; a caller loads the text through the app's resources.
 */
package app.resid2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class StringIds {
    public static final int legendValue = R.string.string_ids_legend_value;
    public static final int legendAverage = R.string.string_ids_legend_average;
    public static final int ddyAverage = R.string.string_ids_ddy_average;
    public static final int ddxAverage = R.string.string_ids_ddx_average;
    public static final int firstSeriesLabel = R.string.string_ids_first_series_label;
    public static final int secondSeriesLabel = R.string.string_ids_second_series_label;
    public static final int maFirstLegend = R.string.string_ids_ma_first_legend;
    public static final int maSecondLegend = R.string.string_ids_ma_second_legend;
    public static final int maThirdLegend = R.string.string_ids_ma_third_legend;
    public static final int maFourthLegend = R.string.string_ids_ma_fourth_legend;
    /**
     * StringRes also has a valueLabel, bound to string_res_value_label; the two read different
     * strings, so which class a caller imports decides the text shown.
     */
    public static final int valueLabel = R.string.string_ids_value_label;
    public static final int averageLabel = R.string.string_ids_average_label;
    /**
     * The score and macd legends line up by name with ColorIds' scoreFirstColor to macdThirdColor;
     * no code here joins each legend to its colour.
     */
    public static final int scoreFirstLegend = R.string.string_ids_score_first_legend;
    public static final int scoreSecondLegend = R.string.string_ids_score_second_legend;
    public static final int scoreThirdLegend = R.string.string_ids_score_third_legend;
    /**
     * The marker labels here start at fourth; markerFirstLabel and markerSecondLabel are in
     * StringRes, and neither class declares a third.
     */
    public static final int markerFourthLabel = R.string.string_ids_marker_fourth_label;
    public static final int markerFifthLabel = R.string.string_ids_marker_fifth_label;
    public static final int markerSixthLabel = R.string.string_ids_marker_sixth_label;
    public static final int macdFirstLegend = R.string.string_ids_macd_first_legend;
    public static final int macdSecondLegend = R.string.string_ids_macd_second_legend;
    public static final int macdThirdLegend = R.string.string_ids_macd_third_legend;
    public static final int deltaValueLegend = R.string.string_ids_delta_value_legend;
    public static final int deltaAverageLegend = R.string.string_ids_delta_average_legend;
    public static final int deltaStreakLegend = R.string.string_ids_delta_streak_legend;
}
