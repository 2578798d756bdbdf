package app.res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class LayoutIds {
    public static final int item_five = R.layout.layout_ids_item_five;
    public static final int fragment_five = R.layout.layout_ids_fragment_five;
}
