package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports every scroll position change, can stop a running fling and
 * tells how far it can scroll. The rows of {@link UPFixedColumnView} use it to scroll together.
 */
public class FixedHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged2(FixedHorizontalScrollView view, int x, int y);
    }

    private OnScrollChangedListener scrollChangeListener;

    public FixedHorizontalScrollView(Context context) {
        this(context, null);
    }

    public FixedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setScrollChangeListener(OnScrollChangedListener listener) {
        scrollChangeListener = listener;
    }

    /**
     * How many pixels the content is wider than the visible part.
     */
    public int getScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        return Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /**
     * Stops a fling that is still running.
     */
    public void abortScroll() {
        smoothScrollBy(0, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged2(this, l, t);
        }
    }
}
