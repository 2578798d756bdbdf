package resid;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class LayoutIds {
    public static final int tenItem = R.layout.layout_ids_ten_item;
    public static final int tenFragment = R.layout.layout_ids_ten_fragment;
    public static final int tickFragment = R.layout.layout_ids_tick_fragment;
    public static final int tickItem = R.layout.layout_ids_tick_item;
}
