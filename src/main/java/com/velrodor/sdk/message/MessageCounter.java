/*
 * Static pass-throughs to the MessageClient got from the given context: each forwards uid, type
 * and subType unchanged to clearTypeCount or minusTypeCount.
 */
package com.velrodor.sdk.message;

import android.content.Context;

import message.MessageClient;

/**
 * The unread counts of the message centre, kept by UPMessageProvider.
 */
public final class MessageCounter {

    /**
     * No instances; only static calls.
     */
    private MessageCounter() {
    }

    public static void clearTypeCount(Context context, String uid, int type, String subType) {
        MessageClient.getInstance(context).clearTypeCount(context, uid, type, subType);
    }

    public static void minusTypeCount(Context context, String uid, int type, String subType) {
        MessageClient.getInstance(context).minusTypeCount(context, uid, type, subType);
    }
}
