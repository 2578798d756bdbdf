/*
 * Pull-to-refresh scroll view that reports the vertical scroll offset of its inner ScrollView to
 * one listener. A view-tree scroll observer is registered when a listener is set and again on each
 * reattach, and it is removed on detach. That observer reads the offset and forwards it.
 */
package com.velrodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Pull-to-refresh scroll view that tells a listener how far its content is scrolled (the theme and
 * highlight pages fix their tab bar to the top from a given offset).
 */
public class ExpandableScrollView extends PullToRefreshScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    /**
     * The offset comes from getRefreshableView(), the inner ScrollView, because that view scrolls
     * rather than the wrapper.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            ScrollView view = getRefreshableView();
            if (onScrollListener != null) {
                onScrollListener.onScroll(view.getScrollY());
            }
        }
    };

    public ExpandableScrollView(Context context) {
        super(context);
    }

    public ExpandableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
        // Removing before adding keeps repeated calls from registering the observer twice.
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removes the observer, so a view that comes back to a window registers it again
        // if a listener exists.
        if (onScrollListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }
}
