/*
 * WebViewClient that forwards page start, finish, error and URL-loading events to an optional
 * WebPageEventListener and then to the static TKOpenPluginManager. Failed loads are replaced by a
 * local error page, chosen by network state, from the configured error view directory. URLs fired
 * by those error pages for back or reload are consumed and reported instead of loaded. When asked
 * at construction, the status bar height is measured once in dp and passed to error pages as a
 * paddingTop query value.
 */
package com.jalvirex.fxc.open.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import com.android.thinkive.framework.util.NetWorkUtil;
import com.android.thinkive.framework.util.ScreenUtil;
import com.jalvirex.fxc.open.base.common.TKOpenPluginConfig;
import com.jalvirex.fxc.open.base.common.TKOpenPluginManager;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.tools.StatusBarUtil;
import com.jalvirex.fxc.open.base.tools.WebViewUtils;

public class OpenWebViewClient extends WebViewClient implements ErrorPageWebViewClient {

    private Context mContext;
    private WebPageEventListener webPageEventListener;

    /**
     * Stays 0 when needCalStatusbar is false, so error pages then receive paddingTop=0px.
     */
    private int statusBarHeight = 0;

    public OpenWebViewClient(Context context , boolean needCalStatusbar) {
        mContext = context;
        if(needCalStatusbar){
            // Pixels converted to dp and truncated; for example 75 px at density 3 gives 25.
            statusBarHeight = (int) ScreenUtil.pxToDp(context,StatusBarUtil.getStatusBarHeight(context));
        }
    }

    /**
     * The listener is notified before the plugin manager, both after super.
     */
    public void onPageFinished(WebView webView, String s) {
        MyLogger.e("asos2", "onPageFinished == " + s);
        super.onPageFinished(webView, s);
        if (webPageEventListener != null) {
            webPageEventListener.onPageFinished(webView, s);
        }
        TKOpenPluginManager.onPageFinished(webView, s);
    }

    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        MyLogger.e("asos2", "onPageStarted == " + s);
        super.onPageStarted(webView, s, bitmap);
        if (webPageEventListener != null) {
            webPageEventListener.onPageStarted(webView, s);
        }
        TKOpenPluginManager.onPageStarted(webView, s);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        if (webPageEventListener != null) {
            webPageEventListener.onError(view, errorCode, description, failingUrl);
        }
        TKOpenPluginManager.onError(view, errorCode, description, failingUrl);

        String preErrorMsg = "web页面异常了：";
        // Codes not listed leave only the prefix; ERROR_TIMEOUT, for example, appends "Connection
        // timed out".
        switch (errorCode) {
            case ERROR_UNKNOWN:
                preErrorMsg += "Generic error";
                break;
            case ERROR_CONNECT:
                preErrorMsg += "Failed to connect to the server";
                break;
            case ERROR_IO:
                preErrorMsg += "Failed to read or write to the server";
                break;
            case ERROR_TIMEOUT:
                preErrorMsg += "Connection timed out";
                break;
            case ERROR_HOST_LOOKUP:
                preErrorMsg += "Server or proxy hostname lookup failed";
                break;
            case ERROR_FILE_NOT_FOUND:
                preErrorMsg += "File not found";
                break;
        }
        MyLogger.e(preErrorMsg);

        String errorViewDir = TKOpenPluginConfig.getErrorViewDir();

        try {
            // No connection loads nowifi.html, any other failure loads 404.html. With
            // statusBarHeight 25 the URL ends "404.html?paddingTop=25px". Exceptions from loading
            // are printed and swallowed.
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                view.loadUrl(errorViewDir + "/" + "nowifi.html" + "?paddingTop="+statusBarHeight+"px");
            } else {
                view.loadUrl(errorViewDir + "/" + "404.html" + "?paddingTop="+statusBarHeight+"px");
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                   SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    /**
     * Checks run in order, and the first match consumes the URL. A "javascripts:void(0)" URL comes
     * first, then WebViewUtils handling, then the error-page back or reload markers. Consumed URLs
     * never reach onUrlLoading, and all other URLs are reported and then left to super.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        MyLogger.e("asos2", "shouldOverrideUrlLoading == " + url);

        if(url.contains("javascripts:void(0)")){
            return true;
        }
        if (WebViewUtils.handleOverrideUrlLoading(mContext, url)) {
            return true;
        }

        //web页面错误时,点击返回或者重新发起请求
        if(url.contains("fxc_kh_error_back") || url.contains("tk_web_error_back")){
            // Back and reload notify the listener first, then the plugin manager, and return true
            // so the marker URL is not loaded.
            if (webPageEventListener != null) {
                webPageEventListener.onErrorPageBack(webView);
            }
            TKOpenPluginManager.onErrorPageBack(webView);

            return true;
        }else if(url.contains("fxc_kh_error_reload") || url.contains("tk_web_error_reload")){
            if (webPageEventListener != null) {
                webPageEventListener.onReload(webView);
            }
            TKOpenPluginManager.onReload(webView);
            return true;
        }

        if (webPageEventListener != null) {
            webPageEventListener.onUrlLoading(webView, url);
        }

        TKOpenPluginManager.onUrlLoading(webView, url);

        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Pass-through overrides that add no interception of their own.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Replaces any earlier listener; null turns forwarding off.
     */
    @Override
    public void setWebPageEventListener(WebPageEventListener webPageEventListener) {
        this.webPageEventListener = webPageEventListener;
    }

}
