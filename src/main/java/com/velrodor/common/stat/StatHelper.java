package com.velrodor.common.stat;

import com.velrodor.common.statistics.ClickStatistics;

/**
 * Statistics of the app's screens, recorded by {@link ClickStatistics}.
 */
public final class StatHelper {

    private StatHelper() {
    }

    public static void uiEnter(String id) {
        ClickStatistics.uiEnter(id);
    }
}
