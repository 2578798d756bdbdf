/*
 * Decides whether to show, offer or stop the floating live window. requestLiveWindow skips the
 * request within 30 minutes of the user closing the window (the time kept by
 * AppConfig.markLiveWindowClosed) and within 60 seconds of its own previous request. It then
 * queries the live video and drops the answer if activeCheck says the caller is gone. A live video
 * either shows the ball or, once three days have passed, prompts through a dialog; no live video
 * stops an open ball.
 */
package com.velrodor.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.model.feed.VideoSummary;
import app.eltelor.ElteLor;
import app.util.LiveWindowUtils;
import app.util.RouteLauncher;
import com.velrodor.base.ui.widget.MessageDialog;
import api.ApiResponse;
import api.ResponseCallback;

/**
 * 直播窗口工具
 *
 */
public class LiveWindowHelper {

    /**
     * Shared by all callers in the process and 0 at start, so the first call passes this check.
     */
    private static long lastRequestTime;

    public static void requestLiveWindow(final Context context, final ActiveCheck activeCheck) {
        long current = System.currentTimeMillis();
        // 30*60*1000 = 1,800,000 ms. For example, a close at time t followed by a request at t+29
        // minutes returns here.
        if (current - AppConfig.getLiveWindowCloseTime(context) < 30 * 60 * 1000) {
            return;
        }
        if (current - lastRequestTime < 60 * 1000) {
            return;
        }
        // Set before the query is sent, so another call within a minute is skipped even if this
        // one fails or is still pending.
        lastRequestTime = System.currentTimeMillis();
        ElteLor.queryLivingVideo(context, new ResponseCallback<VideoSummary>() {
            @Override
            public void onResponse(ApiResponse<VideoSummary> response) {
                if (!activeCheck.isActive()) {
                    return;
                }
                if (response.isSuccess()) {
                    VideoSummary summary = response.getData();
                    if (summary != null) {
                        if (LiveWindowUtils.isLiveWindowOn(context)) {
                            // 如有直播,悬浮窗打开时直接显示
                            RouteLauncher.showLiveBall(context, summary.nickName, summary.avatar, summary.url, summary.endTime);
                        } else if (AppConfig.isAdRequestExpired(context, "LiveWindow")) {
                            // 如有直播,悬浮窗未开且距上次询问超过三天时,弹框询问是否要打开
                            if (context instanceof Activity) {
                                showLiveWindowDialog(context);
                                // The time is saved only when the dialog is really shown, so a
                                // non-Activity context leaves the three-day check open for the
                                // next call.
                                AppConfig.saveCurrentTimeForKey(context, "LiveWindow");
                            }
                        }
                    } else if (LiveWindowUtils.isLiveWindowOn(context)) {
                        // 已关闭直播,悬浮窗打开时关闭
                        RouteLauncher.stopLiveBall(context);
                    }
                }
            }
        });
    }

    private static void showLiveWindowDialog(final Context context) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(context.getString(StringRes.liveWindowDialogTitle));
        dialog.setMessage(context.getString(StringRes.liveWindowDialogMessage));
        // The cancel label sits on the positive button with no listener, and opening the window is
        // on the negative button.
        dialog.setPositiveButton(context.getString(StringRes.dialogCancel), null);
        dialog.setNegativeButton(context.getString(StringRes.liveWindowDialogOpen), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveWindowUtils.openLiveWindow(context);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Since the dialog cannot be dismissed any other way, the user must press one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    public interface ActiveCheck {
        boolean isActive();
    }
}
