package com.velrodor.taf.push;

import android.content.Context;

import app.push.PushIntents;
import app.util2.Logger2;

/**
 * Tells the push server that the user opened a pushed message: the push service keeps the click
 * (message id and push id) and sends it with its next heartbeat.
 */
public final class PushClickReporter {
    private PushClickReporter() {
    }

    public static void clickedPushMsg(Context context, String uid, int type, String subType, long msgId, int pushId) {
        Logger2.d("TAF_PUSH", "[PushClickReporter] clicked: uid=%s, type=%d, subType=%s, msgId=%d, pushId=%d", uid, type, subType, msgId, pushId);
        PushIntents.notifyClicked(context, msgId, pushId);
    }
}
