/*
 * One literal int constant kept apart from SearchResIds; javac inlines it into every reader.
 */
package com.velrodor.search;

/**
 * 搜索Module资源id
 *
 */
public final class SearchResIdsExtra {
    public static final int resIdExtra = 2131755426;

}
