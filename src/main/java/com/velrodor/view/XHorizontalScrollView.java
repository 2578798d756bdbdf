/*
 * Horizontal scroller for list rows. Each scroll moves the other row scrollers given in
 * setScrollView to the same offset and reports that offset to SendCurrentX. Finger moves are
 * reported as TOUCH_SCROLL. After the finger lifts, a Runnable on the supplied Handler samples the
 * offset every 50 ms. It reports FLING while the offset changes and IDLE once it holds still.
 * setHandler must be called for the IDLE report to happen.
 */
package com.velrodor.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * Horizontal scroller of a list row whose scrolling moves the other rows' scrollers along
 * (setScrollView), reports its offset (SendCurrentX) and, through a handler that polls the
 * offset after the finger lifts, when the scrolling stops (ScrollViewListener with IDLE).
 */
public class XHorizontalScrollView extends HorizontalScrollView {

    public enum ScrollType {IDLE, TOUCH_SCROLL, FLING}

    public enum ScrollDirection {LEFT, RIGHT}

    public static abstract class ScrollViewListener {
        public abstract void onScrollChanged(ScrollType scrollType, ScrollDirection direction, int currentX);
    }

    public static abstract class SendCurrentX {
        public abstract void currentX(int x, int y);
    }

    /**
     * Interval between offset samples after the finger lifts.
     */
    private static final int POLL_MS = 50;
    private ArrayList<View> views;
    private int itemId;
    private SendCurrentX sendCurrentX;
    private ScrollViewListener listener;
    private Handler handler;
    /**
     * -1 means no sample has been taken yet in the current polling round.
     */
    private int lastX = -1;
    private ScrollDirection direction = ScrollDirection.LEFT;

    /**
     * Compares the offset with the sample from 50 ms earlier. Example: lifting at x=300 gives
     * FLING at 300, because the previous value was -1. The next sample, still 300, gives IDLE and
     * ends the round. So at least one FLING report precedes IDLE.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            int x = getScrollX();
            if (x == lastX) {
                if (listener != null) {
                    listener.onScrollChanged(ScrollType.IDLE, direction, x);
                }
                // Resetting lets the next round's first sample count as movement.
                lastX = -1;
                return;
            }
            lastX = x;
            if (listener != null) {
                listener.onScrollChanged(ScrollType.FLING, direction, x);
            }
            handler.postDelayed(this, POLL_MS);
        }
    };

    public XHorizontalScrollView(Context context) {
        super(context);
    }

    public XHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    /** The scrollers that follow this one, this row's id among them and who hears the offset. */
    public void setScrollView(ArrayList<View> views, int itemId, SendCurrentX sendCurrentX) {
        this.views = views;
        this.itemId = itemId;
        this.sendCurrentX = sendCurrentX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE && listener != null) {
            listener.onScrollChanged(ScrollType.TOUCH_SCROLL, direction, getScrollX());
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && handler != null) {
            // Dropping a pending poll keeps a single polling chain when taps come quickly.
            handler.removeCallbacks(poll);
            handler.postDelayed(poll, POLL_MS);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A growing offset is reported as LEFT and anything else as RIGHT. That includes a
        // vertical-only change, where l equals oldl.
        direction = l > oldl ? ScrollDirection.LEFT : ScrollDirection.RIGHT;
        if (views != null) {
            for (View v : views) {
                // Skipping itself and views already at l stops the loop. A follower that shares
                // this list gets scrolled, its own onScrollChanged runs, and it finds the others
                // already in place.
                if (v != this && v.getScrollX() != l) {
                    v.scrollTo(l, t);
                }
            }
        }
        if (sendCurrentX != null) {
            sendCurrentX.currentX(l, t);
        }
    }
}
