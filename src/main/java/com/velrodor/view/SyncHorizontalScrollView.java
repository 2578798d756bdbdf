/*
 * A horizontal scroll view that copies its scroll offset to another view and reports scroll state
 * to a listener. Every scroll change is mirrored with scrollTo on the view given to setmSyncView.
 * Touch moves report TOUCH_SCROLL. On release or cancel, a runnable on the supplied Handler checks
 * the offset every 50 ms. It reports FLING while the offset changes and IDLE once two readings
 * match. setHandler must be called before any touch, since onTouchEvent uses mHandler.
 */
package com.velrodor.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 自定义的HorizontalScrollview
 *
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    public static enum ScrollType {IDLE, TOUCH_SCROLL, FLING}

    public static enum ScrollDirection {LEFT, RIGHT}

    private View mSyncView;
    /**
     * Last offset read by the polling runnable. It starts at a value no real offset reaches, so
     * the first check after release never counts as idle.
     */
    private int currentX = -9999999;
    /**
     * Offset at the last idle state; direction is judged against it.
     */
    private int startX = 0;
    private Handler mHandler;
    private ScrollViewListener scrollViewListener;
    private ScrollType scrollType = ScrollType.IDLE;
    private ScrollDirection scrollDirection = ScrollDirection.LEFT;
    /**
     * Polling interval in milliseconds.
     */
    private int scrollDealy = 50;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mSyncView != null) {
            // Both offsets are copied, so the synced view follows this one's vertical offset as
            // well.
            mSyncView.scrollTo(l, t);
        }
    }

    public View getmSyncView() {
        return mSyncView;
    }

    public void setmSyncView(View mSyncView) {
        this.mSyncView = mSyncView;
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            int x = getScrollX();
            // Moving past the last idle offset counts as RIGHT. No movement or movement back
            // counts as LEFT.
            if (x - startX > 0) {
                scrollDirection = ScrollDirection.RIGHT;
            } else {
                scrollDirection = ScrollDirection.LEFT;
            }
            // The offset did not change since the previous check, so scrolling has stopped. The
            // offset becomes the new baseline and polling ends.
            if (getScrollX() == currentX) {
                startX = currentX;
                scrollType = ScrollType.IDLE;
                if (scrollViewListener != null)
                    scrollViewListener.onScrollChanged(scrollType, scrollDirection, currentX);
                mHandler.removeCallbacks(this);
            } else {
                scrollType = ScrollType.FLING;
                if (scrollViewListener != null)
                    scrollViewListener.onScrollChanged(scrollType, scrollDirection, currentX);
                currentX = getScrollX();
                mHandler.postDelayed(this, scrollDealy);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The direction reported here is the one from the last check, not from this event.
                scrollType = ScrollType.TOUCH_SCROLL;
                if (scrollViewListener != null)
                    scrollViewListener.onScrollChanged(scrollType, scrollDirection, currentX);
                // Movement cancels pending polling, which restarts on ACTION_UP or ACTION_CANCEL. setHandler must
                // be called before the first touch because mHandler is used here.
                mHandler.removeCallbacks(scrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Starts polling at once after the finger lifts, so a fling's end is found.
                mHandler.post(scrollRunnable);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    /**
     * Receives scroll state changes from the polling runnable and touch moves.
     */
    public static interface ScrollViewListener {
        /**
         * @param scrollType      滑动的类型
         * @param scrollDirection 滑动的方向
         * @param x               滑动的位置
         */
        void onScrollChanged(ScrollType scrollType, ScrollDirection scrollDirection, int x);
    }
}
