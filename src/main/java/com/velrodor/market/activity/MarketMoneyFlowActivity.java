/*
 * Shows money-flow lists in five swipeable tabs, each a MarketMoneyFlowFragment given a type code
 * from sTypes and its tab title. The starting page comes from the intent's URI "type" query, in
 * onCreate and again in onNewIntent. A right title view is visible only on pages 2 to 4. Tapping
 * it opens the ZJFY route with a state name for that page. Each page selection, and the first
 * page, is reported to ClickStatistics under event "1117" with the tab title.
 */
package com.velrodor.market.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.router.CommonRouter;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.fragment.MarketMoneyFlowFragment;

/**
 * 行情主力资金流向Activity
 */
public class MarketMoneyFlowActivity extends UPBaseFragmentActivity implements View.OnClickListener {

    private String[] mTabTitles;
    /**
     * Selected page index. The right title click reads it to choose the route state.
     */
    private int mCurrentPage;
    private ViewPager mViewPager;
    private TextView mRightTitle;

    /**
     * Type code for each page, in tab order. getCurrentItem maps URI names to these: optional -1,
     * hushen -2, industry 1, concept 2, region 3.
     */
    private static final int[] sTypes = new int[]{-1, -2, 1, 2, 3};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.up_market_stock_money_activity);

        findViewById(R.id.up_market_back_btn).setOnClickListener(this);

        mRightTitle = (TextView) findViewById(R.id.up_market_title_right_view);
        mRightTitle.setOnClickListener(this);

        UPTabLayout tabLayout = (UPTabLayout) findViewById(R.id.up_market_main_money_tab_layout);
        UPCommonPagerAdapter pagerAdapter = new UPCommonPagerAdapter(getSupportFragmentManager());
        mTabTitles = getResources().getStringArray(R.array.up_market_main_money_tab_titles);
        MarketBaseFragment[] fragments = new MarketBaseFragment[mTabTitles.length];
        // The title array drives the loop and indexes sTypes, so it must have at most five
        // entries.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = MarketMoneyFlowFragment.instance(sTypes[i], mTabTitles[i]);
            pagerAdapter.addFragment(mTabTitles[i], fragments[i]);
        }

        mCurrentPage = getCurrentItem(getIntent());

        mViewPager = (ViewPager) findViewById(R.id.up_market_main_money_view_pager);
        // Registered before setCurrentItem, so a start page other than 0 runs onPageSelected and
        // sets the right title's visibility.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                // Pages 0 and 1, with codes -1 and -2, have no right title link.
                if (mCurrentPage == 0 || mCurrentPage == 1) {
                    mRightTitle.setVisibility(View.GONE);
                } else {
                    mRightTitle.setVisibility(View.VISIBLE);
                }

                if (mCurrentPage == 0) {
                    ClickStatistics.uiClick("1117", new String[]{mTabTitles[0]});
                } else if (mCurrentPage == 1) {
                    ClickStatistics.uiClick("1117", new String[]{mTabTitles[1]});
                } else if (mCurrentPage == 2) {
                    ClickStatistics.uiClick("1117", new String[]{mTabTitles[2]});
                } else if (mCurrentPage == 3) {
                    ClickStatistics.uiClick("1117", new String[]{mTabTitles[3]});
                } else if (mCurrentPage == 4) {
                    ClickStatistics.uiClick("1117", new String[]{mTabTitles[4]});
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mCurrentPage);

        tabLayout.setupWithViewPager(mViewPager);

        // Reports the starting tab once at creation.
        ClickStatistics.uiClick("1117", new String[]{mTabTitles[mCurrentPage]});
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only after onCreate has built the pager. setIntent keeps getIntent consistent with the
        // page shown.
        if (mViewPager != null) {
            setIntent(intent);
            mViewPager.setCurrentItem(getCurrentItem(intent));
        }
    }

    private int getCurrentItem(Intent intent) {
        // Page 0 is used when there is no data URI or no known "type". Unknown names leave
        // blockType at 0, which no entry of sTypes matches. Example: "concept" gives 2, found at
        // index 3.
        int currentItem = 0;
        if (intent != null && intent.getData() != null) {
            String type = intent.getData().getQueryParameter("type");
            int blockType = 0;
            if ("optional".equals(type)) {
                blockType = -1;
            } else if ("hushen".equals(type)) {
                blockType = -2;
            } else if ("industry".equals(type)) {
                blockType = 1;
            } else if ("concept".equals(type)) {
                blockType = 2;
            } else if ("region".equals(type)) {
                blockType = 3;
            }
            for (int i = 0; i < sTypes.length; i++) {
                if (sTypes[i] == blockType) {
                    currentItem = i;
                    break;
                }
            }
        }
        return currentItem;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        } else if (v.getId() == R.id.up_market_title_right_view) {
            // Page 2 gives industry, page 3 concept, and page 4 region. Pages 0 and 1 keep the
            // "concept" default, but the title is hidden there.
            String state = "concept";
            if (mCurrentPage == 2) {
                state = "industry";
            } else if (mCurrentPage == 3) {
                state = "concept";
            } else if (mCurrentPage == 4) {
                state = "region";
            }
            ClickStatistics.uiClick("1117006");
            CommonRouter.gotoZJFY(this, state);
        }
    }
}
