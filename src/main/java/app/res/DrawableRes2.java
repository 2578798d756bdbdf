package app.res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class DrawableRes2 {
    public static final int ID_CARD_HINT = R.drawable.drawable_res2_id_card_hint;
    public static final int CAMERA_HINT = R.drawable.drawable_res2_camera_hint;
}
