package app.res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class LayoutRes2 {
    public static final int PHOTO_FRAGMENT = R.layout.layout_res2_photo_fragment;
    public static final int VIDEO_FRAGMENT = R.layout.layout_res2_video_fragment;
}
