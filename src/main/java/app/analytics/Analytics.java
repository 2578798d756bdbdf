package app.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.env.ProviderClient;
import app.stats.ViewTracker;

/**
 * The app's statistics facade. Page views go to ViewTracker; events and clicks become rows of the
 * statistics table of StatisticsService (key = event id, name = its label, value = its count or
 * duration), which uploads them in batches. Rows need a context, which the facade keeps from the
 * calls that pass one (setUid, uploadLogs); events before the first of them are not recorded.
 */
public final class Analytics {
    // Row types of the statistics table.
    private static final int TYPE_EVENT = 0;
    private static final int TYPE_VALUE = 1;
    private static final int TYPE_CLICK = 2;

    private static Context appContext;

    private Analytics() {
    }

    public static void onPageStart(String pageId) {
        ViewTracker.startView(pageId);
    }

    public static void onPageEnd(String pageId) {
        ViewTracker.endView(pageId);
    }

    public static void onEvent(String eventId) {
        record(eventId, TYPE_EVENT, "", 1);
    }

    public static void reportClick(String eventId) {
        record(eventId, TYPE_CLICK, "", 1);
    }

    /**
     * An event with a label (for example the day it happened) and a value such as a duration.
     */
    public static void logEvent(String eventId, String name, int value) {
        record(eventId, TYPE_VALUE, name, value);
    }

    /**
     * An event whose parameters are joined with commas into its label.
     */
    public static void logEventWithParams(String eventId, String... params) {
        record(eventId, TYPE_EVENT, params != null ? TextUtils.join(",", params) : "", 1);
    }

    public static void setUid(Context context, String uid) {
        keep(context);
        ProviderClient.callProvider(context, "statistics", "SET_UID", uid, null);
    }

    /**
     * Uploads what is stored now instead of waiting for the next batch.
     */
    public static void uploadLogs(Context context) {
        keep(context);
        ProviderClient.callProvider(context, "statistics", "UPLOAD", null, null);
    }

    private static void keep(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static void record(String eventId, int type, String name, double value) {
        Context context = appContext;
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        ContentValues values = new ContentValues(5);
        values.put("bid", context.getPackageName());
        values.put("key", eventId);
        values.put("type", type);
        values.put("name", name != null ? name : "");
        values.put("value", value);
        ProviderClient.insertRecord(context, "statistics", "statistics", values);
    }
}
