/*
 * Names the layout resource ids of the common screens, dialogs and widgets, taken from the
 * generated R class, for use with LayoutInflater.inflate or setContentView.
 */
package com.velrodor.common;

import com.velrodor.R;

/**
 * Layouts of the common screens, dialogs and widgets.
 */
public final class LayoutRes2 {
    public static final int ad_banner_item = R.layout.ad_banner_item;
    public static final int empty_view = R.layout.empty_view;
    /**
     * The group and share fields are camel-case names for underscore resources, for example
     * groupAddDialog is R.layout.group_add_dialog; renaming a layout file changes its R name and
     * stops this class compiling until the field follows.
     */
    public static final int groupAddDialog = R.layout.group_add_dialog;
    public static final int groupAddHeader = R.layout.group_add_header;
    public static final int groupEditPopup = R.layout.group_edit_popup;
    public static final int groupModifyDialog = R.layout.group_modify_dialog;
    public static final int groupRemoveDialog = R.layout.group_remove_dialog;
    public static final int groupRemoveItem = R.layout.group_remove_item;
    public static final int image_handler_dialog = R.layout.image_handler_dialog;
    public static final int pdf_viewer_activity = R.layout.pdf_viewer_activity;
    public static final int photo_view_activity = R.layout.photo_view_activity;
    public static final int photo_view_item = R.layout.photo_view_item;
    public static final int sharePopup = R.layout.share_popup;
    public static final int upImageCropActivity = R.layout.up_image_crop_activity;
    public static final int up_fixed_column_view = R.layout.up_fixed_column_view;
    public static final int groupManageItem = R.layout.group_manage_item;

    private LayoutRes2() {
    }
}
