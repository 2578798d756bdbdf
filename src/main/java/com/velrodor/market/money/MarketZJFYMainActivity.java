/*
 * Shows a tabbed pager with one fragment per title in a string array, each paired by index with a
 * type from sTypes. The starting tab comes from the launch URI's "type" query parameter, and later
 * intents re-apply it through getCurrentPage. mCurrentPage follows the visible tab, so the
 * fund-flow button opens the matching category. An analytics event with the tab title is logged
 * once at startup and again on each page change.
 */
package com.velrodor.market.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.analytics.Analytics;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;

import app.util.RouteLauncher;

public class MarketZJFYMainActivity extends UPBaseFragmentActivity implements View.OnClickListener{
    /**
     * Fragment type for each tab position. initFragments pairs entry i with title i, so the title
     * array must not be longer than this array, and getCurrentPage searches it to turn a type into
     * a tab index.
     */
    private static final int[] sTypes = new int[]{ 0, 1, 2 };

    private ViewPager mViewPager;

    /**
     * Set at startup from the intent and updated by the page-change listener; onClick reads it to
     * choose the fund-flow category.
     */
    private int mCurrentPage;
    private String[] mTitles;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MarketLayoutIds.market_zjfy_main_activity);

        findViewById(MarketIdRes.back_btn).setOnClickListener(this);

        findViewById(MarketIdRes.fund_flow_btn).setOnClickListener(this);

        // Must run after setContentView, because it looks up the tab layout and pager from the
        // inflated layout.
        initFragments();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The pager is null only before initFragments has run. setIntent comes first so
        // getIntent() returns the new URI; for example "?type=region" moves the pager to tab 2.
        if (mViewPager != null) {
            setIntent(intent);
            mViewPager.setCurrentItem(getCurrentPage(getIntent()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.back_btn) {
            finish();
        } else if (v.getId() == MarketIdRes.fund_flow_btn) {
            // Tab 0 maps to "concept", 1 to "industry" and 2 to "region", the same mapping
            // getCurrentPage uses in reverse; any other index opens nothing but still logs.
            if(mCurrentPage == 0){
                RouteLauncher.openFundFlow(this, "concept");
            }else if(mCurrentPage == 1){
                RouteLauncher.openFundFlow(this, "industry");
            }else if(mCurrentPage == 2){
                RouteLauncher.openFundFlow(this, "region");
            }
            Analytics.onPageEnd("1116001");
        }
    }

    private void initFragments() {
        mTitles = getResources().getStringArray(MarketArrayIds.market_zjfy_titles);

        UPTabLayout tabLayout = findViewById(MarketIdRes.zjfy_tab_layout);
        mViewPager = findViewById(MarketIdRes.zjfy_view_pager);

        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getSupportFragmentManager());
        int count = mTitles.length;
        MarketBaseFragment[] fragments = new MarketBaseFragment[count];
        for (int i = 0; i < count; i++) {
            fragments[i] = MarketZJFYFragment.instance(sTypes[i], mTitles[i]);
            adapter.addFragment(mTitles[i], fragments[i]);
        }
        // Read before the adapter is set, then applied with setCurrentItem only after setAdapter,
        // when the pager has pages to select.
        mCurrentPage = getCurrentPage(getIntent());
        mViewPager.setAdapter(adapter);
        // Keeps one neighbouring page on each side alive while swiping.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mCurrentPage);

        // Added after the initial setCurrentItem, so the startup selection is not logged here; the
        // call at the end of this method logs it instead.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                if (mCurrentPage == 0) {
                    Analytics.logEventWithParams("1116", new String[]{mTitles[0]});
                } else if(mCurrentPage == 1){
                    Analytics.logEventWithParams("1116", new String[]{mTitles[1]});
                } else if(mCurrentPage == 2){
                    Analytics.logEventWithParams("1116", new String[]{mTitles[2]});
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setupWithViewPager(mViewPager);

        Analytics.logEventWithParams("1116", new String[]{mTitles[mCurrentPage]});

    }

    // Maps the "type" query parameter of the launch URI to a page index
    private int getCurrentPage(Intent intent){
        // Fallback index when there is no intent, no URI, or no matching type.
        int t = 0;
        if (intent != null && intent.getData() != null) {
            String type = intent.getData().getQueryParameter("type");
            int currentType = 0;

            // A missing or unknown type leaves currentType at 0, the same as "concept".
            if ("industry".equals(type)) {
                currentType = 1;
            } else if ("concept".equals(type)) {
                currentType = 0;
            } else if ("region".equals(type)) {

                currentType = 2;
            }
            // Finds the tab holding currentType; with sTypes {0,1,2}, "industry" gives type 1 and
            // index 1.
            for(int i = 0; i < sTypes.length; i++){
                if(sTypes[i] == currentType){
                    return i;
                }
            }
            return t;
        }

        return t;

    }

}
