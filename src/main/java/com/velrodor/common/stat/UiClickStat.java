package com.velrodor.common.stat;

import com.velrodor.common.statistics.ClickStatistics;

/**
 * Click and page statistics of the app's screens, recorded by {@link ClickStatistics}.
 */
public final class UiClickStat {

    private UiClickStat() {
    }

    public static void uiClick(String clickId) {
        ClickStatistics.uiClick(clickId);
    }

    public static void uiEnter(String pageId) {
        ClickStatistics.uiEnter(pageId);
    }
}
