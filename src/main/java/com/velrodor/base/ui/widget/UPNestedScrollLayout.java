package com.velrodor.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports its scrolling to the listeners the pages set on it.
 */
public class UPNestedScrollLayout extends NestedScrollView {

    /** Old and new vertical scroll position. */
    public interface ScrollListener {
        void onScrollChanged(int scrollY, int oldScrollY);
    }

    /** Vertical scroll position and the largest one it can reach. */
    public interface OnScrollListener {
        void onScroll(int scrollY, int maxScrollY);
    }

    /**
     * Scroll position measured against a top margin the page supplies (e.g. its title bar).
     */
    public interface VerticalScrollListener {
        int obtainMarginTop();

        void onNestedScroll(int scrollY, int marginTop);
    }

    private ScrollListener scrollListener;
    private OnScrollListener onScrollListener;
    private VerticalScrollListener verticalScrollListener;

    public UPNestedScrollLayout(Context context) {
        super(context);
    }

    public UPNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setVerticalScrollListener(VerticalScrollListener listener) {
        verticalScrollListener = listener;
    }

    public void scrollUp() {
        smoothScrollTo(0, 0);
    }

    private int getMaxScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(t, oldt);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, getMaxScrollY());
        }
        if (verticalScrollListener != null) {
            verticalScrollListener.onNestedScroll(t, verticalScrollListener.obtainMarginTop());
        }
    }
}
