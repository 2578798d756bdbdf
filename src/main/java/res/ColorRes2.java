package res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ColorRes2 {
    public static final int title_day = R.color.color_res2_title_day;
    public static final int title_night = R.color.color_res2_title_night;
}
