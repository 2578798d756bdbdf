package com.velrodor.market;

import com.velrodor.R;

/**
 * Layouts of the market index menu.
 */
public final class LayoutRes {
    public static final int index_menu_item = R.layout.index_menu_item;

    private LayoutRes() {
    }
}
