package app.resid2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class DrawableIds {
    public static final int signalMarker = R.drawable.drawable_ids_signal_marker;
}
