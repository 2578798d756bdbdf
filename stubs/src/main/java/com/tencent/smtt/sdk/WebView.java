/*
 * Stand-in for the Tencent TBS (X5) SDK's WebView. The X5 kernel is a host program fetched at run
 * time and is not here, so this is the system android.webkit.WebView under the X5 name: pages,
 * scripts, clients and settings all go to the system engine.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
