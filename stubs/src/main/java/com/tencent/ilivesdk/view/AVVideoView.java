/*
 * Stand-in for the Tencent iLive SDK's AVVideoView: one video area of an AVRootView. No video
 * reaches it here, so its render settings and tap listener have nothing to act on.
 */
package com.tencent.ilivesdk.view;

import android.view.GestureDetector;

public class AVVideoView {
    public enum ILiveRenderMode {
        SCALE_TO_FIT, BLACK_TO_FILL
    }

    AVVideoView() {
    }

    public void setRotate(boolean rotate) {
    }

    public void setSameDirectionRenderMode(ILiveRenderMode mode) {
    }

    public void setDiffDirectionRenderMode(ILiveRenderMode mode) {
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
    }
}
