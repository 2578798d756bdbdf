/*
 * Abstract web view fragment that holds a PayOrder and starts or stops refreshing with the resume
 * and pause lifecycle, passing a reason code to startRefreshData. A string tag set through tag()
 * lets callers find the fragment with match().
 */
package com.velrodor.common;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.common.webview.UPWebViewFragment;

import app.market.PayOrder;

/**
 * WebViewFragment基类
 *
 */
public abstract class UPBaseWebFragment extends UPWebViewFragment {
    /** 默认刷新 */
    public static final int REFRESH_REASON_DEFAULT = 0;
    /** 从非活动状态变为活动状态 */
    public static final int REFRESH_REASON_ACTIVE_STATE = 1;
    /** 下拉刷新 */
    public static final int REFRESH_REASON_PULL_DOWN = 2;

    public PayOrder mData;

    private String _mTag = null;
    private boolean mIsActiveState = false;

    public String getFragmentTitle(Context context) {
        return null;
    }

    public boolean isVisibleToUser() {
        return mIsActiveState;
    }

    public boolean match(String tag) {
        // An unset or empty tag matches nothing, not even an empty query.
        if (TextUtils.isEmpty(_mTag)) {
            return false;
        }
        return TextUtils.equals(_mTag, tag);
    }

    public void onLoginChanged() {}

    public void onNetworkAvailable() {}

    @Override
    public void onPause() {
        mIsActiveState = false;
        stopRefreshData();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsActiveState = true;
        // Every resume refreshes with the active-state reason.
        startRefreshData(REFRESH_REASON_ACTIVE_STATE);
    }

    public void setData(PayOrder data) {
        // A refresh runs only on the change from null to non-null data while active. Replacing
        // existing data with new data, or setting null, triggers nothing.
        boolean isFirstData = (mData == null && data != null);
        mData = data;
        if (isFirstData && mIsActiveState) {
            startRefreshData(UPBaseWebFragment.REFRESH_REASON_DEFAULT);
        }
    }

    public UPBaseWebFragment tag(String tag) {
        _mTag = tag;
        return this;
    }

    /**
     * @see #REFRESH_REASON_DEFAULT
     * @see #REFRESH_REASON_ACTIVE_STATE
     * @see #REFRESH_REASON_PULL_DOWN
     * @param reason 变化原因
     */
    public abstract void startRefreshData(int reason);
    public abstract void stopRefreshData();
}
