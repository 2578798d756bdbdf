package resid;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ColorRes {
    public static final int dualLineHigh = R.color.color_res_dual_line_high;
    public static final int dualLineLow = R.color.color_res_dual_line_low;
    public static final int rangeBar = R.color.color_res_range_bar;
}
