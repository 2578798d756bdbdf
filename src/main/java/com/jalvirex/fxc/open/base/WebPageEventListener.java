package com.jalvirex.fxc.open.base;

import android.webkit.WebView;

/**
 * Hears the page events of the account-opening web view: loading, errors, the error page's back
 * and reload links, progress and title.
 */
public interface WebPageEventListener {

    void onPageStarted(WebView webView, String url);

    void onPageFinished(WebView webView, String url);

    void onError(WebView webView, int errorCode, String description, String failingUrl);

    void onErrorPageBack(WebView webView);

    void onReload(WebView webView);

    void onUrlLoading(WebView webView, String url);

    void onProgressChanged(int progress);

    void onReceivedTitle(String title);
}
