/*
 * Stand-in for the Tencent iLive SDK's AVRootView: the layout view that holds a room's video areas
 * (index 0 the main one, 1..9 the small ones). The areas exist from the start, so a listener set
 * for their creation is called at once; with no room joined here no video is drawn in them, and
 * the layout settings of the small areas have nothing to place.
 */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {
    private static final int MAX_VIDEO_VIEWS = 10;

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    private final AVVideoView[] videoViews = new AVVideoView[MAX_VIDEO_VIEWS];

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_VIDEO_VIEWS; i++) {
            videoViews[i] = new AVVideoView();
        }
    }

    public void setGravity(int gravity) {
    }

    public void setSubMarginX(int marginX) {
    }

    public void setSubMarginY(int marginY) {
    }

    public void setSubWidth(int width) {
    }

    public void setSubHeight(int height) {
    }

    public void setLocalFullScreen(boolean fullScreen) {
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        if (listener != null) {
            listener.onSubViewCreated();
        }
    }

    public AVVideoView getViewByIndex(int index) {
        return index >= 0 && index < MAX_VIDEO_VIEWS ? videoViews[index] : null;
    }

    public boolean swapVideoView(int first, int second) {
        if (first < 0 || second < 0 || first >= MAX_VIDEO_VIEWS || second >= MAX_VIDEO_VIEWS) {
            return false;
        }
        AVVideoView view = videoViews[first];
        videoViews[first] = videoViews[second];
        videoViews[second] = view;
        return true;
    }

    public void clearUserView() {
        removeAllViews();
    }
}
