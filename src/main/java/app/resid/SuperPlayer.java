/*
 * Wraps the TX live and vod players behind one play, pause, resume and stop API. play classifies
 * the URL with VideoUrlUtils, lazily creates the matching player and attaches a listener that maps
 * SDK event codes onto the private STATE_* values. setPlayState forwards only actual changes to
 * the PlayerListener, and only the vod player reports progress. Mute, loop and auto-play live in
 * fields that survive stop(), which releases both players and the view, and they are applied each
 * time a player is created.
 */
package app.resid;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXPlayerGlobalSetting;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.velrodor.player.UPPlayerVideoView;

import playerutil.VideoUrlUtils;

import java.io.File;

/**
 * 提供腾讯云播放器（进行点播和直播）的封装
 */
public class SuperPlayer {
    private static final String LOG_TAG = "UPSuperPlayer";

    /**
     * 空闲状态
     */
    private static final int STATE_IDLE = 0;

    /**
     * 播放中状态
     */
    private static final int STATE_PLAYING = 1;

    /**
     * 加载中状态
     */
    private static final int STATE_LOADING = 3;

    /**
     * 播放结束
     */
    private static final int STATE_END = 4;

    /**
     * 播放错误
     */
    private static final int STATE_ERROR = 5;

    /**
     * The state values come from setPlayState and are the private STATE_* constants (0, 1, 3, 4 or
     * 5), so implementations must compare against those numbers.
     */
    public interface PlayerListener {
        /**
         * 播放进度变化回调
         *
         * @param duration 总共时长，单位毫秒
         * @param progressBuffer 缓冲区视频进度，单位毫秒
         * @param currentTime 当前播放时间，单位毫秒
         */
        void onProgressChanged(int duration, int progressBuffer, int currentTime);

        /**
         * 播放状态变化回调
         *
         * @param state 新的播放状态
         */
        void onPlayStateChanged(int state);

        /**
         * 播放暂停状态变化回调
         *
         * @param isPause 是否是暂停状态
         */
        void onPauseStateChanged(boolean isPause);
    }

    private UPPlayerVideoView videoView;

    /**
     * Starts at STATE_PLAYING, not STATE_IDLE, so the first play() reports a change to STATE_IDLE
     * through setPlayState.
     */
    private int playState = STATE_PLAYING;
    /**
     * muted, looping and autoPlay are kept here so a player created later by initLivePlayer or
     * initVodPlayer picks them up; looping is only read at creation.
     */
    private boolean muted = false;
    private boolean looping = false;
    private boolean autoPlay = false;
    /**
     * Set by pause() and resume() only; stop() and play() leave it as it is.
     */
    private boolean paused = false;
    private PlayerListener callback;

    private TXVodPlayer vodPlayer; // 点播播放器
    private TXVodPlayConfig vodConfig;
    private TXLivePlayer livePlayer; // 直播播放器
    private TXLivePlayConfig liveConfig;

    /**
     * Creates the live player once. Because stop() sets livePlayer to null, each play() after a
     * stop builds a new one with the current mute setting.
     */
    private void initLivePlayer(Context ctx) {
        if (livePlayer == null) {
            liveConfig = new TXLivePlayConfig();
            livePlayer = new TXLivePlayer(ctx);
            livePlayer.setConfig(liveConfig); // 设置播放配置
            livePlayer.setRenderMode(1); // 设置画面渲染方式
            livePlayer.setRenderRotation(0); // 设置渲染角度
            livePlayer.enableHardwareDecode(true); // 开启播放硬件解码
            livePlayer.setMute(muted);
        }
    }

    private void initVodPlayer(Context ctx) {
        if (vodPlayer == null) {
            vodConfig = new TXVodPlayConfig();
            File appDir = ctx.getExternalFilesDir(null); // 获取外部存储上的应用目录
            // getExternalFilesDir returns null when external storage is unavailable; the cache
            // folder and size are then left unset.
            if (appDir != null) {
                TXPlayerGlobalSetting.setCacheFolderPath(appDir.getPath() + "/txcache"); // 设置视频的缓存路径
                TXPlayerGlobalSetting.setMaxCacheSize(200); // 设置本地磁盘的视频缓存大小
            }
            vodPlayer = new TXVodPlayer(ctx);
            vodPlayer.setConfig(vodConfig);
            vodPlayer.setRenderMode(1); // 设置画面渲染方式
            vodPlayer.enableHardwareDecode(true); // 开启播放硬件解码
            vodPlayer.setMute(muted);
            vodPlayer.setLoop(looping);
            vodPlayer.setAutoPlay(autoPlay);
        }
    }

    /**
     * type is passed straight to startLivePlay: play() uses 0 for live URLs and playTimeShift uses
     * 1. Does nothing if the live player has not been created.
     */
    private void playLive(String videoURL, int type) {
        if (livePlayer != null) {
            livePlayer.setPlayListener(new ITXLivePlayListener() {
                @Override
                public void onPlayEvent(int i, Bundle bundle) {
                    // Every event except 2005 is logged with its EVT_MSG text; the vod listener
                    // applies the same filter.
                    if (i != 2005) {
                        String msg = bundle.getString("EVT_MSG");
                        Log.d(LOG_TAG, "TXLivePlayer onPlayEvent event: " + i + ", " + msg);
                    }
                    switch (i) {
                        // -2301 and 2006 call stop() before the state change is reported; stop()
                        // also releases the vod player and the view and sets livePlayer to null.
                        case -2301:
                            stop();
                            setPlayState(STATE_ERROR);
                            break;
                        case 2004:
                        case 2013:
                            setPlayState(STATE_PLAYING);
                            break;
                        case 2103:
                        case 2007:
                            setPlayState(STATE_LOADING);
                            break;
                        case 2006:
                            stop();
                            setPlayState(STATE_END);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onNetStatus(Bundle bundle) {
                }
            });
            // result is only logged; a failure code here does not change playState.
            int result = livePlayer.startLivePlay(videoURL, type);
            Log.e(LOG_TAG, "playLiveURL videoURL:" + videoURL + ", result:" + result);
        }
    }

    /**
     * bizid is the text between the first "//" and the first "."; streamid is the last path
     * segment up to its last ".", so a final segment s1.flv gives s1. If the URL has no ".",
     * indexOf gives -1 and substring throws, and play()'s catch turns that into STATE_ERROR.
     */
    private void playTimeShift(String videoURL) {
        //解析Bizid
        String bizid = videoURL.substring(videoURL.indexOf("//") + 2, videoURL.indexOf("."));
        //解析StreamID
        String streamid = videoURL.substring(videoURL.lastIndexOf("/") + 1, videoURL.lastIndexOf("."));

        Log.i(LOG_TAG, "bizid:" + bizid + ", streamid:" + streamid);
        playLive(videoURL, 1);
        // Playback has already started at this point; a non-numeric bizid is only logged, and the
        // parsed number is not kept.
        try {
            Integer.parseInt(bizid);
        } catch (NumberFormatException e) {
            Log.e(LOG_TAG, "playTimeShiftLiveURL: bizidNum 错误 = %s " + bizid);
        }
    }

    private void playVod(String videoURL, int startTime) {
        if (vodPlayer != null) {
            vodPlayer.setStartTime(startTime);
            // This overrides the autoPlay field for this call, so the video starts whatever
            // setAutoPlay last set.
            vodPlayer.setAutoPlay(true);
            vodPlayer.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                    if (event != 2005) {
                        String msg = bundle.getString("EVT_MSG");
                        Log.d(LOG_TAG, "TXVodPlayer onPlayEvent event: " + event + ", " + msg);
                    }
                    switch (event) {
                        case 2004:
                        case 2013:
                            setPlayState(STATE_PLAYING);
                            break;
                        case 2006:
                            setPlayState(STATE_END);
                            break;
                        case 2007:
                            setPlayState(STATE_LOADING);
                            break;
                        case 2005:
                            // The progress values are read from the event bundle in milliseconds
                            // and passed as duration, buffered, current, matching
                            // onProgressChanged's parameter order.
                            if (callback != null) {
                                int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS"); // 播放进度
                                int duration = bundle.getInt("EVT_PLAY_DURATION_MS"); // 总时长
                                int progressBuffer = bundle.getInt("EVT_PLAYABLE_DURATION_MS"); // 可播放进度
                                callback.onProgressChanged(duration, progressBuffer, progress);
                            }
                            break;
                        default:
                            break;
                    }
                    // After the switch, any negative event stops the vod player with
                    // stopPlay(true) and reports STATE_ERROR; vodPlayer stays non-null until
                    // stop().
                    if (event < 0) {
                        txVodPlayer.stopPlay(true);
                        setPlayState(STATE_ERROR);
                    }
                }

                @Override
                public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
                }
            });
            int result = vodPlayer.startVodPlay(videoURL);
            Log.e(LOG_TAG, "playVodURL videoURL:" + videoURL + ", result:" + result);
        }
    }

    /**
     * Duplicate reports are dropped: two events that map to the same state, such as 2004 then
     * 2013, produce one onPlayStateChanged call.
     */
    private void setPlayState(int state) {
        if (playState != state) {
            playState = state;
            if (callback != null) {
                callback.onPlayStateChanged(playState);
            }
        }
    }

    /**
     * 获取当前播放进度
     *
     * @return 当前播放进度
     */
    public int getCurrentPosition() {
        // Only the vod player reports a position, so during live playback, or before any vod play,
        // this returns 0; the SDK value is truncated to int.
        if (vodPlayer != null) {
            return (int) vodPlayer.getCurrentPlaybackTime();
        }
        return 0;
    }

    /**
     * 是否是暂停状态
     *
     * @return 处于暂停状态返回true; 否则返回false
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 暂停播放器
     */
    public void pause() {
        // Pauses whichever players exist, then sets paused and notifies the listener even when
        // neither exists.
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
        if (livePlayer != null) {
            livePlayer.pause();
        }
        paused = true;
        if (callback != null) {
            callback.onPauseStateChanged(paused);
        }
    }

    /**
     * 恢复播放器
     */
    public void resume() {
        if (vodPlayer != null) {
            vodPlayer.resume();
        }
        if (livePlayer != null) {
            livePlayer.resume();
        }
        paused = false;
        if (callback != null) {
            callback.onPauseStateChanged(paused);
        }
    }

    /**
     * 设置是否自动播放
     *
     * @param autoPlay 是否自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        // Stored for the next vod player. It has no effect on live playback, and playVod forces
        // auto-play on regardless.
        this.autoPlay = autoPlay;
        if (vodPlayer != null) {
            vodPlayer.setAutoPlay(autoPlay);
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(PlayerListener listener) {
        this.callback = listener;
    }

    /**
     * 设置播放时是否静音
     *
     * @param mute 是否静音
     */
    public void setMute(boolean mute) {
        this.muted = mute;
        // Applied now to any existing player and kept in muted for players created later.
        if (vodPlayer != null) {
            vodPlayer.setMute(muted);
        }
        if (livePlayer != null) {
            livePlayer.setMute(muted);
        }
    }

    /**
     * 播放视频
     *
     * @param view 视频渲染的窗口
     * @param videoURL 视频地址
     * @param startPos 开始播放的时间点
     */
    public void play(UPPlayerVideoView view, String videoURL, int startPos) {
        if (TextUtils.isEmpty(videoURL)) { // 视频地址为空，直接返回
            return;
        }

        // stop() releases both players and detaches the old view, so each play() starts with
        // freshly created players.
        stop(); // 停止之前的播放
        setPlayState(STATE_IDLE);
        videoView = view;
        Context ctx = view.getContext();
        try {
            // Live URLs are checked first, then time-shift, and everything else is treated as vod,
            // so a URL matching both the live and time-shift tests plays as plain live.
            if (VideoUrlUtils.isLiveUrl(videoURL)) { // 是播放直播视频
                initLivePlayer(ctx);
                livePlayer.setPlayerView(view); // 设置要显示视频的 View
                playLive(videoURL, 0);
            } else if (VideoUrlUtils.isTimeShiftUrl(videoURL)) { // 是时移视频
                initLivePlayer(ctx);
                livePlayer.setPlayerView(view); // 设置要显示视频的 View
                playTimeShift(videoURL);
            } else { // 是点播视频
                initVodPlayer(ctx);
                vodPlayer.setPlayerView(view); // 设置要显示视频的 View
                playVod(videoURL, startPos);
            }
        } catch (Exception e) {
            setPlayState(STATE_ERROR);
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Clears each listener before stopping, then drops the reference so the next play()
        // recreates the player.
        if (vodPlayer != null) {
            vodPlayer.setVodListener(null);
            vodPlayer.stopPlay(false);
            vodPlayer = null;
        }
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(false);
            livePlayer = null;
        }
        // removeVideoView runs on the view given to the last play(), and the reference is then
        // dropped.
        if (videoView != null) {
            videoView.removeVideoView();
            videoView = null;
        }
    }
}
