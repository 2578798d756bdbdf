/*
 * Adds touch and long-press handling to a WebView, and the constructor installs the listeners at
 * once. Long-pressing an image whose URL contains "qrcode=true" opens UPImageHandlerDialog for
 * that URL through the given fragment manager and consumes the event. As a lifecycle observer, it
 * records resume and pause in mVisibleToUser once it is registered with a lifecycle.
 */
package com.velrodor.common.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.velrodor.common.photo.UPImageHandlerDialog;

/**
 * WebView事件的处理
 */

public class UPWebViewEventHandler implements LifecycleObserver {
    private Context mContext;
    private WebView mWebView;
    private FragmentManager mFragmentManager;

    /**
     * Is true between ON_RESUME and ON_PAUSE, and changes only after the handler has been added as
     * an observer.
     */
    private boolean mVisibleToUser = false;

    /**
     * The last touch position in view pixels, truncated to int and updated on every touch event.
     */
    private int mTouchX;
    private int mTouchY;

    public UPWebViewEventHandler(Context context, WebView webView, FragmentManager fragmentManager) {
        mContext = context;
        mWebView = webView;
        mFragmentManager = fragmentManager;
        init();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        mVisibleToUser = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        mVisibleToUser = true;
    }

    private void init() {
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mTouchX = (int) event.getX();
                mTouchY = (int) event.getY();
                // Returning false leaves the event unconsumed, so the WebView still scrolls,
                // clicks and detects long presses.
                return false;
            }
        });
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult != null) {
                    int type = hitTestResult.getType();
                    // Only plain images and images inside links qualify; every other hit type
                    // falls through to the default long-press handling.
                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        String url = hitTestResult.getExtra();
                        if (!TextUtils.isEmpty(url) && url.contains("qrcode=true")) {
                            // Returning true consumes the long press, so the default handling does
                            // not also run.
                            UPImageHandlerDialog.instance(url).show(mFragmentManager, "UPQRCodeDecode");
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }
}
