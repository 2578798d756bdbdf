/*
 * Base class for news list fragments that inflates one root view and keeps it for the life of the
 * fragment. It tracks two flags: started, set by the lifecycle, and active, set through
 * setActiveState. It asks subclasses to load or stop data as these flags change. Loading starts
 * through startRefreshData with a small state code: 1 when the fragment becomes both started and
 * active, and 2 on a pull-down refresh. One optional local broadcast receiver can be registered,
 * and it forwards each matching intent to onLocalReceive.
 */
package com.velrodor.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.widget.FragmentCallback;
import com.velrodor.news.NewsStrings;

import format.NetworkUtils;

public abstract class NewsBaseFragment extends Fragment implements FragmentCallback, UPPullToRefreshBase.OnPullRefreshListener {
    public static final String EXTRA_NEWS_TYPE = "news_type";
    public static final String EXTRA_DEFAULT = "default";

    /**
     * Changed only through setActiveState, and combined with mIsStarted to decide whether the
     * fragment counts as visible.
     */
    protected boolean mIsActiveState = false;
    protected boolean mIsStarted = false;

    protected View mRootView;

    private BroadcastReceiver mReceiver;

    /**
     * 获取Fragment布局
     *
     * @return Fragment布局
     */
    public abstract int getFragmentLayoutId();

    /**
     * 初始化view，设置监听
     *
     * @param rootView
     */
    public abstract void initView(View rootView);

    @Override
    public String getFragmentTitle(Context context) {
        return null;
    }

    /**
     * True only between onStart and onStop while the active flag is also set; subclasses use it to
     * skip requests while hidden.
     */
    public boolean isVisibleToUser() {
        return mIsStarted && mIsActiveState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once per fragment instance and reused when the view is
        // recreated, so initView runs only once. A reused view may still be attached to its old
        // container, and Android will not add a view that already has a parent, so it is detached
        // first.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            initView(mRootView);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * 当本地广播接收时回调
     *
     * @param context context
     * @param intent intent
     */
    public void onLocalReceive(Context context, Intent intent) {}

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase plv) {
        // A detached fragment has no context to check the network or show a toast with.
        if (!isAdded()) {
            return;
        }
        // onRefreshComplete is still called without a network so that the pull indicator closes.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.makeText(getContext(), NewsStrings.networkError, Toast.LENGTH_SHORT).show();
            plv.onRefreshComplete();
            return;
        }
        // State 2 marks a user pull-down; subclasses use it, for example, to decide whether a
        // failure shows a toast.
        startRefreshData(2);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase plv) {
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStarted = true;
        // If the fragment was activated while stopped, loading was put off until now.
        if (mIsActiveState) {
            startRefreshData(1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarted = false;
        // Runs on every stop, whether or not the fragment was active.
        stopRefreshData();
    }

    /**
     * 注册本地广播
     *
     * @param context context
     * @param filters filters
     */
    public void registerLocalReceiver(Context context, String... filters) {
        // Null or empty filters register nothing. Only one receiver is kept per fragment, so a
        // second call is ignored, even with different actions, until unregisterLocalReceiver
        // clears it.
        if (filters == null) {
            return;
        }
        if (filters.length == 0) {
            return;
        }
        if (mReceiver != null) {
            return;
        }
        // The receiver only forwards to onLocalReceive, which subclasses override.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onLocalReceive(context, intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        for (String temp : filters) {
            filter.addAction(temp);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
    }

    /**
     * 发送本地广播
     *
     * @param context context
     * @param intent intent
     */
    public void sendLocalBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void setActiveState(boolean isActiveState) {
        // Repeated calls with the same value do nothing, so start or stop fires once per change.
        if (mIsActiveState == isActiveState) {
            return;
        }
        mIsActiveState = isActiveState;
        // While stopped, only the flag is stored; onStart starts loading if the fragment is still
        // active by then.
        if (mIsStarted) {
            if (isActiveState) {
                startRefreshData(1);
            } else {
                stopRefreshData();
            }
        }
    }

    /**
     * 启动获取咨询信息数据
     *
     * @param state 获取信息数据状态
     */
    public abstract void startRefreshData(int state);

    /**
     * 停止获取咨询信息数据
     */
    public abstract void stopRefreshData();

    /**
     * 注销本地广播
     *
     * @param context context
     */
    public void unregisterLocalReceiver(Context context) {
        // Clearing the field lets registerLocalReceiver register again later; a second call here
        // does nothing.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
