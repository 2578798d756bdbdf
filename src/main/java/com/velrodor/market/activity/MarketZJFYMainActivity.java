/*
 * Hosts a ViewPager with one MarketZJFYTypeFragment per title in
 * R.array.up_market_zjfy_type_titles, tabbed through UPTabLayout. The starting page comes from the
 * "type" query parameter of the launching intent's data URI, and onNewIntent reapplies it for each
 * new intent. mCurrentPage tracks the selected page. It drives the click statistics sent on
 * selection and the type string that the title's right view passes to CommonRouter.gotoMoneyFlow.
 */
package com.velrodor.market.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.router.CommonRouter;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.fragment.MarketZJFYTypeFragment;

public class MarketZJFYMainActivity extends UPBaseFragmentActivity implements View.OnClickListener {
    /**
     * 资金流向的具体类型
     */
    private static final int[] sTypes = {0, 1, 2};

    private String[] mTitles;
    private ViewPager mViewPager;
    private int mCurrentPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_zjfy_main_activity);
        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
        findViewById(R.id.up_market_title_right_view).setOnClickListener(this);
        initFragments();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The guard skips the intent while mViewPager is null; once initFragments has run, the new
        // intent is stored and its page selected.
        if (mViewPager != null) {
            setIntent(intent);
            mViewPager.setCurrentItem(getCurrentPage(getIntent()));
        }
    }

    private void initFragments() {
        mTitles = getResources().getStringArray(R.array.up_market_zjfy_type_titles);
        UPTabLayout tabLayout = (UPTabLayout) findViewById(R.id.up_market_zjfy_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.up_market_zjfy_view_pager);
        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getSupportFragmentManager());

        // The title array must have no more entries than sTypes, since sTypes[i] is read for each
        // title.
        MarketBaseFragment[] mTypeFragments = new MarketBaseFragment[mTitles.length];
        for (int i = 0; i < mTypeFragments.length; i++) {
            mTypeFragments[i] = MarketZJFYTypeFragment.instance(sTypes[i], mTitles[i]);
            adapter.addFragment(mTitles[i], mTypeFragments[i]);
        }
        // Read before setAdapter and setCurrentItem so the first page shown and the statistics
        // call below both use the intent's page.
        mCurrentPage = getCurrentPage(getIntent());
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mCurrentPage);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection records the new page and sends event "1116" with that page's
                // title; positions past 2 update mCurrentPage without an event.
                mCurrentPage = position;
                if (mCurrentPage == 0) {
                    ClickStatistics.uiClick("1116", new String[]{mTitles[0]});
                } else if (mCurrentPage == 1) {
                    ClickStatistics.uiClick("1116", new String[]{mTitles[1]});
                } else if (mCurrentPage == 2) {
                    ClickStatistics.uiClick("1116", new String[]{mTitles[2]});
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setupWithViewPager(mViewPager);
        // Logs the initial page once, since setCurrentItem ran before the listener was added and
        // so fired no onPageSelected.
        ClickStatistics.uiClick("1116", new String[]{mTitles[mCurrentPage]});
    }

    /**
     * Maps "concept" to type 0, "industry" to 1 and "region" to 2, then returns that type's index
     * in sTypes; e.g. "type=region" gives type 2, found at index 2. A missing URI, a missing
     * parameter or any other value gives page 0.
     */
    private int getCurrentPage(Intent intent) {
        if (intent != null && intent.getData() != null) {
            String type = intent.getData().getQueryParameter("type");
            int realType = 0;
            if ("industry".equals(type)) {
                realType = 1;
            } else if ("concept".equals(type)) {
                realType = 0;
            } else if ("region".equals(type)) {
                realType = 2;
            }
            for (int i = 0; i < sTypes.length; i++) {
                if (sTypes[i] == realType) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        } else if (v.getId() == R.id.up_market_title_right_view) {
            // The page index picks the type string for the money-flow screen, the reverse of
            // getCurrentPage: page 0 concept, 1 industry, 2 region.
            if (mCurrentPage == 0) {
                CommonRouter.gotoMoneyFlow(this, "concept");
            } else if (mCurrentPage == 1) {
                CommonRouter.gotoMoneyFlow(this, "industry");
            } else if (mCurrentPage == 2) {
                CommonRouter.gotoMoneyFlow(this, "region");
            }
            ClickStatistics.uiEnter("1116001");
        }
    }
}
