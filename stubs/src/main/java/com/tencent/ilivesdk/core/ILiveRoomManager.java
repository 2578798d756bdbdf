/*
 * Stand-in for the Tencent iLive SDK's room manager: there is no live room here (no native engine
 * or server), so pausing and resuming the room has nothing to act on.
 */
package com.tencent.ilivesdk.core;

public class ILiveRoomManager {
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    private ILiveRoomManager() {
    }

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
