/*
 * Hosts four tabs, each a MarketBlockFragment that gets its own "type" argument, and opens on the
 * tab that matches the type the intent asks for. onCreate reads the type, either from the "type"
 * query parameter of the intent's data URI or from an int extra, and turns it into a tab index. It
 * then sets the layout and builds the pager. The back button finishes the activity and the search
 * button opens market search.
 */
package com.velrodor.market.hq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;

import app.util.RouteLauncher;

public class MarketBlockActivity extends UPBaseFragmentActivity implements View.OnClickListener {
    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab index to show first. onCreate sets it before initView builds the pager that reads it;
     * the default 0 is the tab whose fragment gets type 4.
     */
    private int mDefaultItem = 0;

    private void initTabAndViewPager() {
        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getSupportFragmentManager());
        String[] titles = getResources().getStringArray(MarketArrayIds.market_block_tab_titles);
        // Parallel to the titles array: title i gets types[i], so the title resource must have no
        // more than four entries, or types[i] goes out of bounds.
        int[] types = {4, 2, 1, 3};
        for (int i = 0; i < titles.length; i++) {
            Bundle args = new Bundle();
            args.putInt("type", types[i]);
            Fragment fragment = new MarketBlockFragment();
            fragment.setArguments(args);
            adapter.addFragment(titles[i], fragment);
        }

        mViewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive, so each tab's fragment is not
        // rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(1);
        // Opens the tab chosen in onCreate; with no recognised type this is tab 0.
        mViewPager.setCurrentItem(mDefaultItem);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initView() {
        mTabLayout = (UPTabLayout) findViewById(MarketIdRes.block_tab_layout);
        mViewPager = (ViewPager) findViewById(MarketIdRes.block_view_pager);

        findViewById(MarketIdRes.back_button).setOnClickListener(this);
        findViewById(MarketIdRes.search_button).setOnClickListener(this);
        // Runs last because it needs mTabLayout and mViewPager to be already found.
        initTabAndViewPager();
    }

    /**
     * A data URI always wins over the extras. A missing or unknown query value leaves 4, and so
     * does a missing extra; for example "?type=region" gives 3 and "?type=stock" gives 4.
     */
    private int parseBlockType(Intent i) {
        int type = 4;
        if (i.getData() != null) {
            String name = i.getData().getQueryParameter("type");
            if ("industry".equals(name)) {
                type = 1;
            } else if ("region".equals(name)) {
                type = 3;
            } else if ("concept".equals(name)) {
                type = 2;
            }
        } else {
            type = i.getIntExtra("type", 4);
        }
        return type;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.back_button) {
            finish();
        } else if (v.getId() == MarketIdRes.search_button) {
            RouteLauncher.openMarketSearch(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            int key = parseBlockType(getIntent());
            // Maps a type to its position in the types array {4, 2, 1, 3}: type 2 goes to tab 1, 1
            // to tab 2, 3 to tab 3, and 4 or any other value keeps tab 0.
            if (key == 2) {
                mDefaultItem = 1;
            } else if (key == 1) {
                mDefaultItem = 2;
            } else if (key == 3) {
                mDefaultItem = 3;
            }
        }
        // Must come before initView, whose findViewById calls look into this layout.
        setContentView(MarketLayoutIds.market_block_activity);
        initView();
    }
}
