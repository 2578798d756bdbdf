/*
 * Shows a tabbed pager of optional-stock news fragments, one per entry in sTypes, and forwards
 * outside events to every fragment. onCreate builds the fragments and picks the starting tab from
 * the launching intent's "type" query parameter. It then registers a broadcast receiver and an
 * account listener, and onDestroy undoes both. The mIsDestroyed flag is read by both callbacks, so
 * events that arrive outside the created-to-destroyed window are dropped and never reach the
 * fragments.
 */
package com.velrodor.market.optional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.R;
import com.velrodor.market.optional.fragment.MarketOptionalNewsFragment;

import format.NetworkUtils;

import app.account.AccountApi;
import app.account.OptionalDataListener;
import app.account2.OptionalStock;
import app.analytics.Analytics;

import java.util.List;

/**
 * 自选股资讯页面
 */
public class MarketOptionalNewsActivity extends UPBaseFragmentActivity implements View.OnClickListener {
    /**
     * Fragment types by tab position. onCreate indexes this array with each title position, so the
     * tab title array must not be longer than it.
     */
    private static final int[] sTypes = {
            19,
            20,
            21
    };

    private ViewPager mViewPager;
    private MarketOptionalNewsFragment[] mFragments;
    private int mIndex;
    private BroadcastReceiver mReceiver;

    /**
     * Starts true so nothing is forwarded until onCreate has filled mFragments.
     */
    private boolean mIsDestroyed = true;
    /**
     * Runs when the optional stock list changes; each fragment is only told that something
     * changed, and the new list is not passed on.
     */
    private OptionalDataListener mObserver = new OptionalDataListener() {
        @Override
        public void onOptionalDataChange(List<OptionalStock> list) {
            if (mIsDestroyed) {
                return;
            }
            for (MarketOptionalNewsFragment fragment : mFragments) {
                fragment.onOptionalDataChange();
            }
        }
    };

    /**
     * Maps the intent's "type" query value to a tab position through sTypes: "notice" gives type
     * 20, which sits at index 1. A missing intent, missing data or unknown value leaves type at 0,
     * which matches nothing, so the first tab is chosen.
     */
    private int initIndex(Intent intent) {
        int index = 0;
        int type = 0;
        if (intent != null && intent.getData() != null) {
            String arg = intent.getData().getQueryParameter("type");
            if ("news".equals(arg)) {
                type = 19;
            } else if ("notice".equals(arg)) {
                type = 20;
            } else if ("report".equals(arg)) {
                type = 21;
            }
            for (int i = 0; i < sTypes.length; i++) {
                if (sTypes[i] == type) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void registerReceiver() {
        // The null check stops a second call from registering another receiver; unRegisterReceiver
        // clears the field so registration can happen again later.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mIsDestroyed) {
                        return;
                    }
                    String action = intent.getAction();
                    if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                        // Only a change to a connected state reaches the fragments; losing the
                        // connection is ignored.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            for (MarketOptionalNewsFragment fragment : mFragments) {
                                fragment.onNetworkAvailable();
                            }
                        }
                    } else if (TextUtils.equals(action, "USER_LOGIN_STATE_CHANGE_ACTION")) {
                        for (MarketOptionalNewsFragment fragment : mFragments) {
                            fragment.onLoginStateChange();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            registerReceiver(mReceiver, filter);
        }
    }

    private void unRegisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            // Cleared so that a repeated call does not unregister the same receiver twice.
            mReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.market_back_iv) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_optional_detail);

        Analytics.onPageStart("1037");

        findViewById(R.id.market_back_iv).setOnClickListener(this);

        UPTabLayout tabLayout = (UPTabLayout) findViewById(R.id.market_optional_news_tabs);
        mViewPager = (ViewPager) findViewById(R.id.market_optional_news_view_pager);
        String[] titles = getResources().getStringArray(R.array.market_optional_news_tabs);

        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getSupportFragmentManager());
        // Sized by the titles, giving one fragment per tab.
        mFragments = new MarketOptionalNewsFragment[titles.length];
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i] = MarketOptionalNewsFragment.instance(sTypes[i]);
            adapter.addFragment(titles[i], mFragments[i]);
        }

        mIndex = initIndex(getIntent());
        mViewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        // Applied after setAdapter, because the pager can only select a page once it has an
        // adapter.
        mViewPager.setCurrentItem(mIndex);
        tabLayout.setupWithViewPager(mViewPager);

        // Cleared only after mFragments is fully built, just before registering the callbacks that
        // read it.
        mIsDestroyed = false;
        // 注册广播，监听网络状态以及登录状态
        registerReceiver();
        // 添加自选股变化监听
        AccountApi.addListener(this, mObserver);
    }

    @Override
    protected void onDestroy() {
        // Set first so that any callback delivered after this point returns early.
        mIsDestroyed = true;
        unRegisterReceiver();
        AccountApi.unregisterListener(this, mObserver);
        // Pairs with the onPageStart call in onCreate, which uses the same page id.
        Analytics.onPageEnd("1037");
        super.onDestroy();
    }
}
