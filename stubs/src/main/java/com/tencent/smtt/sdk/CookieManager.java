/*
 * Stand-in for the Tencent TBS (X5) SDK's CookieManager: the stand-in's X5 WebView is the system
 * WebView, so its cookies are the system CookieManager's.
 */
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    private CookieManager() {
    }

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public String getCookie(String url) {
        return android.webkit.CookieManager.getInstance().getCookie(url);
    }
}
