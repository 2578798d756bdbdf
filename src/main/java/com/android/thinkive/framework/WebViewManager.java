package com.android.thinkive.framework;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.thinkive.framework.view.MyWebView;

/**
 * Owns the life of the framework's web views: a screen that is done with one hands it back here;
 * a persistent web view is only taken off its screen (kept for reuse), any other is destroyed.
 */
public class WebViewManager {
    private static WebViewManager sInstance;

    public static synchronized WebViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new WebViewManager();
        }
        return sInstance;
    }

    public void releaseWebView(MyWebView webView) {
        if (webView == null) {
            return;
        }
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        if (!webView.isPersistence()) {
            webView.destroy();
        }
    }
}
