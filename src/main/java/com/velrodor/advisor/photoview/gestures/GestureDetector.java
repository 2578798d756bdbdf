/*
 * Touch gesture detector contract: feed it motion events and receive callbacks through an
 * OnGestureListener.
 */
package com.velrodor.advisor.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
