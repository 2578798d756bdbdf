/*
 * Hosts one MyWebView with JavaScript and DOM storage on, loads the page named by the "url"
 * argument on a fresh start, and passes native messages to it through TkSendH5MsgHelper. The view
 * is created lazily in onCreateView and kept in mWebView. onDestroyView hands a non-persistent
 * view to WebViewManager and forgets it, while a persistent one stays and is returned again by the
 * next onCreateView.
 */
package com.android.thinkive.framework.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.thinkive.framework.WebViewManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.view.MyWebView;
import com.jalvirex.framework.support.message.TkSendH5MsgHelper;

/**
 * The framework's web page fragment: one MyWebView that loads the "url" argument, and the way
 * native code sends a message to the page (the page's callMessage function with the message
 * content and its number as funcNo).
 */
public class BaseWebFragment extends Fragment {
    private MyWebView mWebView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A view is built only when none is held, so a persistent view kept through onDestroyView
        // is reused as it is.
        if (mWebView == null) {
            mWebView = new MyWebView(inflater.getContext());
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
        return mWebView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = getArguments() != null ? getArguments().getString("url") : null;
        // The url is loaded only when the fragment starts without saved state; an empty or missing
        // url loads nothing.
        if (!TextUtils.isEmpty(url) && savedInstanceState == null) {
            mWebView.loadUrl(url);
        }
    }

    public MyWebView getWebView() {
        return mWebView;
    }

    public void sendMessageToH5(AppMessage appMessage) {
        // Does nothing before the view exists or after it was released.
        if (mWebView == null || appMessage == null) {
            return;
        }
        TkSendH5MsgHelper.getInstance().sendTo(mWebView, appMessage.getMsgId(), appMessage.getContent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Persistent views are kept for the next onCreateView; others are released and the field
        // cleared so that a new view gets built.
        if (mWebView != null && !mWebView.isPersistence()) {
            WebViewManager.getInstance().releaseWebView(mWebView);
            mWebView = null;
        }
    }
}
