package com.velrodor.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;

/**
 * Fragment基类: inflates {@link #getFragmentLayoutId()} and hands it to {@link #initView}, and
 * refreshes its data only while it is shown to the user (resumed and not hidden):
 * {@link #startRefreshData} when it becomes visible or is pulled down, {@link #stopRefreshData}
 * when it stops being visible.
 */
public abstract class UPBaseFragment extends Fragment implements UPPullToRefreshBase.OnPullRefreshListener {
    private boolean mVisibleToUser;
    private UPPullToRefreshBase mPullToRefreshView;

    /**
     * 返回Fragment布局Id
     */
    public abstract int getFragmentLayoutId();

    /**
     * 初始化View
     */
    public abstract void initView(View rootView);

    /**
     * 开始刷新数据
     *
     * @param scene 1 - 变为可见, 2 - 下拉刷新
     */
    public abstract void startRefreshData(int scene);

    /**
     * 停止刷新数据
     */
    public abstract void stopRefreshData();

    /**
     * The title of this page in a tab strip; none by default.
     */
    public String getFragmentTitle(Context context) {
        return null;
    }

    /**
     * The signed-in user changed.
     */
    public void onLoginChanged() {
    }

    /**
     * The network came back.
     */
    public void onNetworkAvailable() {
    }

    /**
     * 是否对用户可见: resumed and not hidden.
     */
    public boolean isVisibleToUser() {
        return mVisibleToUser;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getFragmentLayoutId(), container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible(isResumed() && !hidden);
    }

    private void updateVisible(boolean visible) {
        if (mVisibleToUser != visible) {
            mVisibleToUser = visible;
            if (visible) {
                startRefreshData(1);
            } else {
                stopRefreshData();
            }
        }
    }

    public void setPullToRefreshListener(UPPullToRefreshBase pullToRefreshView) {
        mPullToRefreshView = pullToRefreshView;
        if (pullToRefreshView != null) {
            pullToRefreshView.setOnRefreshListener(this);
        }
    }

    /**
     * 隐藏下拉刷新标志
     */
    public void hidePullToRefreshView() {
        if (mPullToRefreshView != null) {
            mPullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        if (isAdded()) {
            startRefreshData(2);
        } else {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
    }
}
