package com.velrodor.common.analytics;

import com.velrodor.common.statistics.ClickStatistics;

/**
 * Statistics of the app's screens, recorded by {@link ClickStatistics}.
 */
public final class ClickTracker {

    private ClickTracker() {
    }

    public static void uiClick(String id) {
        ClickStatistics.uiClick(id);
    }
}
