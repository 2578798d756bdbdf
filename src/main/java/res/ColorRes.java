/*
 * Names the color resource ids for indicator drawings: three indicator lines, positive and
 * negative curve and difference colors, a point, a range, lower and upper bound lines, two
 * markers, and five rising and falling pairs. The values are ids, not colors, and a caller must
 * resolve them through resources.
 */
package res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ColorRes {
    public static final int indicatorLine1 = R.color.color_res_indicator_line1;
    public static final int indicatorLine2 = R.color.color_res_indicator_line2;
    public static final int indicatorLine3 = R.color.color_res_indicator_line3;
    /**
     * curvePositive and curveNegative are distinct resources from indicatorPositiveDiff and
     * indicatorNegativeDiff below, so changing one sign set leaves the other as it is.
     */
    public static final int curvePositive = R.color.color_res_curve_positive;
    public static final int curveNegative = R.color.color_res_curve_negative;
    public static final int indicatorPoint = R.color.color_res_indicator_point;
    public static final int indicatorRange = R.color.color_res_indicator_range;
    public static final int indicatorLowerLine = R.color.color_res_indicator_lower_line;
    public static final int indicatorUpperLine = R.color.color_res_indicator_upper_line;
    public static final int indicatorPositiveDiff = R.color.color_res_indicator_positive_diff;
    public static final int indicatorNegativeDiff = R.color.color_res_indicator_negative_diff;
    public static final int indicatorFirstMarker = R.color.color_res_indicator_first_marker;
    public static final int indicatorSecondMarker = R.color.color_res_indicator_second_marker;
    /**
     * Rising and falling come in five numbered pairs, from 1 to 5. Code that picks a pair by level
     * has an id only for levels 1 to 5, and a sixth level has none here.
     */
    public static final int indicatorRising1 = R.color.color_res_indicator_rising1;
    public static final int indicatorFalling1 = R.color.color_res_indicator_falling1;
    public static final int indicatorRising2 = R.color.color_res_indicator_rising2;
    public static final int indicatorFalling2 = R.color.color_res_indicator_falling2;
    public static final int indicatorRising3 = R.color.color_res_indicator_rising3;
    public static final int indicatorFalling3 = R.color.color_res_indicator_falling3;
    public static final int indicatorRising4 = R.color.color_res_indicator_rising4;
    public static final int indicatorFalling4 = R.color.color_res_indicator_falling4;
    public static final int indicatorRising5 = R.color.color_res_indicator_rising5;
    public static final int indicatorFalling5 = R.color.color_res_indicator_falling5;
}
