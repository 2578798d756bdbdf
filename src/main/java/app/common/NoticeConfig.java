/*
 * Reads and writes the time a notice was last shown, stored as a long in the private
 * message_config preferences. 0 means nothing was stored.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class NoticeConfig {

    // 最后一次显示提示时间
    public static long getNoticeShowTime(Context context) {
        return getPrefs(context).getLong("notice_show_time", 0);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("message_config", Context.MODE_PRIVATE);
    }

    public static void setNoticeShowTime(Context context, long now) {
        // apply writes asynchronously.
        getPrefs(context).edit().putLong("notice_show_time", now).apply();
    }
}
