package com.android.thinkive.framework;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebViewClient;

import com.android.thinkive.framework.view.MyWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the life of the framework's web views: a screen that is done with one hands it back here;
 * a persistent web view is only taken off its screen (kept for reuse), any other is destroyed.
 * A page can be loaded before its screen opens (preLoad); the fixed ones stay for the app's life.
 * This build carries its pages with it and has no H5 package to unzip (no H5 upgrade).
 */
public class WebViewManager {
    private static WebViewManager sInstance;

    /** Where the unzipping of a downloaded H5 package stands. */
    public enum unZipState {
        STATUS_NONE, STATUS_UNZIPPING, STATUS_FINISHED, STATUS_FAILED
    }

    private final List<MyWebView> mFixedWebViews = new ArrayList<>();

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

    public void preLoad(String url, String moduleName, boolean isFixed) {
        preLoad(url, moduleName, isFixed, null);
    }

    /**
     * Loads the module's page in a web view of its own; a fixed one is kept (persistent) in the
     * fixed list. An empty address loads nothing.
     */
    public void preLoad(String url, String moduleName, boolean isFixed, WebViewClient client) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MyWebView webView = new MyWebView(JalvirexInitializer.getInstance().getContext());
        webView.setTag(moduleName);
        webView.getSettings().setJavaScriptEnabled(true);
        if (client != null) {
            webView.setWebViewClient(client);
        }
        webView.setIsPersistence(isFixed);
        if (isFixed) {
            mFixedWebViews.add(webView);
        }
        webView.loadUrl(url);
    }

    public List<MyWebView> getFixedWebViewList() {
        return mFixedWebViews;
    }

    public boolean isSupportH5Upgrade() {
        return false;
    }

    public unZipState getH5UnZipState() {
        return unZipState.STATUS_NONE;
    }
}
