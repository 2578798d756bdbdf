/*
 * Throttles repeated actions by key. A call reports "too fast" when the same key was last accepted
 * less than a threshold ago (1000 ms by default). Every overload shares one synchronized cache of
 * accepted times, created as an LruCache of size 10.
 */
package com.jalvirex.fxc.open.base.tools;

import android.content.Intent;

import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

public class ClickUtils {
    private static final int INPUT_TIME_DIVIDER = 1000;

    private static final Map<String, Long> tagCache =
            Collections.synchronizedMap(new LruCache<String, Long>(10));

    public synchronized static boolean clickTooFast(String uuid) {

        return clickTooFast(uuid, INPUT_TIME_DIVIDER);
    }

    public synchronized static boolean clickTooFast(String uuid,
                                                    int inputTimeDivider) {
        Map<String, Long> cache = tagCache;
        Long temp = cache.get(uuid);
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        boolean isFast = false;

        if (temp != null) {
            if (((now - temp) < inputTimeDivider)) {
                isFast = true;
            }
        }
        // Only accepted calls refresh the stored time. Taps at 0, 600 and 1200 ms: the 600 ms tap
        // is too fast, and the 1200 ms tap is accepted because it is measured from 0.
        if (temp == null || !isFast) {
            cache.put(uuid, now);
        }
        return isFast;
    }

    public synchronized static boolean clickTooFast(Intent intent) {

        String tag = "";
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            // An intent with neither a component nor an action is always reported as too fast.
            return true;
        }
        return clickTooFast(tag);
    }
}
