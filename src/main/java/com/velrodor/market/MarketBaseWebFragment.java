/*
 * Web-page base fragment that starts a scene 1 refresh only while the page is both started and
 * selected, and stops it when either condition ends, using the same flags as the non-web base.
 * setData starts a scene 0 refresh when data goes from null to non-null while the page is visible.
 * Nested scrolling is switched on once the hybrid fragment has been created.
 */
package com.velrodor.market;

import android.content.Context;

import com.velrodor.common.webview.UPWebViewFragment;
import com.velrodor.common.widget.FragmentCallback;

import app.market.PayOrder;

/**
 * 行情SDK WebFragment基类
 *
 */
public abstract class MarketBaseWebFragment extends UPWebViewFragment implements FragmentCallback {

    public PayOrder mData;

    public boolean mIsActiveState;

    public boolean mIsStarted;

    public MarketBaseWebFragment() {
        mIsActiveState = false;
        mIsStarted = false;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return null;
    }

    /**
     * 开始刷新数据
     *
     * @param scene 刷新数据的场景：0 - 首次设置数据，1 - onStart或切换到当前Fragment
     */
    public abstract void startRefreshData(int scene);

    /**
     * 停止刷新数据
     */
    public abstract void stopRefreshData();

    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStarted = true;
        if (mIsActiveState) {
            startRefreshData(1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarted = false;
        stopRefreshData();
    }

    @Override
    public void onUPHybridFragmentCreated() {
        super.onUPHybridFragmentCreated();
        // Enabled only after super's creation step has run.
        setNestedScrollingEnabled(true);
    }

    /**
     * Fragment是否处于选中状态
     *
     * @param isActive true - 处于选中状态，false - 处于非选中状态
     */
    @Override
    public void setActiveState(boolean isActive) {
        if (mIsActiveState == isActive) {
            return;
        }
        mIsActiveState = isActive;
        if (mIsStarted) {
            if (mIsActiveState) {
                startRefreshData(1);
            } else {
                stopRefreshData();
            }
        }
    }

    public void setData(PayOrder data) {
        // Unlike the non-web base, null is stored here too, so setData(null) followed by
        // setData(b) counts b as new data and refreshes with scene 0 again.
        boolean needRefreshData = (mData == null && data != null);
        mData = data;
        if (needRefreshData && mIsStarted && mIsActiveState) {
            startRefreshData(0);
        }
    }
}
