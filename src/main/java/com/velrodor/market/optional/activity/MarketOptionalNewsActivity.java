/*
 * Shows a swipeable set of news fragments, one per type code in sTypes, and picks the starting tab
 * from the "type" query parameter of the launch Intent's URI. After setup it registers an
 * AccountApi listener for optional-stock changes and a broadcast receiver for connectivity and
 * login-state changes. These relay events to every fragment. Both are removed in onDestroy, and
 * mIsDestroyed makes either path ignore events outside the created window.
 */
package com.velrodor.market.optional.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.base.util.NetworkUtil;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.R;
import com.velrodor.market.optional.fragment.MarketOptionalNewsFragment;

import java.util.List;

import app.account.AccountApi;
import app.account.OptionalDataListener;
import app.account2.OptionalStock;

/**
 * 自选：自选资讯公告研究
 *
 */
public class MarketOptionalNewsActivity extends UPBaseFragmentActivity implements View.OnClickListener {

    // news, notice, report
    private static final int[] sTypes = new int[] {19, 20, 21};

    private ViewPager mViewPager;
    /**
     * Sized by the tab-title array and filled by indexing sTypes, so that array must not have more
     * than three titles.
     */
    private MarketOptionalNewsFragment[] mFragments;

    private int mIndex;
    /**
     * Starts true so listener or receiver calls before setup finishes are dropped; cleared only
     * once mFragments is filled.
     */
    private boolean mIsDestroyed = true;

    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.up_market_optional_news_activity);

        ClickStatistics.uiEnter("1037");

        UPTabLayout tabLayout = findViewById(R.id.up_market_optional_news_tab_layout);
        mViewPager = findViewById(R.id.up_market_optional_news_view_pager);

        findViewById(R.id.up_market_news_back_btn).setOnClickListener(this);

        String[] tabTitles = getResources().getStringArray(R.array.up_market_optional_news_tab_titles);

        UPCommonPagerAdapter pagerAdapter = new UPCommonPagerAdapter(getSupportFragmentManager());
        // Fragment i gets type code sTypes[i] and title i, so tab order follows sTypes.
        mFragments = new MarketOptionalNewsFragment[tabTitles.length];
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i] = MarketOptionalNewsFragment.instance(sTypes[i]);
            pagerAdapter.addFragment(tabTitles[i], mFragments[i]);
        }
        // Example: a URI with ?type=notice maps to code 20, found at index 1, so the second tab
        // opens.
        mIndex = initIndex(getIntent());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive in memory.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mIndex);
        tabLayout.setupWithViewPager(mViewPager);

        mIsDestroyed = false;

        // Registered after the fragments exist, because both handlers loop over mFragments.
        registerReceiver();
        AccountApi.addListener(this, mObserver);
    }

    /**
     * Missing data, a missing parameter or an unknown value leaves newsType 0, which matches no
     * entry, so the result is 0 (the first tab).
     */
    private int initIndex(Intent intent) {
        if (intent != null && intent.getData() != null) {
            String type = intent.getData().getQueryParameter("type");
            int newsType = 0;
            if ("news".equals(type)) {
                newsType = 19;
            } else if ("notice".equals(type)) {
                newsType = 20;
            } else if ("report".equals(type)) {
                newsType = 21;
            }
            // Searching sTypes keeps the tab index correct if the order of that array changes.
            for (int i = 0; i < sTypes.length; i++) {
                if (sTypes[i] == newsType) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_news_back_btn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Set first so any event delivered while tearing down is ignored.
        mIsDestroyed = true;
        unRegisterReceiver();
        AccountApi.unregisterListener(this, mObserver);
        super.onDestroy();
    }

    /**
     * Created as a field initializer, so it already exists when onCreate passes it to AccountApi;
     * the stock list argument is not used, and each fragment is only told that data changed.
     */
    private OptionalDataListener mObserver = new OptionalDataListener() {

        @Override
        public void onOptionalDataChange(List<OptionalStock> stocks) {
            if (mIsDestroyed) {
                return;
            }
            for (MarketOptionalNewsFragment fragment : mFragments) {
                fragment.onOptionalDataChange();
            }
        }
    };

    private void registerReceiver() {
        // The null check prevents registering a second receiver.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mIsDestroyed) {
                        return;
                    }
                    String action = intent.getAction();
                    if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                        // Only a connection becoming available is forwarded; losing the network is
                        // not reported to the fragments.
                        if (NetworkUtil.isNetworkAvailable(context)) {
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
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");

            registerReceiver(mReceiver, intentFilter);
        }
    }

    private void unRegisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            // Cleared so a repeated call does nothing and a later registerReceiver can create a
            // new receiver.
            mReceiver = null;
        }
    }
}
