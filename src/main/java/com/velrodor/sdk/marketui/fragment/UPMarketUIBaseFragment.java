/*
 * Base for market tab fragments that keeps one root view across view re-creation and runs refresh
 * only while the fragment is both started and marked active. onStart, onStop and setActiveState
 * call the subclass's startRefreshData, stopRefreshData and onActive as those two flags change.
 * setData stores the quote and hands it to initWithData once a view exists; subclasses supply the
 * layout id, view setup and refresh hooks.
 */
package com.velrodor.sdk.marketui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.market.PayOrder;

public abstract class UPMarketUIBaseFragment extends Fragment {

    @LayoutRes
    public abstract int getFragmentLayoutId();

    public abstract void initView(View view);

    public abstract void startRefreshData();

    public abstract void stopRefreshData();

    public boolean isVisibleToUser() {
        // mIsActiveState changes only through setActiveState, separately from the lifecycle.
        return mIsStarted && mIsActiveState;
    }

    protected PayOrder mData;
    protected boolean mIsActiveState = false;
    protected boolean mIsStarted = false;
    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up once; later calls detach the cached view from its old
        // parent so it can be returned again, which keeps subclass view fields pointing at live
        // views.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            initView(mRootView);
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        // Stored data is applied on every view creation, so data set before the view existed still
        // appears.
        if (mData != null) {
            initWithData(mRootView, mData);
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStarted = true;
        // Refresh starts here only if setActiveState already marked the fragment active.
        if (mIsActiveState) {
            // 可见状态
            startRefreshData();
            onActive();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarted = false;
        // stopRefreshData runs on every stop, even if refresh never started, so implementations
        // must accept that.
        stopRefreshData();
    }

    public void onActive() {

    }

    public void setActiveState(boolean isActiveState) {
        // A repeated call with the same state returns early, so it does not restart or stop
        // refresh again.
        if (mIsActiveState == isActiveState) {
            return;
        }
        mIsActiveState = isActiveState;
        if (mIsStarted) {
            if (mIsActiveState) {
                // 可见状态
                startRefreshData();
                onActive();
            } else {
                // 隐藏状态
                stopRefreshData();
            }
        }
    }

    /**
     * 基础数据
     */
    public void setData(PayOrder pager) {
        // Null is ignored. Only the first non-null data triggers initWithData and a refresh right
        // away; later data only replaces mData. Before the view exists, the data is applied in
        // onCreateView; before onStart, onStart starts the refresh.
        boolean isSwitchNow = false;
        if (pager != null) {
            if (mData == null) {
                isSwitchNow = true;
            }
            mData = pager;
        }
        if (isSwitchNow) {
            if (mRootView != null) {
                initWithData(mRootView, pager);
            }
            if (mIsStarted && mIsActiveState) {
                startRefreshData();
            }
        }
    }

    /**
     * 使用数据初始化一些东西
     */
    public void initWithData(View view, @NonNull PayOrder data) {

    }

    /**
     * 可返回tab标题
     */
    public String getFragmentTitle(Context context) {
        return null;
    }
}
