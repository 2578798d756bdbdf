/*
 * WebView client that mostly defers to the default behaviour but handles three cases itself. A
 * load error is logged and replaced by a bundled local page chosen by network state, and SSL
 * errors cancel the load. URLs containing certain marker strings are handled in-app instead of
 * being loaded: they are ignored, step back in history, or reload the fragment's static entry URL.
 * The stored context is used only for the connectivity check.
 */
package com.jalvirex.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.thinkive.framework.util.NetWorkUtil;
import com.jalvirex.android.ui.OpenWebFragment;
import com.jalvirex.fxc.open.base.util.OpenLogger;

public class OpenWebViewClient extends WebViewClient {

    private Context mContext;
    public OpenWebViewClient(Context context) {
        this.mContext = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The message starts with a fixed prefix; codes not listed in the switch leave it with no
        // reason appended.
        String errorMessage = "web页面异常了：";
        switch (errorCode) {
            case ERROR_TIMEOUT:
                errorMessage += "Connection timed out";
                break;

            case ERROR_FILE_NOT_FOUND:
                errorMessage +="File not found";
                break;

            case ERROR_UNKNOWN:
                errorMessage += "Generic error";
                break;

            case ERROR_CONNECT:
                errorMessage += "Failed to connect to the server";
                break;

            case ERROR_IO:
                errorMessage += "Failed to read or write to the server";
                break;

            case ERROR_HOST_LOOKUP:
                errorMessage += "Server or proxy hostname lookup failed";
                break;
        }

        OpenLogger.e(errorMessage);

        try {
            // With no network the offline page is shown, otherwise the not-found page; for example
            // ERROR_HOST_LOOKUP while online leads to 404.html.
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                view.loadUrl("file:///android_asset/errorview/nowifi.html");
            } else {
                view.loadUrl("file:///android_asset/errorview/404.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时拒绝加载
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the URL was handled here, so it is not loaded; such
        // void links are simply dropped.
        if (url.contains("javascripts:void(0)")) {
            return true;
        }

        if (url.contains("fxc_kh_error_back")) {
            // Steps back only when history exists; with none, the marker URL is still consumed and
            // nothing happens.
            if (view.canGoBack()) {
                view.goBack();
            }
            return true;
        }

        if (url.contains("fxc_kh_error_reload")) {
            // Reloads whatever URL the fragment holds in its static field at this moment.
            view.loadUrl(OpenWebFragment.url);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }
}
