/*
 * Stand-in for the TalkingData analytics SDK (TCAgent): accepts its settings and sends nothing.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static boolean LOG_ON;

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }
}
