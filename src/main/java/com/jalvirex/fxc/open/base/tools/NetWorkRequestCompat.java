package com.jalvirex.fxc.open.base.tools;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpService;
import com.android.thinkive.framework.network.http.JsonErrorResponseListener;
import com.android.thinkive.framework.network.http.JsonResponseListener;
import com.android.thinkive.framework.network.http.MultiPartStringRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;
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

    /**
     * Uploads the files (part name to file) with the text params as one multipart form through
     * the framework's request queue, sending the page's request headers as well; the answer goes
     * to listener as a JSON object.
     */
    public static void multiPartRequest(String url, HashMap<String, FileBody> files, HashMap<String, String> params,
                                        ResponseListener<JSONObject> listener) {
        final HashMap<String, String> pageHeaders;
        synchronized (sHeaders) {
            pageHeaders = new HashMap<>(sHeaders);
        }
        MultiPartStringRequest request = new MultiPartStringRequest(url,
                new JsonResponseListener(null, listener), new JsonErrorResponseListener(null, listener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                headers.putAll(pageHeaders);
                return headers;
            }
        };
        request.setFileUploads(files);
        request.setStringUploads(params);
        request.setIgnoreSsl(HttpService.getInstance().isIgnoreSsl());
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0F));
        JalvirexInitializer.getInstance().addToRequestQueue(request);
    }
}
