package com.android.thinkive.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The framework's web view that the H5 pages of the bridge run in.
 */
public class MyWebView extends WebView {

    /** A persistent web view outlives its screen (WebViewManager keeps it instead of destroying it). */
    private boolean mIsPersistence;

    /** Set by the hosting screen when the page has finished loading. */
    private boolean mLoadComplete;

    /** The status bar colour and style the page asked for, applied again when its screen resumes. */
    private String mStatusColor;
    private String mStatusStyle;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsPersistence(boolean isPersistence) {
        mIsPersistence = isPersistence;
    }

    public boolean isPersistence() {
        return mIsPersistence;
    }

    public boolean isLoadComplete() {
        return mLoadComplete;
    }

    public void setLoadComplete(boolean loadComplete) {
        mLoadComplete = loadComplete;
    }

    public String getStatusColor() {
        return mStatusColor;
    }

    public String getStatusStyle() {
        return mStatusStyle;
    }

    /** Puts a chrome client in front of the current one, which still gets every call. */
    public void setWrapperChromeClient(WrapperTkWebChromeClient client) {
        setWebChromeClient(client);
    }
}
