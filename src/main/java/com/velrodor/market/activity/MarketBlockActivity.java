/*
 * Shows block lists in swipeable tabs, one MarketBlockMoreFragment per title, each given a type
 * code argument. The starting tab comes from the launching intent: a URI "type" query name
 * ("industry", "concept", "region") or an int "type" extra. parseBlockType and onCreate turn that
 * into the page index whose code matches, following the page order 4, 2, 1, 3.
 */
package com.velrodor.market.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.router.CommonRouter;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.R;
import com.velrodor.market.fragment.MarketBlockMoreFragment;

public class MarketBlockActivity extends UPBaseFragmentActivity implements View.OnClickListener {

    private int mDefaultItem = 0;

    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Maps a code to the page holding it in the array built in initTabAndViewPager: 2 →
            // page 1, 1 → page 2, 3 → page 3, and anything else → page 0. The two mappings must
            // change together.
            int type = parseBlockType(getIntent());
            if (type == 2) {
                mDefaultItem = 1;
            } else if (type == 1) {
                mDefaultItem = 2;
            } else if (type == 3) {
                mDefaultItem = 3;
            }
        }

        setContentView(R.layout.up_market_block_activity);
        initView();
    }

    private int parseBlockType(Intent intent){
        // 4 is the first-page code, used when the URI has no known "type" or the extra is absent.
        int type = 4;
        Uri uri = intent.getData();
        if (uri != null) {
            String typeStr = intent.getData().getQueryParameter("type");
            if ("industry".equals(typeStr)) {
                type = 1;
            } else if ("region".equals(typeStr)) {
                type = 3;
            } else if ("concept".equals(typeStr)) {
                type = 2;
            }
        } else {
            type = intent.getIntExtra("type", 4);
        }
        return type;
    }

    private void initView() {
        mTabLayout = (UPTabLayout) findViewById(R.id.up_market_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.up_market_view_pager);

        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
        findViewById(R.id.up_market_search_btn).setOnClickListener(this);

        initTabAndViewPager();
    }

    private void initTabAndViewPager() {
        UPCommonPagerAdapter pagerAdapter = new UPCommonPagerAdapter(getSupportFragmentManager());

        String[] titles = getResources().getStringArray(R.array.up_market_block_more_titles);
        // Title i gets code types[i], so the title array and this array share one order. The title
        // array must have at most four entries.
        int[] types = new int[]{4, 2, 1, 3};
        for (int i = 0; i < titles.length; i++) {
            Bundle args = new Bundle();
            args.putInt("type", types[i]);
            MarketBlockMoreFragment fragment = new MarketBlockMoreFragment();
            fragment.setArguments(args);
            pagerAdapter.addFragment(titles[i], fragment);
        }

        mViewPager.setAdapter(pagerAdapter);
        // Keeps one neighbouring page on each side alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mDefaultItem);
        // Runs after the adapter is set, so the tabs are built from the adapter's titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        } else if (v.getId() == R.id.up_market_search_btn) {
            CommonRouter.gotoMarketSearch(this);
        }
    }
}
