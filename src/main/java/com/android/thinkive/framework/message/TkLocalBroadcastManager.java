/*
 * Sends each broadcast through LocalBroadcastManager on the initializer's context, so only
 * receivers registered in this app's process get it; the single instance is created on first use.
 */
package com.android.thinkive.framework.message;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.thinkive.framework.JalvirexInitializer;

import org.json.JSONObject;

/**
 * In-app broadcasts of the framework: an action with its JSON as the "data" extra.
 */
public class TkLocalBroadcastManager {
    private static TkLocalBroadcastManager sInstance;

    public static synchronized TkLocalBroadcastManager getInstance() {
        if (sInstance == null) {
            sInstance = new TkLocalBroadcastManager();
        }
        return sInstance;
    }

    public void sendBroadcast(String action, JSONObject data) {
        Intent intent = new Intent(action);
        // With null data the intent goes out with no "data" extra, so receivers must allow that
        // extra to be missing.
        if (data != null) {
            intent.putExtra("data", data.toString());
        }
        LocalBroadcastManager.getInstance(JalvirexInitializer.getInstance().getContext()).sendBroadcast(intent);
    }
}
