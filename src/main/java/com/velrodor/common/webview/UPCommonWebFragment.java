/*
 * Hosts a single web page inside the base web fragment, configured by a URL, a title, a
 * nested-scroll flag and a header flag. newInstance keeps these both in fields and in the
 * arguments bundle, and onCreate reads the bundle back so they survive recreation. Refresh
 * requests, network recovery and login changes all load through the private loadUrl; network
 * recovery and login changes do so only while the fragment is visible. loadUrl skips loading when
 * a page is already in place, unless a login change has asked for a reload.
 */
package com.velrodor.common.webview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.velrodor.common.UPBaseWebFragment;

/**
 * 通用的Web页面
 */
public class UPCommonWebFragment extends UPBaseWebFragment {
    /**
     * These are set through newInstance and read back from arguments on recreation.
     */
    private String mUrl;
    private String mTitle;
    /**
     * Read in onUPHybridFragmentCreated; when false, nested scrolling is left as the base class
     * set it.
     */
    private boolean mNestedScrollEnable = false;
    private boolean mShowTitle = false;
    /**
     * One-shot flag set by onLoginChanged and cleared by the next pass through loadUrl, so a
     * reload asked for while hidden happens on the next refresh.
     */
    private boolean mReload = false;
    /**
     * Not stored in the arguments, so it falls back to false when the fragment is recreated and
     * must be set again through setReloadOnLoginChanged.
     */
    private boolean mReloadOnLoginChanged = false;

    public static UPCommonWebFragment newInstance(String url) {
        return newInstance(url, null);
    }

    public static UPCommonWebFragment newInstance(String url, String title) {
        return newInstance(url, title, false);
    }

    public static UPCommonWebFragment newInstance(String url, String title, boolean nestedScrollEnable) {
        return newInstance(url, title, nestedScrollEnable, false);
    }

    /**
     * The fields are assigned directly as well as bundled, so the values can be used before
     * onCreate runs.
     */
    public static UPCommonWebFragment newInstance(String url, String title, boolean nestedScrollEnable, boolean showTitle) {
        UPCommonWebFragment fragment = new UPCommonWebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean("nestedScrollEnable", nestedScrollEnable);
        args.putBoolean("showTitle", showTitle);
        fragment.setArguments(args);
        fragment.mUrl = url;
        fragment.mTitle = title;
        fragment.mNestedScrollEnable = nestedScrollEnable;
        fragment.mShowTitle = showTitle;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, for example when the fragment is built with its constructor, the
        // fields keep their defaults: null URL and title, and both flags false.
        if (args != null) {
            mUrl = args.getString("url");
            mTitle = args.getString("title");
            mNestedScrollEnable = args.getBoolean("nestedScrollEnable", false);
            mShowTitle = args.getBoolean("showTitle", false);
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        return mTitle;
    }

    @Override
    public void onLoginChanged() {
        // While hidden only the flag is set, and the reload waits for the next loadUrl call, such
        // as a refresh.
        if (mReloadOnLoginChanged) {
            mReload = true;
            if (isVisibleToUser()) {
                loadUrl();
            }
        }
    }

    @Override
    public void onNetworkAvailable() {
        if (isVisibleToUser()) {
            loadUrl();
        }
    }

    @Override
    public void startRefreshData(int reason) {
        // Reasons 0, 1 and 2 all take the same path; any other reason does nothing.
        if (reason == 0) {
            loadUrl();
        } else if (reason == 1) {
            loadUrl();
        } else if (reason == 2) {
            loadUrl();
        }
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The value is inverted: showTitle false hides the header.
        hideHeader(!mShowTitle);
    }

    @Override
    public void onUPHybridFragmentCreated() {
        super.onUPHybridFragmentCreated();
        if (mNestedScrollEnable) {
            setNestedScrollingEnabled(true);
        }
    }

    @Override
    public void reload() {
        // A reload asked for while hidden is dropped, not queued.
        if (isVisibleToUser()) {
            super.reload();
        }
    }

    // Loads only when nothing is loaded yet (state 0), the last load failed (state 3), or a reload was requested
    private void loadUrl() {
        int loadState = getLoadState();
        if (loadState == 0 || loadState == 3 || mReload) {
            // A null or empty URL skips the load but still clears the reload request below.
            if (!TextUtils.isEmpty(mUrl)) {
                loadUrl(mUrl);
            }
            mReload = false;
        }
    }

    public void setReloadOnLoginChanged(boolean reloadOnLoginChanged) {
        mReloadOnLoginChanged = reloadOnLoginChanged;
    }
}
