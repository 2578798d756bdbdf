/*
 * Holds the int that SearchResultMainFragment passes to getStringArray for its tab titles, set
 * once in the static initializer.
 */
package com.velrodor.search;

/**
 * 搜索结果Tab标题的数组资源。
 */
public final class SearchTabTitlesRes {
    public static final int TAB_TITLES_ARRAY;

    static {
        TAB_TITLES_ARRAY = 2130903161;
    }
}
