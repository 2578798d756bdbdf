/*
 * onStartCommand dispatches four intent actions that show or hide two independent overlay windows.
 * One is an AdvisorWindowView live ball; the other is a UPPlayerVideoView added straight to the
 * WindowManager and played by a SuperPlayer. Each window's end time is a Runnable posted on a
 * main-looper Handler and cancelled whenever that window is hidden or rescheduled. After every
 * show, hide or stop, stopIfIdle checks mLiveBallShown and mVideoView, and the service stops
 * itself once neither window is up.
 */
package com.velrodor.player.window.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.velrodor.advisor.window.view.AdvisorWindowView;
import com.velrodor.common.Navigator;
import com.velrodor.player.UPPlayerVideoView;

import app.resid.SuperPlayer;

/**
 * Floating player windows started through RouteLauncher: the live ball (the live teacher's name and
 * avatar; a tap opens the live page) and the window video (a small player; a tap opens its page).
 * Each shows until its stop action or its end time (ms); the service stops when neither shows.
 */
public class PlayerWindowService extends Service implements AdvisorWindowView.AdvisorWindowCallback {
    public static final String ACTION_SHOW_LIVE_BALL = "com.velrodor.player.window.service.ACTION_SHOW_LIVE_BALL";
    public static final String ACTION_PLAY_WINDOW_VIDEO = "com.velrodor.player.window.service.ACTION_PLAY_WINDOW_VIDEO";
    public static final String ACTION_STOP_LIVE_BALL = "com.velrodor.player.window.service.ACTION_STOP_LIVE_BALL";
    public static final String ACTION_STOP_WINDOW_VIDEO = "com.velrodor.player.window.service.ACTION_STOP_WINDOW_VIDEO";

    /**
     * Uses the main looper so the end runnables change views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdvisorWindowView mLiveBall;
    /**
     * Records whether show succeeded, because AdvisorWindowView.show returns a boolean; hide is
     * called only while this is true.
     */
    private boolean mLiveBallShown;
    private String mLiveUrl;

    private UPPlayerVideoView mVideoView;
    private SuperPlayer mPlayer;
    private String mVideoPageUrl;

    /**
     * Kept as fields so the same instance can be removed from the handler when a window is hidden
     * or rescheduled.
     */
    private final Runnable mLiveEnd = new Runnable() {
        @Override
        public void run() {
            hideLiveBall();
        }
    };

    private final Runnable mVideoEnd = new Runnable() {
        @Override
        public void run() {
            stopWindowVideo();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action runs no branch and only reaches stopIfIdle.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_SHOW_LIVE_BALL.equals(action)) {
            // Missing extras give null strings and an end time of 0, which means no scheduled end.
            showLiveBall(intent.getStringExtra("name"), intent.getStringExtra("image"),
                    intent.getStringExtra("url"), intent.getLongExtra("endTime", 0));
        } else if (ACTION_PLAY_WINDOW_VIDEO.equals(action)) {
            playWindowVideo(intent.getStringExtra("url"), intent.getStringExtra("videoUrl"),
                    intent.getIntExtra("startTime", 0), intent.getLongExtra("endTime", 0));
        } else if (ACTION_STOP_LIVE_BALL.equals(action)) {
            hideLiveBall();
        } else if (ACTION_STOP_WINDOW_VIDEO.equals(action)) {
            stopWindowVideo();
        }
        // Ends the service when the request was refused, for example for an empty name or missing
        // overlay permission, and nothing else is up.
        stopIfIdle();
        // Not sticky: after the system kills the service it is not restarted, so the windows do
        // not return.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        hideLiveBall();
        stopWindowVideo();
        super.onDestroy();
    }

    private boolean canDraw() {
        // Before Android M overlay permission comes with the install, so only M and later ask
        // Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    /** Schedules the end of a window at endTime (ms); a past or missing end time sets none. */
    private void scheduleEnd(Runnable end, long endTime) {
        // Any earlier end for this window is dropped first, so a new show replaces the deadline
        // rather than adding one.
        mHandler.removeCallbacks(end);
        long delay = endTime - System.currentTimeMillis();
        // An endTime 10000 ms after now posts with a delay of 10000; an endTime of 0 or one
        // already past leaves the window open until a stop action.
        if (endTime > 0 && delay > 0) {
            mHandler.postDelayed(end, delay);
        }
    }

    private void showLiveBall(String name, String image, String url, long endTime) {
        if (TextUtils.isEmpty(name) || !canDraw()) {
            return;
        }
        if (mLiveBall == null) {
            mLiveBall = new AdvisorWindowView(this);
            mLiveBall.setCallback(this);
        }
        // The URL is updated even when the ball is already shown, so a later tap opens the newest
        // page.
        mLiveUrl = url;
        // A second show while the ball is visible only updates the URL and the end time; the name
        // and image stay as first shown.
        if (!mLiveBallShown) {
            mLiveBallShown = mLiveBall.show(name, image);
        }
        scheduleEnd(mLiveEnd, endTime);
    }

    private void hideLiveBall() {
        mHandler.removeCallbacks(mLiveEnd);
        if (mLiveBall != null && mLiveBallShown) {
            mLiveBall.hide();
        }
        // Cleared even when the ball was never built, so stopIfIdle sees the true state.
        mLiveBallShown = false;
        stopIfIdle();
    }

    private void playWindowVideo(String pageUrl, String videoUrl, int startTime, long endTime) {
        if (TextUtils.isEmpty(videoUrl) || !canDraw()) {
            return;
        }
        mVideoPageUrl = pageUrl;
        // The view, its overlay window and the player are created together once; later calls reuse
        // them and only play the new URL.
        if (mVideoView == null) {
            mVideoView = new UPPlayerVideoView(this);
            mVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mVideoPageUrl)) {
                        Navigator.navigate(PlayerWindowService.this, mVideoPageUrl);
                    }
                    // A tap always closes the window, whether or not a page was opened.
                    stopWindowVideo();
                }
            });
            // Half the screen width with a 16:9 height; a 1080 px wide screen gives 540 × 303,
            // since 540*9/16 is 303 by integer division.
            int size = getResources().getDisplayMetrics().widthPixels / 2;
            // TYPE_APPLICATION_OVERLAY is required from Android O, and older versions use
            // TYPE_PHONE; FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size * 9 / 16,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.END | Gravity.BOTTOM;
            try {
                windowManager().addView(mVideoView, lp);
            } catch (Exception e) {
                mVideoView = null;
                return;
            }
            mPlayer = new SuperPlayer();
        }
        mPlayer.play(mVideoView, videoUrl, startTime);
        scheduleEnd(mVideoEnd, endTime);
    }

    private void stopWindowVideo() {
        mHandler.removeCallbacks(mVideoEnd);
        // The player is stopped before its view leaves the window.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
        if (mVideoView != null) {
            try {
                windowManager().removeView(mVideoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVideoView = null;
        }
        stopIfIdle();
    }

    private WindowManager windowManager() {
        return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    private void stopIfIdle() {
        // Both windows must be gone before the service stops itself.
        if (!mLiveBallShown && mVideoView == null) {
            stopSelf();
        }
    }

    @Override
    public void onAdvisorWindowClose() {
        hideLiveBall();
    }

    @Override
    public void onAdvisorWindowOpenAdvisor() {
        // A tap on the ball opens the live page when a URL was given, then hides the ball either
        // way.
        if (!TextUtils.isEmpty(mLiveUrl)) {
            Navigator.navigate(this, mLiveUrl);
        }
        hideLiveBall();
    }
}
