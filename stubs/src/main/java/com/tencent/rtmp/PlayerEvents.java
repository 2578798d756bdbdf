/*
 * Part of the Tencent LiteAV SDK stand-in: the one event its players send. There is no native
 * player or network stream here, so a started play ends at once in the SDK's "network
 * disconnected" error (-2301), posted to the main thread as the SDK posts its events.
 */
package com.tencent.rtmp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

final class PlayerEvents {
    static final int PLAY_ERR_NET_DISCONNECT = -2301;

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlayerEvents() {
    }

    static Bundle disconnected() {
        Bundle param = new Bundle();
        param.putString("EVT_MSG", "no player or stream here: disconnected");
        return param;
    }
}
