/*
 * Holds int constants for the dimension resources of the search screens. SearchResultTabFragment
 * reads DIVIDER_HEIGHT and EMPTY_VIEW_TOP_MARGIN from here when it builds its list.
 */
package com.velrodor.search;

import com.velrodor.R;

/**
 * 搜索模块的尺寸资源定义。
 */
public final class SearchDimenRes {
    public static final int ITEM_PADDING;

    public static final int DIVIDER_HEIGHT;

    public static final int EMPTY_VIEW_TOP_MARGIN;

    public static final int ITEM_SPACING;

    static {
        ITEM_PADDING = 2131166649;
        DIVIDER_HEIGHT = 2131166650;
        EMPTY_VIEW_TOP_MARGIN = 2131166651;
        ITEM_SPACING = 2131166652;
    }

    public static final int search_adviser_item_margin = R.dimen.search_adviser_item_margin;
}
