/*
 * Records statistics events without blocking the caller: unless UpApplication.CLOSEEVENT is set,
 * each call starts a new thread that passes the id, and optionally a business string, to
 * DBManager.addCountEvent.
 */
package com.velrodor.util;

import com.velrodor.UpApplication;
import com.velrodor.trade.db.DBManager;

/**
 * Function:统计工具类
 *
 */
public class EventUtil {

    public static void onEvent(final String id) {
        if (!UpApplication.CLOSEEVENT) {
            // One thread per call, so two events have no guaranteed write order.
            new Thread() {
                @Override
                public void run() {
                    // Skipped when the application has no root context yet, so the event is
                    // dropped.
                    if (UpApplication.getRootContext() != null) {
                        DBManager.getDBManager(UpApplication.getRootContext()).addCountEvent(id);
                    }
                }

            }.start();
        }
    }

    public static void onEvent(final String id, final String business) {
        if (!UpApplication.CLOSEEVENT) {
            new Thread() {
                @Override
                public void run() {
                    if (UpApplication.getRootContext() != null) {
                        DBManager.getDBManager(UpApplication.getRootContext()).addCountEvent(id, business);
                    }
                }

            }.start();
        }
    }
}
