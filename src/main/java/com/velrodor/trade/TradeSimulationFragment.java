/*
 * Shows the simulated-trading web page inside a UPWebViewFragment child. initView attaches the
 * child once when the root view is first inflated, onStart loads the page the first time it runs,
 * and reload lets TradeFragment's refresh button reload the page. TradeFragment hides this
 * fragment instead of detaching it, so onHiddenChanged passes each hide or show on to the web
 * child and reapplies the status bar color when the fragment becomes visible.
 */
package com.velrodor.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.webview.UPWebViewFragment;

import app.analytics.Analytics;
import format.AppContextProvider;

public class TradeSimulationFragment extends Fragment {
    private View mRootView;

    /**
     * Set after the first load, so restarting the fragment does not load the page again and lose
     * what the user was viewing.
     */
    private boolean isDataLoaded;
    private UPWebViewFragment mWebViewFragment;

    private void initView() {
        // 初始化WebView Fragment
        mWebViewFragment = new UPWebViewFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Runs only on first inflation, because the cached root view is reused afterwards, so the
        // container holds at most one web child.
        transaction.replace(TradeViewIds.webViewContainer, mWebViewFragment);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(TradeLayoutIds.simulationFragment, container, false);
            // 初始化数据和页面
            initView();
        } else {
            // 需要先删除父容器中的Root View，否则会出现Root View已经有Parent的错误
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        AppContextProvider.applyStatusBarColor(getActivity().getWindow(), getResources().getColor(TradeColorRes.statusBarColor));
        // Sent each time the view is created, including when the cached root view is reused.
        Analytics.onPageEnd("1120");
        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            AppContextProvider.applyStatusBarColor(getActivity().getWindow(), getResources().getColor(TradeColorRes.statusBarColor));
        }
        // Null until the first view creation, so a hide or show before then is skipped.
        if (mWebViewFragment != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (hidden) {
                transaction.hide(mWebViewFragment);
            } else {
                transaction.show(mWebViewFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!isDataLoaded) {
            // Hides the web fragment's own header before loading, because this screen's parent
            // already provides the navigation bar.
            mWebViewFragment.hideHeader(true);
            mWebViewFragment.loadUrl("https://simulatetrade.example/index.html?openwebview=true");
            isDataLoaded = true;
        }
    }

    /**
     * reload the web page
     */
    public void reload() {
        // Delegates to the web child. It depends on initView having already created
        // mWebViewFragment.
        mWebViewFragment.reload();
    }
}
