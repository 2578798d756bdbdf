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
}
