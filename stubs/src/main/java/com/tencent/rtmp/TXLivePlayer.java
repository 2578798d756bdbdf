/*
 * Stand-in for the Tencent LiteAV SDK's live player: it takes its settings and view, and a started
 * play reports "network disconnected" (there is no native player or stream here).
 */
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private ITXLivePlayListener listener;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return false;
    }

    public void setMute(boolean mute) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public int startLivePlay(String url, int type) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        playing = true;
        PlayerEvents.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (playing && listener != null) {
                    playing = false;
                    listener.onPlayEvent(PlayerEvents.PLAY_ERR_NET_DISCONNECT, PlayerEvents.disconnected());
                }
            }
        });
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }
}
