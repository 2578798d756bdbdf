package com.jalvirex.fxc.open.base.common;

import com.jalvirex.fxc.open.base.tools.MyLogger;

import java.util.Map;

/**
 * Event points of the opening screens (StatisticEvent with its parameters: the page's extParams
 * and the error code and text). This app hands them to no analytics service; they go to the
 * opening SDK's log under their labels.
 */
public class TKStatisticEventHelper {

    private static final String TAG = "TKStatisticEvent";

    private static TKStatisticEventHelper sInstance;

    public static synchronized TKStatisticEventHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TKStatisticEventHelper();
        }
        return sInstance;
    }

    public void onEvent(StatisticEvent event, Map<String, String> params) {
        MyLogger.d(TAG + ": " + event.getName() + " " + params);
    }
}
