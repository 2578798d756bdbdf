package com.handmark.pulltorefresh.library;

/** Stand-in for Android-PullToRefresh: the text of the pull header/footer of a PullToRefreshBase. */
public interface ILoadingLayout {

    /** The text shown while the user pulls (before the release point). */
    void setPullLabel(CharSequence pullLabel);
}
