/*
 * Stand-in for the zxjt108 video-witness SDK's entry: keeps the listener that results go back to.
 */
package com.example.zxjt108.engine;

import android.content.Context;

import com.example.zxjt108.ui.activity.urlInterface.ISendToH5Listener;

public class SDK {
    private static ISendToH5Listener listener;

    public static void initCallBack(Context context, ISendToH5Listener callBack) {
        listener = callBack;
    }

    public static ISendToH5Listener getListener() {
        return listener;
    }
}
