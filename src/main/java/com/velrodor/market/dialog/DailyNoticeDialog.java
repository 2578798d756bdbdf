/*
 * Asks a logged-out user to log in, at most once per rolling 24 hours. showIfDue checks a stored
 * timestamp, stamps the current time, and then shows the dialog only if no user is logged in.
 * Either button dismisses it, and confirm opens the login screen if there is still no user.
 */
package com.velrodor.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketResourceIdsGroupK;

import java.util.concurrent.TimeUnit;

import app.account.UserApi;
import app.analytics.Analytics;
import app.util.RouteLauncher;

/**
 * 未登录时的登录提示对话框，每天最多弹出一次。
 */
public class DailyNoticeDialog extends Dialog implements View.OnClickListener {

    /**
     * Private, so instances come only from showIfDue.
     */
    private DailyNoticeDialog(@NonNull Context context) {
        super(context, MarketResourceIdsGroupK.market_dialog);
    }

    /**
     * 检查今日是否显示，并弹出对话框
     *
     * @param context 上下文
     */
    public static void showIfDue(Context context) {
        long now = System.currentTimeMillis();
        long lastCheckTime = MarketPrefs.getAddOptionalLoginCheckTime(context);
        // The window is 24 hours from the last check, not a calendar day. Example: a check at
        // 10:00 blocks until 10:00 next day. A stored time later than now gives a negative
        // difference and also blocks.
        if (now - lastCheckTime < TimeUnit.DAYS.toMillis(1)) {
            return;
        }

        // Stamped before the login test, so a check made while logged in still uses up that day's
        // prompt.
        MarketPrefs.setAddOptionalLoginCheckTime(context, now);
        if (UserApi.getCurrentUser(context) != null) {
            return;
        }
        new DailyNoticeDialog(context).showSafely();
    }

    public void showSafely() {
        try {
            show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.login_notice_confirm_view) {
            // Login is re-checked at click time and opened only if there is still no user; the
            // analytics event is sent either way.
            if (UserApi.getCurrentUser(getContext()) == null) {
                RouteLauncher.openLogin(getContext());
            }
            Analytics.onPageStart("1016002");
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches do not close it; only the two buttons, or the default back-key cancel,
        // do.
        setCanceledOnTouchOutside(false);
        setContentView(MarketResourceIdsGroupI.market_login_notice_dialog);
        findViewById(MarketIdRes.login_notice_cancel_view).setOnClickListener(this);
        findViewById(MarketIdRes.login_notice_confirm_view).setOnClickListener(this);

        Analytics.onPageStart("1016001");
    }
}
