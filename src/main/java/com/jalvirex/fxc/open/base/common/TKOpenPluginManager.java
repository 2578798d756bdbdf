package com.jalvirex.fxc.open.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import com.jalvirex.fxc.open.base.tools.MyLogger;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The open-account plugin's side of the web page events: the error page's back link leaves the
 * failed page and its reload link loads the failed address again.
 */
public class TKOpenPluginManager {

    /** The last address that failed in each web view. */
    private static final Map<WebView, String> sFailingUrls = new WeakHashMap<>();

    public static void onPageStarted(WebView webView, String url) {
        MyLogger.e("TKOpenPluginManager", "onPageStarted == " + url);
    }

    public static void onPageFinished(WebView webView, String url) {
        MyLogger.e("TKOpenPluginManager", "onPageFinished == " + url);
    }

    public static void onError(WebView webView, int errorCode, String description, String failingUrl) {
        sFailingUrls.put(webView, failingUrl);
    }

    public static void onUrlLoading(WebView webView, String url) {
        MyLogger.e("TKOpenPluginManager", "onUrlLoading == " + url);
    }

    /**
     * Goes back past the error page, or closes the screen when there is nothing to go back to.
     */
    public static void onErrorPageBack(WebView webView) {
        sFailingUrls.remove(webView);
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        Context context = webView.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Loads the address that failed again; without one the current page is reloaded.
     */
    public static void onReload(WebView webView) {
        String failingUrl = sFailingUrls.remove(webView);
        if (failingUrl != null) {
            webView.loadUrl(failingUrl);
        } else {
            webView.reload();
        }
    }

    /**
     * Tells the app that the opening session has timed out (the native screens call this when the
     * server says so); true when one of the app's login-state listeners (registered with the
     * opening SDK's plugin manager) takes care of it.
     */
    public static boolean _notifyLoginTimeout(Context context, String token) {
        return com.jalvirex.account.support.v3.account.base.TKOpenPluginManager._notifyLoginTimeout(context, token);
    }
}
