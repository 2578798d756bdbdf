/*
 * Package-private constants giving short names to the view ids used in the hybrid layouts. Every
 * field is a static final int taken from R.id, and the private constructor keeps outside code from
 * making instances.
 */
package com.velrodor.sdk.hybrid;

import com.velrodor.R;

/**
 * Ids of the views of the hybrid page layouts.
 */
final class ViewIds {
    /**
     * Each constant equals the R.id value of the same name with the hybrid_ prefix, so renaming an
     * id in a layout needs a matching change here.
     */
    static final int header = R.id.hybrid_header;
    static final int footer = R.id.hybrid_footer;
    static final int back = R.id.hybrid_back;
    static final int close = R.id.hybrid_close;
    static final int titleLayout = R.id.hybrid_title_layout;
    static final int title = R.id.hybrid_title;
    static final int subtitle = R.id.hybrid_subtitle;
    static final int titleIcon = R.id.hybrid_title_icon;
    static final int progressBar = R.id.hybrid_progress_bar;
    static final int progressBarCircle = R.id.hybrid_progress_bar_circle;
    static final int errorPage = R.id.hybrid_error_page;
    static final int webViewContainer = R.id.hybrid_web_view_container;
    static final int menuIcon = R.id.hybrid_menu_icon;
    static final int leftMenuIcon = R.id.hybrid_left_menu_icon;
    static final int rightMenuIcon = R.id.hybrid_right_menu_icon;
    static final int menuText = R.id.hybrid_menu_text;
    static final int debug = R.id.hybrid_debug;
    static final int refresh = R.id.hybrid_refresh;
    static final int menuItemIcon = R.id.hybrid_menu_item_icon;
    static final int menuItemTitle = R.id.hybrid_menu_item_title;
    static final int menuItemDivider = R.id.hybrid_menu_item_divider;
    static final int chooseGallery = R.id.hybrid_choose_gallery;
    static final int chooseCamera = R.id.hybrid_choose_camera;

    private ViewIds() {
    }
}
