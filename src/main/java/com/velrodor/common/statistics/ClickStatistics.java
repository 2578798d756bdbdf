package com.velrodor.common.statistics;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.Analytics;

/**
 * Click and page statistics of the app's screens, recorded through {@link Analytics}.
 */
public final class ClickStatistics {

    private ClickStatistics() {
    }

    public static void uiClick(String clickId) {
        Analytics.reportClick(clickId);
    }

    /**
     * A click with extra values, which are kept with it.
     */
    public static void uiClick(String clickId, String[] params) {
        if (params == null || params.length == 0) {
            uiClick(clickId);
        } else {
            Analytics.logEventWithParams(clickId, params);
        }
    }

    public static void uiEnter(String pageId) {
        if (!TextUtils.isEmpty(pageId)) {
            Analytics.onPageStart(pageId);
        }
    }

    /**
     * Sends what is recorded now instead of with the next batch.
     */
    public static void upload(Context context) {
        Analytics.uploadLogs(context);
    }
}
