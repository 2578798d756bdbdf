/*
 * Hosts two rows of tabs: two trend tabs switch between MarketStockMoneyTrendFragment instances of
 * type 100 and 101 inside container gd, and four statistics tabs switch between
 * MarketStockMoneyDayFragment instances inside container l3. Each row keeps one child attached at
 * a time; a switch detaches the previous child, attaches or adds the new one, records its index
 * and passes it mData. setData forwards new data only to the selected child of each row, while
 * setActiveState reaches all six children. This fragment makes no requests of its own, so its
 * refresh methods are empty.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

import app.market.PayOrder;

/**
 * 股票资金分析
 *
 */
public class MarketStockMoneyFragment extends MarketBaseFragment implements View.OnClickListener {
    // 资金走势Tab
    private TextView[] mTrendTabView;
    // 资金统计Tab
    private TextView[] mDayTabView;

    // 资金走势的Fragment
    private MarketBaseFragment[] mTrendTabFragments = {MarketStockMoneyTrendFragment.instance(100),
            MarketStockMoneyTrendFragment.instance(101)};
    // 资金统计的Fragment
    private MarketBaseFragment[] mDayTabFragments = {new MarketStockMoneyDayFragment(), new MarketStockMoneyDayFragment(),
            new MarketStockMoneyDayFragment(), new MarketStockMoneyDayFragment()};

    /**
     * mDayTypes[i] goes into the "type" argument of mDayTabFragments[i], and i follows the view
     * order Be, De, Ee, Ce; tab De (index 1) gets type 2.
     */
    private int[] mDayTypes = {1, 2, 3, 4};

    // 当前选中的资金走势Tab索引
    private int mCurrentTrendTabIndex = -1;
    // 当前选中的资金统计Tab索引
    private int mCurrentDayTabIndex = -1;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.e2;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.z8);
    }

    @Override
    public void initView(View view) {
        // Array order must match the indexes used in onClick: L6 is 0 and K6 is 1.
        mTrendTabView = new TextView[] {view.findViewById(MarketIdRes.L6), view.findViewById(MarketIdRes.K6)};
        for (int i = 0; i < mTrendTabView.length; i++) {
            mTrendTabView[i].setOnClickListener(this);
        }
        updateTrendTabView(0);

        mDayTabView = new TextView[] {view.findViewById(MarketIdRes.Be), view.findViewById(MarketIdRes.De),
                view.findViewById(MarketIdRes.Ee), view.findViewById(MarketIdRes.Ce)};
        for (int i = 0; i < mDayTabView.length; i++) {
            mDayTabView[i].setOnClickListener(this);
            // Arguments must be set before updateDayTabView(0) below adds the first child, because
            // MarketStockMoneyDayFragment reads "type" in onCreate.
            Bundle bundle = new Bundle();
            bundle.putInt("type", mDayTypes[i]);
            mDayTabFragments[i].setArguments(bundle);
        }
        updateDayTabView(0);
    }

    @Override
    public void setData(PayOrder data) {
        super.setData(data);
        // 选中的资金走势Tab刷新数据
        int tabIndex = mCurrentTrendTabIndex;
        // Only the visible trend tab and the visible day tab receive new data here. Other day tabs
        // get mData when they are shown.
        if (tabIndex >= 0 && tabIndex < mTrendTabFragments.length) {
            // MarketStockMoneyTrendFragment.setData also stores the data and pushes it to the
            // chart only once its view exists.
            MarketBaseFragment fragment = mTrendTabFragments[tabIndex];
            if (fragment.isAdded()) {
                fragment.setData(data);
            }
        }
        int dayIndex = mCurrentDayTabIndex;
        if (dayIndex >= 0 && dayIndex < mDayTabFragments.length) {
            mDayTabFragments[dayIndex].setData(data);
        }
    }

    @Override
    public void setActiveState(boolean active) {
        super.setActiveState(active);

        // Detached and never-added children get the state too, so each has the right state when it
        // is shown.
        for (MarketBaseFragment fragment : mTrendTabFragments) {
            fragment.setActiveState(active);
        }

        for (MarketBaseFragment fragment : mDayTabFragments) {
            fragment.setActiveState(active);
        }
    }

    @Override
    public void startRefreshData(int state) {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.L6) {
            updateTrendTabView(0);
        } else if (v.getId() == MarketIdRes.K6) {
            updateTrendTabView(1);
        } else if (v.getId() == MarketIdRes.Be) {
            updateDayTabView(0);
        } else if (v.getId() == MarketIdRes.De) {
            updateDayTabView(1);
        } else if (v.getId() == MarketIdRes.Ee) {
            updateDayTabView(2);
        } else if (v.getId() == MarketIdRes.Ce) {
            updateDayTabView(3);
        }
    }

    private void updateTrendTabView(int index) {
        // Clicking the tab that is already selected does nothing.
        if (mCurrentTrendTabIndex == index) {
            return;
        }
        for (int i = 0; i < mTrendTabView.length; i++) {
            if (i == index) {
                mTrendTabView[i].setSelected(true);
            } else {
                mTrendTabView[i].setSelected(false);
            }
        }
        showTrendFragment(index);
    }

    private void updateDayTabView(int index) {
        if (mCurrentDayTabIndex == index) {
            return;
        }
        for (int i = 0; i < mDayTabView.length; i++) {
            if (i == index) {
                mDayTabView[i].setSelected(true);
            } else {
                mDayTabView[i].setSelected(false);
            }
        }
        showDayFragment(index);
    }

    private void showTrendFragment(int index) {
        // Detaching keeps the previous child in the child fragment manager and drops its view;
        // attach rebuilds the view of a detached child, and a child never added is added to
        // container gd.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment lastFragment = null;
        if (mCurrentTrendTabIndex >= 0) {
            lastFragment = mTrendTabFragments[mCurrentTrendTabIndex];
        }
        Fragment needShowFragment = mTrendTabFragments[index];
        // lastFragment equals needShowFragment only when the index is unchanged, which
        // updateTrendTabView has already filtered out.
        if (lastFragment != null && lastFragment != needShowFragment && lastFragment.isAdded()) {
            ft.detach(lastFragment);
        }
        if (needShowFragment.isDetached()) {
            ft.attach(needShowFragment);
        } else if (!needShowFragment.isAdded()) {
            ft.add(MarketIdRes.gd, needShowFragment);
        }
        // commitAllowingStateLoss avoids the exception that commit throws after the host state is
        // saved, at the cost of possibly losing this switch.
        ft.commitAllowingStateLoss();
        // The index must be stored here so the next switch knows which child to detach.
        mCurrentTrendTabIndex = index;
        // mData may still be null; the child then keeps null and skips its requests.
        mTrendTabFragments[index].setData(mData);
    }

    private void showDayFragment(int index) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment lastFragment = null;
        if (mCurrentDayTabIndex >= 0) {
            lastFragment = mDayTabFragments[mCurrentDayTabIndex];
        }
        Fragment needShowFragment = mDayTabFragments[index];
        if (lastFragment != null && lastFragment != needShowFragment && lastFragment.isAdded()) {
            ft.detach(lastFragment);
        }
        if (needShowFragment.isDetached()) {
            ft.attach(needShowFragment);
        } else if (!needShowFragment.isAdded()) {
            // Statistics children share container l3, separate from the trend container gd.
            ft.add(MarketIdRes.l3, needShowFragment);
        }
        ft.commitAllowingStateLoss();
        mCurrentDayTabIndex = index;
        // A statistics child that had no data when it was first created gets the host's current
        // data here.
        mDayTabFragments[index].setData(mData);
    }
}
