/*
 * Package-private constants mapping short names to the hybrid layout resource ids, with a private
 * constructor so no instance is made outside the class.
 */
package com.velrodor.sdk.hybrid;

import com.velrodor.R;

/**
 * Layouts of the hybrid page.
 */
final class LayoutIds {
    static final int hybridFragment = R.layout.hybrid_fragment;
    static final int errorView = R.layout.hybrid_error_view;
    static final int popupMenu = R.layout.hybrid_popup_menu;
    static final int popupMenuItem = R.layout.hybrid_popup_menu_item;
    static final int imageChooseDialog = R.layout.hybrid_image_choose_dialog;

    private LayoutIds() {
    }
}
