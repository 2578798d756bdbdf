/*
 * Stand-in for the Tencent live SDK's ILVLiveManager: takes the view the room's video would be drawn
 * in; no room is ever joined here, so nothing is drawn.
 */
package com.tencent.livesdk;

import com.tencent.ilivesdk.view.AVRootView;

public class ILVLiveManager {
    private static final ILVLiveManager INSTANCE = new ILVLiveManager();

    private ILVLiveManager() {
    }

    public static ILVLiveManager getInstance() {
        return INSTANCE;
    }

    public void setAvVideoView(AVRootView view) {
    }
}
