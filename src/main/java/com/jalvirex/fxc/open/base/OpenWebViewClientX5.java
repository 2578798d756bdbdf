/*
 * Reports each X5 page event first to the optional WebPageEventListener and then to
 * TKOpenPluginManager, after the base class has handled page start and finish. A failed load is
 * recorded with TKOpenPluginManager, then a local nowifi.html or 404.html page from the configured
 * error directory is loaded, padded by the status bar height when the constructor asked for it.
 * Links on that error page whose addresses carry the back or reload markers are caught in
 * shouldOverrideUrlLoading and sent to the back and reload handlers, which use the recorded
 * failing address.
 */
package com.jalvirex.fxc.open.base;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.thinkive.framework.util.NetWorkUtil;
import com.android.thinkive.framework.util.ScreenUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalvirex.fxc.open.base.common.TKOpenPluginConfig;
import com.jalvirex.fxc.open.base.common.TKOpenPluginManager;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.tools.StatusBarUtil;
import com.jalvirex.fxc.open.base.tools.WebViewUtils;

/**
 * X5 web view client, the X5 twin of OpenWebViewClient: page events go to the optional listener
 * and then to TKOpenPluginManager, and failed loads show the local error page.
 */
public class OpenWebViewClientX5 extends WebViewClient implements ErrorPageWebViewClient {

    private Activity mContext;
    private WebPageEventListener webPageEventListener;

    /**
     * Status bar height in dp; it stays 0 when the constructor is told not to measure it, so the
     * error pages then get paddingTop=0px.
     */
    private int statusBarHeight = 0;

    public OpenWebViewClientX5(Activity context, boolean needCalStatusbar) {
        mContext = context;
        if (needCalStatusbar) {
            // Converted with ScreenUtil.pxToDp and cast to int, which drops any fraction.
            statusBarHeight = (int) ScreenUtil.pxToDp(context, StatusBarUtil.getStatusBarHeight(context));
        }
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        MyLogger.e("asos2", "onPageFinished == " + s);
        super.onPageFinished(webView, s);
        if (webPageEventListener != null) {
            webPageEventListener.onPageFinished(webView, s);
        }
        TKOpenPluginManager.onPageFinished(webView, s);
    }

    @Override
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
        MyLogger.e("web页面异常了：" + errorCode + " " + description);

        // The page depends on connectivity: with no network nowifi.html is loaded, otherwise
        // 404.html, each with the status bar padding as a query parameter.
        String errorViewDir = TKOpenPluginConfig.getErrorViewDir();
        // A failure here is only printed, so the base handler below still runs.
        try {
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                view.loadUrl(errorViewDir + "/" + "nowifi.html" + "?paddingTop=" + statusBarHeight + "px");
            } else {
                view.loadUrl(errorViewDir + "/" + "404.html" + "?paddingTop=" + statusBarHeight + "px");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        MyLogger.e("asos2", "shouldOverrideUrlLoading == " + url);
        // A link to this no-op address is swallowed so that it does not navigate.
        if (url.contains("javascripts:void(0)")) {
            return true;
        }
        // Addresses that WebViewUtils handles itself stop here, before any listener hears of them.
        if (WebViewUtils.handleOverrideUrlLoading(mContext, url)) {
            return true;
        }
        //web页面错误时,点击返回或者重新发起请求
        if (url.contains("fxc_kh_error_back") || url.contains("tk_web_error_back")) {
            // Both the fxc_kh and the tk_web marker forms match. The listener is told first, then
            // the manager goes back or closes the activity, and returning true keeps the marker
            // address from loading.
            if (webPageEventListener != null) {
                webPageEventListener.onErrorPageBack(webView);
            }
            TKOpenPluginManager.onErrorPageBack(webView);
            return true;
        } else if (url.contains("fxc_kh_error_reload") || url.contains("tk_web_error_reload")) {
            // The manager loads the recorded failing address again, or reloads the current page
            // when none was recorded.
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
        // Any other address is left to the base client's decision.
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void setWebPageEventListener(WebPageEventListener webPageEventListener) {
        // Only one listener is kept: setting another replaces it, and null stops the callbacks.
        this.webPageEventListener = webPageEventListener;
    }
}
