/*
 * Keeps cookies in a map keyed by host name only, so path, domain and expiry play no part in what
 * is sent back; add and get are synchronized on the store.
 */
package com.jalvirex.fxc.open.base.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in memory per host for the life of the process; a cookie replaces the one of the
 * same name.
 */
public class MemoryCookieStore {

    private final Map<String, List<Cookie>> allCookies = new HashMap<>();

    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> hostCookies = allCookies.get(url.host());
        if (hostCookies == null) {
            hostCookies = new ArrayList<>();
            allCookies.put(url.host(), hostCookies);
        }
        for (Cookie cookie : cookies) {
            // Walks backwards so a removal does not skip the next entry; each earlier cookie of
            // that name is dropped before the new one is appended.
            for (int i = hostCookies.size() - 1; i >= 0; i--) {
                if (hostCookies.get(i).name().equals(cookie.name())) {
                    hostCookies.remove(i);
                }
            }
            hostCookies.add(cookie);
        }
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> hostCookies = allCookies.get(url.host());
        // Returns a copy, so callers can change the list without touching the store; an unknown
        // host gives an empty list.
        return hostCookies == null ? new ArrayList<Cookie>() : new ArrayList<>(hostCookies);
    }
}
