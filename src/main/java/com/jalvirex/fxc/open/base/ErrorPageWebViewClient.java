package com.jalvirex.fxc.open.base;

/**
 * A web view or chrome client set by WebViewCompat; it tells its page events to one listener.
 */
public interface ErrorPageWebViewClient {

    void setWebPageEventListener(WebPageEventListener webPageEventListener);
}
