/*
 * Vertical layout that hides its top child when the user swipes up past a threshold and reports
 * this through StateListener. dispatchTouchEvent measures each move from the last down point; when
 * a swipe collapses the top view, it turns the event into CANCEL so the children drop their
 * gesture. After any visibility change, touches are refused until a delayed Handler message ends
 * that window and sets pendingDown. The next move is then treated as a fresh down. Swiping down
 * never expands; only a call to expand() shows the top view again.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velrodor.market.R;

/**
 * 自选：NestedScrollLayout
 *
 */
public class MarketOptionalScrollLayout extends LinearLayout implements Handler.Callback {

    private StateListener callback;

    /**
     * Looked up in onFinishInflate; collapse() and expand() rely on a child with this id existing
     * by then.
     */
    private View topView;

    private float downX, downY;

    /**
     * Pixel thresholds from dimension resources; only upLimit affects behaviour, since the
     * downward branch does nothing.
     */
    private int upLimit;
    private int downLimit;

    /**
     * True once a swipe collapsed during the current gesture, so its UP is sent to children as
     * CANCEL.
     */
    private boolean intercepted = false;

    /**
     * True from a visibility change until the 150 ms message; both touch methods return false
     * meanwhile.
     */
    private boolean animating = false;

    private boolean pendingDown = false;

    private Handler handler;

    public MarketOptionalScrollLayout(Context context) {
        this(context, null);
    }

    public MarketOptionalScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The handler uses this object as its callback, so the delayed messages end up in
        // handleMessage.
        handler = new Handler(this);

        upLimit = getResources().getDimensionPixelSize(R.dimen.up_market_optional_scroll_up_limit);
        downLimit = getResources().getDimensionPixelSize(R.dimen.up_market_optional_scroll_down_limit);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only acts while still in the window, so extra queued messages from quick repeated calls
        // do nothing more.
        if (animating) {
            pendingDown = true;
            animating = false;
        }
        return true;
    }

    public void setCallback(StateListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        topView = findViewById(R.id.up_base_ui_nested_scroll_id_top);
    }

    /**
     * Returns whether the view was hidden now; false if it was already GONE or INVISIBLE.
     */
    public boolean collapse() {
        boolean topVisible = topView.getVisibility() == View.VISIBLE;
        if (topVisible) {
            topView.setVisibility(View.GONE);
            animating = true;
            handler.sendEmptyMessageDelayed(0, 150L);
        }
        return topVisible;
    }

    /**
     * Only a GONE top view is shown; an INVISIBLE one stays as it is and false is returned.
     */
    public boolean expand() {
        boolean topGone = topView.getVisibility() == View.GONE;
        if (topGone) {
            topView.setVisibility(View.VISIBLE);
            animating = true;
            handler.sendEmptyMessageDelayed(0, 150L);
        }
        return topGone;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (animating) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                intercepted = false;
                break;
            case MotionEvent.ACTION_UP:
                if (intercepted) {
                    // Turning UP into CANCEL stops children treating the end of a collapsing swipe
                    // as a tap; the missing break lets this fall into the CANCEL case to reset
                    // intercepted.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            case MotionEvent.ACTION_CANCEL:
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move after the refused window becomes a DOWN for the children, and the
                // start point resets so dx and dy are measured from here.
                if (pendingDown) {
                    event.setAction(MotionEvent.ACTION_DOWN);
                    downX = event.getX();
                    downY = event.getY();
                    pendingDown = false;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Example: with upLimit 50, a move from y 300 to 240 with dx 10 gives dy -60, so
                // the top view collapses and the children get CANCEL.
                if (handleSwipe(dx, dy)) {
                    intercepted = true;
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returning true claims gestures no child consumed, so those moves also reach the swipe check.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pendingDown) {
                    downX = event.getX();
                    downY = event.getY();
                    pendingDown = false;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                handleSwipe(dx, dy);
                return true;
        }
        return true;
    }

    private boolean handleSwipe(float dx, float dy) {
        // Only moves that are more vertical than horizontal count as swipes.
        if (Math.abs(dy) > Math.abs(dx)) {
            if (dy < -upLimit) {
                boolean collapse = collapse();
                if (collapse && callback != null) {
                    callback.onStateChange(false);
                }
                // True only when the view was actually hidden, so later moves in the same gesture
                // (top view now GONE) do not collapse or notify again.
                return collapse;
            } else if (dy > downLimit) {
                // swiping down does not expand
            }
        }
        return false;
    }

    public interface StateListener {

        void onStateChange(boolean expanded);
    }
}
