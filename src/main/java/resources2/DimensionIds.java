/*
 * Gives the user screens' dimension resource ids shorter names. Each field equals the R.dimen id
 * it names, so renaming a dimen resource renames that R field, and the field here must be changed
 * to match.
 */
package resources2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class DimensionIds {
    public static final int editPadding = R.dimen.dimension_ids_edit_padding;
    public static final int inputPadding = R.dimen.dimension_ids_input_padding;
    /**
     * Divider height and divider space height are separate resources, so each can change alone.
     */
    public static final int dividerHeight = R.dimen.dimension_ids_divider_height;
    public static final int dividerSpaceHeight = R.dimen.dimension_ids_divider_space_height;
    public static final int dividerMarginLeft = R.dimen.dimension_ids_divider_margin_left;
    public static final int indicatorWidth = R.dimen.dimension_ids_indicator_width;
    public static final int indicatorHeight = R.dimen.dimension_ids_indicator_height;
    public static final int itemMarginTop = R.dimen.dimension_ids_item_margin_top;
    public static final int itemMarginBottom = R.dimen.dimension_ids_item_margin_bottom;
}
