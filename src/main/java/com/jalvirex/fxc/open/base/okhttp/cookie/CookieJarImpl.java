package com.jalvirex.fxc.open.base.okhttp.cookie;

import com.jalvirex.fxc.open.base.okhttp.cookie.store.MemoryCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookie jar of the opening SDK's client: cookies the servers set, and those synced from the
 * web view, go to the store and are sent back with each request to their host.
 */
public class CookieJarImpl implements CookieJar {

    private final MemoryCookieStore cookieStore;

    public CookieJarImpl(MemoryCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }

    public MemoryCookieStore getCookieStore() {
        return cookieStore;
    }
}
