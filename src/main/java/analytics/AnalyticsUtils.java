package analytics;

import app.analytics.Analytics;

/**
 * Page statistics of the news screens; recorded by the app's Analytics facade.
 */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    public static void onPageEnd(String pageId) {
        Analytics.onPageEnd(pageId);
    }
}
