package com.android.thinkive.framework.network;

import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The framework's network service: it keeps the cookie of each server (by host) that the native
 * requests send along, taken over from the web view's cookie store by the H5 screens.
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

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        return TextUtils.isEmpty(host) ? url : host;
    }
}
