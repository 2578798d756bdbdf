package com.android.thinkive.framework.network.http;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.entity.mime.content.ContentBody;
import org.json.JSONObject;

/**
 * The framework's HTTP service on its Volley queue: a form post answered by one JSON object, or a
 * multipart upload of files and fields. The session cookie of the framework's servers is kept in
 * sCookieMap (name to value, under NetRequestUtil.COOKIE_KEY) and goes along with each request.
 */
public class HttpService {
    public static final HashMap<String, LinkedHashMap<String, String>> sCookieMap = new HashMap<>();

    private static HttpService sInstance;

    public static synchronized HttpService getInstance() {
        if (sInstance == null) {
            sInstance = new HttpService();
        }
        return sInstance;
    }

    /** Whether the framework's configuration ("isIgnoreSsl") turns the certificate check off. */
    public boolean isIgnoreSsl() {
        return Boolean.parseBoolean(ConfigManager.getInstance().getSystemConfigValue("isIgnoreSsl"));
    }

    /**
     * Posts params as a form to url; the answer goes to listener as a JSON object.
     *
     * @param timeout    timeout of one try in milliseconds (15 s when not positive)
     * @param retryCount how often a timed-out request is sent again
     */
    public void jsonRequest(String url, HashMap<String, String> params, int timeout, int retryCount,
                            ResponseListener<JSONObject> listener) {
        JsonRequest request = new JsonRequest(Request.Method.POST, url, params,
                new JsonResponseListener(null, listener), new JsonErrorResponseListener(null, listener));
        send(request, timeout, retryCount);
    }

    /**
     * Uploads the files (part name to body) together with the text params as one multipart form;
     * the answer goes to listener as a JSON object.
     */
    public void multiPartRequest(String url, Map<String, ? extends ContentBody> files,
                                 Map<String, String> params, int timeout, int retryCount,
                                 ResponseListener<JSONObject> listener) {
        MultiPartStringRequest request = new MultiPartStringRequest(url,
                new JsonResponseListener(null, listener), new JsonErrorResponseListener(null, listener));
        request.setFileUploads(files);
        request.setStringUploads(params);
        request.setIgnoreSsl(isIgnoreSsl());
        send(request, timeout, retryCount);
    }

    private void send(Request<JSONObject> request, int timeout, int retryCount) {
        if (timeout <= 0) {
            timeout = 15000;
        }
        if (retryCount < 0) {
            retryCount = 0;
        }
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, retryCount, 1.0F));
        JalvirexInitializer.getInstance().addToRequestQueue(request);
    }
}
