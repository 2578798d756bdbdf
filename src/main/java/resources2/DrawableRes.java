package resources2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class DrawableRes {
    public static final int defaultHeadPhoto = R.drawable.drawable_res_default_head_photo;
}
