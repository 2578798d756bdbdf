package com.jalvirex.framework.support.pullrefresh.listener;

/**
 * Told by DesignUtil as the app bar of a CoordinatorLayout content moves: whether pulling to
 * refresh may start (the bar is fully expanded) and whether loading more may (it is fully
 * collapsed and loading more is on).
 */
public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore);
}
