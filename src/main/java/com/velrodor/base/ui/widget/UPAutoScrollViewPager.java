/*
 * A pager that advances itself: one Runnable moves to the next page and posts itself again. The
 * started flag gates every repost, so stop() ends the loop. A touch removes the pending step, and
 * lifting or cancelling the touch schedules a new one.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A ViewPager that moves to the next page every few seconds between {@link #start()} and
 * {@link #stop()}, wrapping round at the end. A touch pauses it until the finger is lifted.
 */
public class UPAutoScrollViewPager extends UPViewPager {
    /**
     * Delay between steps, in milliseconds.
     */
    private static final long INTERVAL = 4000;

    private boolean started;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps round; with 3 pages, item 2 gives (2 + 1) % 3 = 0.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                // The scroll animates forward, but the return to page 0 jumps.
                setCurrentItem(next, next != 0);
            }
            // Rescheduled even when there is no adapter or only one page, so the loop keeps
            // running until stop().
            schedule();
        }
    };

    public UPAutoScrollViewPager(Context context) {
        super(context);
    }

    public UPAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void schedule() {
        // Removing first means at most one step is ever pending, however often this is called.
        removeCallbacks(scrollTask);
        if (started) {
            postDelayed(scrollTask, INTERVAL);
        }
    }

    public void start() {
        started = true;
        schedule();
    }

    public void stop() {
        started = false;
        removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pauses while the finger is down; if the pager was not started, the later schedule()
            // posts nothing.
            removeCallbacks(scrollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step so no post outlives the window.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
