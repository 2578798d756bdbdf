/*
 * Base fragment for market screens that turns two flags into calls to the subclass's
 * startRefreshData and stopRefreshData: started (between onStart and onStop) and active (selected
 * through setActiveState). A refresh runs only while both flags hold; scene 0 comes from setData,
 * 1 from onStart or selection, and 2 from a pull-down gesture. The root view is inflated once and
 * kept when the view is recreated, and the data object passed to setData is applied through
 * initWithData, either at once or in the next onCreateView. Each instance can register one local
 * broadcast receiver, which forwards to onLocalReceive.
 */
package com.velrodor.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.widget.FragmentCallback;

import app.market.PayOrder;
import format.NetworkUtils;

/**
 * 行情SDK Fragment基类
 *
 */
public abstract class MarketBaseFragment extends Fragment implements FragmentCallback, UPPullToRefreshBase.OnPullRefreshListener {

    /**
     * True while the host has marked this page selected; after construction only setActiveState
     * changes it.
     */
    protected boolean mIsActiveState;

    /**
     * True from onStart until onStop; together with mIsActiveState it gates every refresh start.
     */
    protected boolean mIsStarted;

    /**
     * Kept for the fragment's lifetime, so onCreateView reuses the same view tree instead of
     * inflating again.
     */
    protected View mRootView;
    /**
     * Set by setData; only the first non-null value triggers initWithData and a scene 0 refresh,
     * and later values just replace it.
     */
    protected PayOrder mData;

    protected UPPullToRefreshBase mPullToRefreshView;

    /**
     * Non-null only between registerLocalReceiver and unregisterLocalReceiver, which is how the
     * register call refuses a second receiver.
     */
    private BroadcastReceiver mReceiver;

    public MarketBaseFragment() {
        mIsActiveState = false;
        mIsStarted = false;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return null;
    }

    /**
     * 返回Fragment布局Id
     *
     * @return Fragment布局Id
     */
    public abstract int getFragmentLayoutId();

    /**
     * 初始化View
     *
     * @param rootView 根View
     */
    public abstract void initView(View rootView);

    /**
     * Called from onCreateView whenever data is already set, and from setData when the view
     * already exists, so it can run more than once for one view.
     */
    public void initWithData(View rootView, @NonNull PayOrder data) {
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * 是否显示在屏幕上<br>
     * 指的是Fragment已经onStart，且被选中的情况.
     *
     * @return true, 显示在屏幕上
     */
    public boolean isVisibleToUser() {
        return mIsStarted && mIsActiveState;
    }

    /**
     * 开始刷新数据
     *
     * @param scene 刷新数据的场景：0 - 首次设置数据，1 - onStart或切换到当前Fragment, 2 - 下拉刷新
     */
    public abstract void startRefreshData(int scene);

    /**
     * 停止刷新数据
     */
    public abstract void stopRefreshData();

    /**
     * Fragment从对用户不可见的状态转换为对用户可见的状态，调用此方法
     */
    public void onActive() {
    }

    /**
     * 本地广播接收回调
     *
     * @param context 上下文
     * @param intent  'Intent'信息
     */
    public void onLocalReceive(Context context, Intent intent) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs only on the first inflation. A kept view may still be attached to the
        // container of the previous view creation, so it is removed there, because a view that has
        // a parent cannot be added to a new one.
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            initView(mRootView);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        if (mData != null) {
            initWithData(mRootView, mData);
        }
        return mRootView;
    }

    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase pullToRefreshBase) {
        // Without this guard getContext could return null once the fragment is detached.
        if (!isAdded()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.makeText(getContext(), MarketStringIds.networkUnavailable, Toast.LENGTH_SHORT).show();
            // Completing the refresh here stops the pull indicator, since no refresh will run to
            // end it.
            pullToRefreshBase.onRefreshComplete();
        } else {
            // Scene 2 marks a refresh started by the pull-down gesture.
            startRefreshData(2);
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase pullToRefreshBase) {
    }

    /**
     * 隐藏下拉刷新成功标志
     **/
    public void hidePullToRefreshView() {
        // Acts on the view set by setPullToRefreshListener and does nothing when none was set.
        UPPullToRefreshBase pullToRefreshBase = mPullToRefreshView;
        if (pullToRefreshBase != null) {
            pullToRefreshBase.onRefreshComplete();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStarted = true;
        // A page that starts while not selected stays idle until setActiveState(true).
        if (mIsActiveState) {
            startRefreshData(1);
            onActive();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarted = false;
        // Called on every stop, selected or not, so subclasses receive stop calls even when
        // nothing was started.
        stopRefreshData();
    }

    /**
     * 注册本地广播
     *
     * @param context 上下文
     * @param actions 监听的action
     */
    public void registerLocalReceiver(Context context, String... actions) {
        // A second registration is ignored even when it lists other actions; call
        // unregisterLocalReceiver first to change the filter.
        if (actions == null || actions.length == 0 || mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MarketBaseFragment.this.onLocalReceive(context, intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // LocalBroadcastManager keeps one instance per application, so any context of the app
        // reaches the same manager that unregisterLocalReceiver uses.
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
    }

    /**
     * 发送本地广播
     *
     * @param context 上下文
     * @param intent  'Intent'信息
     */
    public void sendLocalBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 反注册本地广播
     *
     * @param context 上下文
     */
    public void unregisterLocalReceiver(Context context) {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Fragment是否处于选中状态
     *
     * @param isActive true - 处于选中状态，false - 处于非选中状态
     */
    @Override
    public void setActiveState(boolean isActive) {
        // Repeated calls with the same value do nothing, so a page that is already refreshing is
        // not restarted.
        if (mIsActiveState == isActive) {
            return;
        }
        mIsActiveState = isActive;
        // While stopped only the flag changes; onStart acts on it later.
        if (mIsStarted) {
            if (mIsActiveState) {
                startRefreshData(1);
                onActive();
            } else {
                stopRefreshData();
            }
        }
    }

    public void setData(PayOrder data) {
        boolean needRefreshData = false;
        if (data != null) {
            // Only the first non-null data counts as new. For example, setData(a) then setData(b)
            // applies a and refreshes, while b only replaces mData. A null argument leaves the old
            // data in place.
            needRefreshData = (mData == null);
            mData = data;
        }
        // Before the view exists, onCreateView applies the data. When the fragment is not started,
        // onStart refreshes it instead.
        if (needRefreshData) {
            if (mRootView != null) {
                initWithData(mRootView, data);
            }
            if (mIsStarted && mIsActiveState) {
                startRefreshData(0);
            }
        }
    }

    public void setDisplayArguments(Bundle arguments) {
    }

    public Bundle getDisplayArguments() {
        return null;
    }

    /**
     * Registers this fragment as the view's refresh listener, so pull gestures reach
     * onPullDownToRefresh.
     */
    public void setPullToRefreshListener(UPPullToRefreshBase pullToRefreshView) {
        mPullToRefreshView = pullToRefreshView;
        if (mPullToRefreshView != null) {
            mPullToRefreshView.setOnRefreshListener(this);
        }
    }
}
