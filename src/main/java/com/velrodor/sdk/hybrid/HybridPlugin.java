package com.velrodor.sdk.hybrid;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import engine.HybridEngine;
import engine.WebViewEngine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plugin of the app's web pages. Besides the bridge calls of {@link WebPlugin} it follows the
 * page's lifecycle and may start activities and ask for permissions; their results come back
 * with the callback id of the page call that caused them.
 */
public class HybridPlugin extends WebPlugin {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /** The same context as {@link #context}. */
    protected Context mContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HybridPlugin(String name) {
        super(name);
    }

    @Override
    public void attach(HybridEngine engine, Context context) {
        super.attach(engine, context);
        mContext = context;
    }

    /**
     * Runs an action; plugins override this or {@link #handleAction}.
     */
    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        return handleAction(callbackId, action, args);
    }

    public boolean handleAction(String callbackId, String action, JSONObject args) throws JSONException {
        return false;
    }

    public void callbackSuccess(String callbackId, JSONObject data) {
        callSuccess(callbackId, data);
    }

    public void callbackError(String callbackId, String message) {
        callError(callbackId, message);
    }

    public void sendCallback(String callbackId, JSONObject data) {
        callSuccess(callbackId, data);
    }

    public void invokeCallback(String callbackId, JSONObject data) {
        callSuccess(callbackId, data);
    }

    /**
     * Starts an activity through the page; {@link #onActivityResult} gets its result.
     */
    public void startActivityForResult(String callbackId, Intent intent, int requestCode) {
        HybridEngine engine = getEngine();
        if (engine instanceof WebViewEngine) {
            ((WebViewEngine) engine).startActivityForResult(this, callbackId, intent, requestCode);
        }
    }

    /**
     * Asks for permissions through the page; {@link #onPermissionResult} gets the answer.
     */
    public void requestPermissions(String callbackId, String[] permissions, int requestCode) {
        HybridEngine engine = getEngine();
        if (engine instanceof WebViewEngine) {
            ((WebViewEngine) engine).requestPermissions(this, callbackId, permissions, requestCode);
        }
    }

    /**
     * Runs work off the main thread.
     */
    public void runInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    protected void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void onActivityResult(String callbackId, int requestCode, int resultCode, Intent data) throws JSONException {
    }

    public void onPermissionResult(String callbackId, int requestCode, boolean granted) throws JSONException {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
