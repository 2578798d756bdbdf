/*
 * Receives drag deltas, flings with start point and velocity, and scale factors around a focus
 * point.
 */
package com.velrodor.advisor.photoview.gestures;

public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
