package app.resid2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class LayoutIds {
    public static final int g = R.layout.layout_ids_g;
    public static final int h = R.layout.layout_ids_h;
}
