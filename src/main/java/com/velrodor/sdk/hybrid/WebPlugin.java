package com.velrodor.sdk.hybrid;

import android.content.Context;
import android.text.TextUtils;

import engine.HybridEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native plugin that a hybrid page calls by name through the engine's JavaScript bridge:
 * {@code UPHybridBridge.exec(plugin, action, callbackId, argsJson)} reaches {@link #execute}, and
 * the plugin answers the page with {@link #callSuccess}/{@link #callError} or raises events with
 * {@link #sendEvent}.
 */
public class WebPlugin {
    /** The JavaScript object of the page that receives answers and events. */
    public static final String JS_RECEIVER = "window.UPHybrid";

    private final String name;
    private HybridEngine engine;
    /** The page's activity, set when the plugin is added to an engine. */
    protected Context context;

    public WebPlugin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Called by the engine when the plugin is added to it.
     */
    public void attach(HybridEngine engine, Context context) {
        this.engine = engine;
        this.context = context;
    }

    protected HybridEngine getEngine() {
        return engine;
    }

    /**
     * Runs one action of the page; returns false for an action this plugin does not know.
     */
    public boolean execute(String callbackId, String action, JSONObject params) throws JSONException {
        return false;
    }

    /**
     * A page's answer to a request the plugin made of it (by id).
     */
    public void onReceive(String callbackId, int id, boolean success) throws JSONException {
    }

    public void callSuccess(String callbackId, JSONObject data) {
        answer(callbackId, true, data, null);
    }

    public void callError(String callbackId, String message) {
        answer(callbackId, false, null, message);
    }

    private void answer(String callbackId, boolean success, JSONObject data, String message) {
        // Calls without a callback id expect no answer.
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", success ? 0 : -1);
            if (data != null) {
                result.put("data", data);
            }
            if (message != null) {
                result.put("message", message);
            }
        } catch (JSONException ignored) {
        }
        evaluate(JS_RECEIVER + ".callback(" + JSONObject.quote(callbackId) + "," + result + ")");
    }

    public void sendEvent(String event, JSONObject data) {
        evaluate(JS_RECEIVER + ".fireEvent(" + JSONObject.quote(name) + "," + JSONObject.quote(event) + ","
                + (data != null ? data.toString() : "null") + ")");
    }

    private void evaluate(String script) {
        if (engine != null) {
            // The receiver may be missing on pages that don't load the bridge script.
            engine.evaluateJavascript("javascript:" + JS_RECEIVER + "&&" + script, null);
        }
    }
}
