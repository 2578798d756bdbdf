/*
 * Stand-in for the zxjt108 video-witness SDK's OpenWidgetUtils: there is no video-witness service
 * here, so opening the video session answers the H5 listener at once that it could not connect.
 */
package com.example.zxjt108.ui.activity;

import android.content.Context;

import com.example.zxjt108.engine.SDK;
import com.example.zxjt108.ui.activity.queue.AnychatQueueEntry;
import com.example.zxjt108.ui.activity.urlInterface.ISendToH5Listener;

public class OpenWidgetUtils {
    public static void openSDK(Context context, String videoParams, AnychatQueueEntry queueEntry) {
        ISendToH5Listener listener = SDK.getListener();
        if (listener != null) {
            listener.returnDate("{\"code\":-1,\"msg\":\"video witness service not connected\"}");
        }
    }
}
