/*
 * Holds view ids read from the generated R class; VideoFragment passes TITLE and RECORD_BUTTON to
 * findViewById on its inflated layout, and each value is an id assigned by the resource build
 * rather than a fixed number.
 */
package app.res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class IdRes2 {
    public static final int LEFT_BUTTON = R.id.id_res2_left_button;
    public static final int BACK_BUTTON = R.id.id_res2_back_button;
    public static final int RETAKE_BUTTON = R.id.id_res2_retake_button;
    public static final int PREVIEW_CONTAINER = R.id.id_res2_preview_container;
    public static final int PHOTO_PREVIEW = R.id.id_res2_photo_preview;
    public static final int TITLE = R.id.id_res2_title;
    public static final int CAMERA_ICON = R.id.id_res2_camera_icon;
    public static final int BITMAP_VIEW = R.id.id_res2_bitmap_view;
    public static final int RECORD_BUTTON = R.id.id_res2_record_button;
}
