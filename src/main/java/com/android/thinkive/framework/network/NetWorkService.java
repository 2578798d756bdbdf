package com.android.thinkive.framework.network;

import android.net.Uri;
import android.text.TextUtils;

import com.android.thinkive.framework.network.http.OkHttpService;
import com.android.thinkive.framework.network.socket.SocketException;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The framework's network service: it keeps the cookie of each server (by host) that the native
 * requests send along, taken over from the web view's cookie store by the H5 screens; and it sends
 * the framework's requests: HTTP ones go out through OkHttpService.
 */
public class NetWorkService {
    private static NetWorkService sInstance;

    private final ConcurrentHashMap<String, String> mCookies = new ConcurrentHashMap<>();

    public static synchronized NetWorkService getInstance() {
        if (sInstance == null) {
            sInstance = new NetWorkService();
        }
        return sInstance;
    }

    public String getCookie(String url) {
        String host = hostOf(url);
        return host == null ? null : mCookies.get(host);
    }

    public void setCookie(String url, String cookie) {
        String host = hostOf(url);
        if (host == null) {
            return;
        }
        if (TextUtils.isEmpty(cookie)) {
            mCookies.remove(host);
        } else {
            mCookies.put(host, cookie);
        }
    }

    /**
     * Sends the request and hands its JSON answer (or its failure) to listener. The app has no
     * socket server configured, so a socket request fails at once.
     */
    public void request(RequestBean requestBean, ResponseListener<JSONObject> listener) {
        if (requestBean.getProtocolType() == ProtocolType.SOCKET) {
            listener.onErrorResponse(new SocketException("no socket server configured for " + requestBean.getUrlName()));
            return;
        }
        OkHttpService.getInstance().jsonRequest(requestBean, listener);
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        return TextUtils.isEmpty(host) ? url : host;
    }
}
