/*
 * A HorizontalScrollView that can scroll a given descendant to the middle of its visible area and
 * passes every scroll change on to a single listener. scrollToCenter works out the descendant's
 * horizontal position inside the content with getOffsetLeft, compares midpoints, and clamps the
 * move to the scrollable range before scrolling by that amount, smoothly or at once.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

/**
 * 支持将指定子View滚动到中间位置，并回调滚动变化的HorizontalScrollView
 */
public class UPHScrollView extends HorizontalScrollView {
    private OnScrollChangedListener scrollListener;

    public UPHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Adds up the left offsets of the view and of each ancestor up to this scroll view, giving the
     * view's x inside the scrolled content; the loop stops at this view or at the first parent
     * that is null or not a ViewGroup.
     */
    private int getOffsetLeft(View child) {
        int offset = 0;

        offset += child.getLeft();
        ViewParent parent = child.getParent();

        while (parent != this && parent != null && parent instanceof ViewGroup) {
            ViewGroup tempParent = (ViewGroup) parent;
            offset += tempParent.getLeft();
            parent = parent.getParent();
        }

        return offset;
    }

    public void scrollToCenter(View view, boolean isSmoothScroll) {
        int id = view.getId();
        // The view must have an id that findViewById finds in this hierarchy, and there must be a
        // child; if the content fits in the view, nothing scrolls.
        if (id != NO_ID && findViewById(id) != null && getChildCount() != 0) {
            final View childItem = getChildAt(0);
            int childWidth = childItem.getWidth();
            int scrollViewWidth = getWidth();
            if (scrollViewWidth >= childWidth) {
                return;
            }

            int maxOffset = childWidth - scrollViewWidth;
            int currentScrollX = this.getScrollX();
            int currentScrollMidX = (currentScrollX + (scrollViewWidth + currentScrollX)) / 2;
            int selectLeft = getOffsetLeft(view);
            int selectMidX = (selectLeft + (selectLeft + view.getWidth())) / 2;

            // Example: content 1000, view 400, scrollX 100 gives a visible middle of 300; a view
            // at 900 with width 100 has its middle at 950, so delta is 650, the target 750 is
            // above the maximum of 600, and delta becomes 500.
            int delta = selectMidX - currentScrollMidX;
            if (delta != 0) {
                int targetScrollX = currentScrollX + delta;
                if (targetScrollX > maxOffset) {
                    delta = maxOffset - currentScrollX;
                } else if (targetScrollX < 0) {
                    delta = -currentScrollX;
                }

                if (delta != 0) {
                    if (isSmoothScroll) {
                        this.smoothScrollBy(delta, 0);
                    } else {
                        this.scrollBy(delta, 0);
                    }
                }
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets the same new and old positions that the framework passes in.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * 设置scroll回调接口
     *
     * @param callback 回调接口
     */
    public void setCallback(OnScrollChangedListener callback) {
        this.scrollListener = callback;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
