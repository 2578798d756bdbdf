package com.android.thinkive.framework.view;

import android.content.Context;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * The framework's chrome client of a MyWebView; the H5 screens extend it with their own callbacks.
 */
public class TkWebChromeClient extends WebChromeClient {
    protected Context mContext;
    protected MyWebView mWebView;

    public TkWebChromeClient(Context context, MyWebView webView) {
        mContext = context;
        mWebView = webView;
    }
}
