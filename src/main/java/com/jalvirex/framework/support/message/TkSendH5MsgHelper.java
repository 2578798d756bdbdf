package com.jalvirex.framework.support.message;

import com.android.thinkive.framework.view.MyWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a native message to an H5 page: the page's callMessage function gets the message content
 * with the message number as funcNo.
 */
public class TkSendH5MsgHelper {
    private static TkSendH5MsgHelper sInstance;

    public static synchronized TkSendH5MsgHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TkSendH5MsgHelper();
        }
        return sInstance;
    }

    public void sendTo(final MyWebView webView, int msgId, JSONObject content) {
        if (webView == null) {
            return;
        }
        JSONObject json = content != null ? content : new JSONObject();
        try {
            json.put("funcNo", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String js = "javascript:callMessage(" + json.toString() + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }
}
