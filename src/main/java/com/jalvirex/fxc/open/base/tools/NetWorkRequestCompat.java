package com.jalvirex.fxc.open.base.tools;

import com.android.thinkive.framework.message.AppMessage;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Requests of the native opening screens made the way the page asks for them: the page's message
 * that opens a screen carries its request headers ("requestHeaders"), which the screen's uploads
 * then send too (the multi-part upload of the framework's HTTP service takes them from here).
 */
public class NetWorkRequestCompat {

    private static final HashMap<String, String> sHeaders = new HashMap<>();

    /** Keeps the request headers of the page's message, in place of those of an earlier one. */
    public static void initFromH5Message(AppMessage msg) {
        synchronized (sHeaders) {
            sHeaders.clear();
            JSONObject headers = msg.getContent() == null ? null : msg.getContent().optJSONObject("requestHeaders");
            if (headers != null) {
                Iterator<String> keys = headers.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    sHeaders.put(key, headers.optString(key));
                }
            }
        }
    }
}
