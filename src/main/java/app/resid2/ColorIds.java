/*
 * Groups color resource ids from the generated R by series: two series colours, then a first,
 * second and third colour each for score, marker and macd, plus one shared marker colour.
 */
package app.resid2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ColorIds {
    public static final int firstSeriesColor = R.color.color_ids_first_series_color;
    public static final int secondSeriesColor = R.color.color_ids_second_series_color;
    public static final int scoreFirstColor = R.color.color_ids_score_first_color;
    public static final int scoreSecondColor = R.color.color_ids_score_second_color;
    public static final int scoreThirdColor = R.color.color_ids_score_third_color;
    public static final int markerFirstColor = R.color.color_ids_marker_first_color;
    public static final int markerSecondColor = R.color.color_ids_marker_second_color;
    public static final int markerThirdColor = R.color.color_ids_marker_third_color;
    /**
     * A resource apart from the three marker colours above, so retinting markerFirstColor to
     * markerThirdColor leaves this one unchanged.
     */
    public static final int markerSharedColor = R.color.color_ids_marker_shared_color;
    public static final int macdFirstColor = R.color.color_ids_macd_first_color;
    public static final int macdSecondColor = R.color.color_ids_macd_second_color;
    public static final int macdThirdColor = R.color.color_ids_macd_third_color;
}
