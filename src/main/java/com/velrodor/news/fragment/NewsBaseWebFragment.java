/*
 * Web-page counterpart of the news base fragment that tracks the started and active flags the same
 * way. It calls startRefreshData with state 1 once both are true. It calls stopRefreshData on
 * every stop and on deactivation while started. It reloads with state 3 whenever network
 * availability is reported.
 */
package com.velrodor.news.fragment;

import android.content.Context;

import com.velrodor.common.webview.UPWebViewFragment;
import com.velrodor.common.widget.FragmentCallback;

public abstract class NewsBaseWebFragment extends UPWebViewFragment implements FragmentCallback {

    public boolean mIsActiveState = false;
    public boolean mIsStarted = false;

    /**
     * 获取咨询信息数据
     *
     * @param state 获取咨询信息数据状态
     */
    public abstract void startRefreshData(int state);

    /**
     * 停止获取咨询信息数据
     */
    public abstract void stopRefreshData();

    @Override
    public String getFragmentTitle(Context context) {
        return null;
    }

    @Override
    public void onNetworkAvailable() {
        // Unlike the list base class, which ignores this event, every network-available call
        // triggers a reload here.
        startRefreshData(3);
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
    public void setActiveState(boolean isActiveState) {
        if (mIsActiveState == isActiveState) {
            return;
        }
        mIsActiveState = isActiveState;
        if (mIsStarted) {
            if (isActiveState) {
                startRefreshData(1);
            } else {
                stopRefreshData();
            }
        }
    }
}
