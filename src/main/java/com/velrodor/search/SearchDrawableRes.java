/*
 * Holds int constants for the drawable resources of the search screens. Three are fixed literals
 * set in the static initializer, and four more are taken directly from the generated R class.
 */
package com.velrodor.search;

import com.velrodor.R;

/**
 * 搜索模块的Drawable资源定义。
 */
public final class SearchDrawableRes {

    public static final int ICON_ARROW;

    public static final int ICON_EMPTY;

    public static final int ICON_NETWORK_ERROR;

    static {
        ICON_ARROW = 2131231302;
        ICON_EMPTY = 2131231304;
        ICON_NETWORK_ERROR = 2131231311;
    }

    public static final int defaultAvatar = R.drawable.search_default_avatar;
    public static final int search_adviser_avatar_default = R.drawable.search_adviser_avatar_default;
    public static final int search_indicator_collapsed = R.drawable.search_indicator_collapsed;
    public static final int search_indicator_expanded = R.drawable.search_indicator_expanded;
}
