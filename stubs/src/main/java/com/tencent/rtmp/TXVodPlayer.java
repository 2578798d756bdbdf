/*
 * Stand-in for the Tencent LiteAV SDK's on-demand player: it takes its settings and view, and a
 * started play reports "network disconnected" (there is no native player or stream here).
 */
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private ITXVodPlayListener listener;
    private boolean playing;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setRenderMode(int mode) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return false;
    }

    public void setMute(boolean mute) {
    }

    public void setLoop(boolean loop) {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    /**
     * Ignored here, unlike the SDK, where play begins at this second.
     */
    public void setStartTime(float seconds) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startVodPlay(String url) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        playing = true;
        PlayerEvents.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (playing && listener != null) {
                    playing = false;
                    listener.onPlayEvent(TXVodPlayer.this, PlayerEvents.PLAY_ERR_NET_DISCONNECT, PlayerEvents.disconnected());
                }
            }
        });
        return 0;
    }

    /**
     * Always 0 in this stub, unlike the SDK, which returns the current playback position in
     * seconds.
     */
    public float getCurrentPlaybackTime() {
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
