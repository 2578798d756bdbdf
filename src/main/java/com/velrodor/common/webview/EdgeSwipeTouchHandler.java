/*
 * Blocks touches that begin near the left or right screen edge, and touches that turn into a clear
 * vertical drag, for the web engine's touch interception. The result is the allowTouch flag. Each
 * ACTION_DOWN resets it, and later move or up events can only turn it off.
 */
package com.velrodor.common.webview;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import format.DisplayUtils;

import webengine.WebEngine;

public class EdgeSwipeTouchHandler implements WebEngine.TouchInterceptor {

    private int screenWidth;
    private double edgeThreshold;
    private PointF touchStart = new PointF();
    private boolean allowTouch = true;

    public EdgeSwipeTouchHandler(Context context) {
        screenWidth = DisplayUtils.getScreenWidth(context);
        // The edge zone is 10% of the screen width on each side. With a 1080px screen the
        // threshold is 108: a touch starting at x=50 or x=1000 (1080-1000=80) is refused, and one
        // at x=500 is allowed.
        edgeThreshold = screenWidth * 0.1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStart.set(ev.getX(), ev.getY());
                // touches starting near the left or right edge are not allowed
                allowTouch = !(touchStart.x < edgeThreshold) && !(screenWidth - touchStart.x < edgeThreshold);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dy = Math.abs(ev.getY() - touchStart.y);
                // A drift of more than 30px that is more vertical than horizontal refuses the rest
                // of the gesture. Nothing here sets the flag back to true before the next
                // ACTION_DOWN.
                if (dy > 30f && dy > Math.abs(ev.getX() - touchStart.x)) {
                    allowTouch = false;
                }
                break;
        }
        return allowTouch;
    }
}
