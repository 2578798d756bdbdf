package com.velrodor.common.analytics;

import com.velrodor.common.statistics.ClickStatistics;

/**
 * Statistics of the app's screens, recorded by {@link ClickStatistics}.
 */
public final class AnalyticsAgent {

    private AnalyticsAgent() {
    }

    public static void uiEnter(String id) {
        ClickStatistics.uiEnter(id);
    }
}
