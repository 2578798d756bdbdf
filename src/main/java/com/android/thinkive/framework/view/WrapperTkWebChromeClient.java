package com.android.thinkive.framework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.tencent.smtt.sdk.WebView;

/**
 * A chrome client put in front of a web view's current one (MyWebView.setWrapperChromeClient):
 * a screen overrides the calls it wants (e.g. the page title) and calls super, which hands each
 * call on to the client that was there before.
 */
public class WrapperTkWebChromeClient extends TkWebChromeClient {
    private final WebChromeClient mWrapped;

    public WrapperTkWebChromeClient(Context context, MyWebView webView) {
        super(context, webView);
        mWrapped = webView.getWebChromeClient();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mWrapped != null) {
            mWrapped.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mWrapped != null) {
            mWrapped.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
        if (mWrapped != null) {
            mWrapped.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mWrapped != null) {
            mWrapped.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }
}
