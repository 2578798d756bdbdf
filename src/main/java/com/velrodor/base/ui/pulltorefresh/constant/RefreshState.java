package com.velrodor.base.ui.pulltorefresh.constant;

/**
 * States of a pull-to-refresh layout.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    RefreshFinish
}
