/*
 * Hosts a two-page tab screen for managing the watchlist: an edit page for one group, then a group
 * page. A caller sets the group id and starting page through setDefaultFragment. initView then
 * builds both pages, gives them to a pager adapter and binds the tab strip to the pager. The group
 * id and current page are written to the saved instance state and read back in onCreate. Page
 * selections keep the current page up to date, so the same tab comes back after recreation.
 */
package com.velrodor.market.optional.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股管理界面
 */
public class MarketOptionalManagerFragment extends MarketBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private UPTabLayout mTabLayout;

    /**
     * Order matters: index 0 is the edit page and index 1 the group page, matching the values
     * setDefaultFragment stores in mDefaultItem.
     */
    private MarketBaseFragment[] mFragments;

    private int mGroupId;

    private int mDefaultItem;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_optional_manager_fragment;
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(MarketIdRes.market_optional_manager_back).setOnClickListener(this);
        mTabLayout = rootView.findViewById(MarketIdRes.market_optional_manager_tab);
        mViewPager = rootView.findViewById(MarketIdRes.market_optional_manager_pager);
        mViewPager.addOnPageChangeListener(this);
        // Pages are built here from mGroupId and mDefaultItem, so a setDefaultFragment call only
        // takes effect if it comes before the view is created.
        initFragments();
        initTabAndViewPager();
    }

    @Override
    public void startRefreshData(int type) {
    }

    @Override
    public void stopRefreshData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MarketIdRes.market_optional_manager_back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only restored state overrides the fields; on a fresh start they keep what
        // setDefaultFragment set, or 0.
        if (savedInstanceState != null) {
            mGroupId = savedInstanceState.getInt("group_id");
            mDefaultItem = savedInstanceState.getInt("default");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("group_id", mGroupId);
        outState.putInt("default", mDefaultItem);
    }

    /**
     * "edit" selects page 0 and "group" selects page 1; any other action, null included, keeps the
     * earlier page choice but still takes the group id.
     */
    public void setDefaultFragment(String action, int groupId) {
        mGroupId = groupId;
        if (TextUtils.equals("edit", action)) {
            mDefaultItem = 0;
        } else if (TextUtils.equals("group", action)) {
            mDefaultItem = 1;
        }
    }

    private void initFragments() {
        List<MarketBaseFragment> list = new ArrayList<>();
        // Only the edit page receives the group id; the group page is created without arguments.
        list.add(MarketOptionalEditFragment.instance(mGroupId));
        list.add(new MarketOptionalGroupFragment());
        mFragments = list.toArray(new MarketBaseFragment[0]);
    }

    private void initTabAndViewPager() {
        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < mFragments.length; i++) {
            MarketBaseFragment fragment = mFragments[i];
            adapter.addFragment(fragment.getFragmentTitle(getContext()), fragment);
        }
        mViewPager.setAdapter(adapter);
        // A limit of 1 keeps the neighbouring page alive, which with two pages keeps both loaded.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mDefaultItem);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Recording the shown page here is what lets onSaveInstanceState restore the same tab
        // later.
        mDefaultItem = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
