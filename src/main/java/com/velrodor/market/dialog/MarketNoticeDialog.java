/*
 * Shows a full-height prompt that asks the user to turn on notifications. It has two static entry
 * points, and each checks the system notification setting and a stored last-check time, saves the
 * new time, and then shows the dialog. showLimited also counts its prompts and stops after three,
 * while showDaily allows at most one prompt per calendar day. The variant last shown is kept in a
 * static field, and onClick reads it to choose which analytics events to log for the open and
 * close buttons.
 */
package com.velrodor.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.util.UiUtil;

import com.velrodor.common.AppConfig;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.MarketStyleIds;

import format.DateFormats;

import java.util.Date;

public class MarketNoticeDialog extends Dialog implements View.OnClickListener {
    /**
     * Static, so it holds whichever entry point ran last, across all instances; while it is still
     * -1, onClick logs no button event.
     */
    private static int shownVariant = -1; // 0: limited, 1: daily

    private MarketNoticeDialog(Context context) {
        super(context, MarketStyleIds.dialogTheme);
    }

    public static void showDaily(Context context) {
        // A stored time at or before the start of today means no prompt has been recorded today.
        // Saving the current time before showing blocks any further call on the same day.
        if (!UiUtil.areNotificationsEnabled2(context) && MarketPrefs.getAlarmSettingsCheckTime(context) <= DateFormats.startOfDay(new Date())) {
            MarketPrefs.setAlarmSettingsCheckTime(context, System.currentTimeMillis());
            new MarketNoticeDialog(context).showSafely();

            shownVariant = 1;
        }
    }

    public static void showLimited(Context context) {
        if (UiUtil.areNotificationsEnabled2(context)) {
            return;
        }
        int checkTimes = AppConfig.getNotificationCheckTimes(context);
        // The prompt counter persists in AppConfig, so once three prompts have been recorded this
        // path never shows again.
        if (checkTimes >= 3) {
            return;
        }
        long lastCheckTime = MarketPrefs.getStockOptionalCheckTime(context);
        // Returns early unless the last check is at or before a fixed millisecond window ending at
        // the start of today.
        if (lastCheckTime > DateFormats.startOfDay(new Date()) - 518400000L) {
            return;
        }
        // The count and time are saved before showing, so a show that fails still uses up one of
        // the three prompts.
        AppConfig.setNotificationCheckTimes(context, checkTimes + 1);
        MarketPrefs.setStockOptionalCheckTime(context, System.currentTimeMillis());

        // 开启通知提醒对话框
        new MarketNoticeDialog(context).showSafely();

        shownVariant = 0;
    }

    public void showSafely() {
        // Any exception from show() is dropped, so callers get no signal about whether the dialog
        // appeared.
        try {
            show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.noticeOpenButton) {
            UiUtil.openNotificationSettings(getContext());
            if (shownVariant == 0) {
                Analytics.onPageStart("1001207");
            } else if (shownVariant == 1) {
                Analytics.onPageStart("1016211");
            }
        } else if (v.getId() == MarketIdRes.noticeCloseButton) {
            if (shownVariant == 0) {
                Analytics.onPageStart("1001208");
            } else if (shownVariant == 1) {
                Analytics.onPageStart("1016212");
            }
        }
        // Both buttons end here; the open button first launches the notification settings.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);

        setContentView(MarketLayoutIds.noticeDialog);
        findViewById(MarketIdRes.noticeCloseButton).setOnClickListener(this);
        findViewById(MarketIdRes.noticeOpenButton).setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // -1 equals WindowManager.LayoutParams.MATCH_PARENT, so the dialog window fills the
            // screen height.
            params.height = -1;
            window.setAttributes(params);
        }
        Analytics.onPageStart("1008001");
    }
}
