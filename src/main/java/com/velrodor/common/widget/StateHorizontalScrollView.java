/*
 * Tracks each touch itself while still passing every event to HorizontalScrollView, so scrolling
 * and flinging work as usual. A move past the touch slop marks the touch as a drag. Otherwise,
 * lifting counts as a tap on the item view, and holding past the long-press timeout counts as a
 * long press. After a lift or cancel, the view polls its scroll position every 50 ms. It reports
 * settling if a drag came first, then reports idle once two polls read the same position. The
 * listener hears only real changes of state.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link FixedHorizontalScrollView} that reports its scroll state (dragging, settling, idle, the
 * values of RecyclerView's SCROLL_STATE_*) and passes taps and long presses that are not scrolls
 * on to the row view it belongs to.
 */
public class StateHorizontalScrollView extends FixedHorizontalScrollView {

    public interface OnScrollStateChangeListener {
        void onScrollStateChanged2(StateHorizontalScrollView view, int state);
    }

    private static final long IDLE_CHECK_DELAY = 50;

    private OnScrollStateChangeListener scrollStateChangeListener;
    private View itemView;
    private int state = RecyclerView.SCROLL_STATE_IDLE;
    private int lastScrollX;
    private float downX;
    private float downY;
    private boolean moved;
    private final int touchSlop;

    /**
     * Reports idle only when the position is unchanged since the last check. For example, a check
     * that reads 120 then 180 posts itself again, and the next read of 180 reports idle.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                setState(RecyclerView.SCROLL_STATE_IDLE);
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (!moved && itemView != null) {
                // Marking the touch as moved here keeps the later lift from also firing a click.
                moved = true;
                itemView.performLongClick();
            }
        }
    };

    public StateHorizontalScrollView(Context context) {
        this(context, null);
    }

    public StateHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollStateChangeListener(OnScrollStateChangeListener listener) {
        scrollStateChangeListener = listener;
    }

    /**
     * The row that gets the taps of this scroll view; null for none.
     */
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Scrolls so that the child at the index (in the content row) starts at the left edge.
     */
    public void scrollToChild(int index) {
        // Acts only when the single content child is a ViewGroup. An index outside its children is
        // ignored.
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        if (index >= 0 && index < content.getChildCount()) {
            smoothScrollTo(content.getChildAt(index).getLeft(), 0);
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (scrollStateChangeListener != null) {
                scrollStateChangeListener.onScrollStateChanged2(this, newState);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                // A new touch cancels any pending idle check, so a position still moving from the
                // last fling is not reported idle mid-touch.
                removeCallbacks(idleCheck);
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement past the slop on either axis counts, so a mostly vertical drag also
                // cancels the long press and the tap.
                if (!moved && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    moved = true;
                    removeCallbacks(longPress);
                }
                if (moved) {
                    setState(RecyclerView.SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                // Not moved means no drag and no long press already fired, so this touch is a tap.
                if (!moved && itemView != null) {
                    itemView.performClick();
                }
                settle();
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                settle();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void settle() {
        // Only a drag steps to settling. After a tap, the state is left as it was and the idle
        // check runs alone.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            setState(RecyclerView.SCROLL_STATE_SETTLING);
        }
        // Gives the first idle check its baseline position.
        lastScrollX = getScrollX();
        removeCallbacks(idleCheck);
        postDelayed(idleCheck, IDLE_CHECK_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes both pending runnables so neither fires after the view leaves the window.
        removeCallbacks(idleCheck);
        removeCallbacks(longPress);
        super.onDetachedFromWindow();
    }
}
