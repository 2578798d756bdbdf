/*
 * Hosts two MarketStockMoneyTrendFragment tabs, made with arguments 102 and 103, in one container
 * and switches between them with two tab views. initView builds the order data and shows tab 0. A
 * switch detaches the previous child, attaches or adds the next, then passes it both PayOrder
 * objects and the current active state. Starting and stopping refresh become each child's active
 * state, and only the shown tab is left active.
 */
package com.velrodor.market.grail;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.market.PayOrder;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.stock.fragment.MarketStockMoneyTrendFragment;

public class MarketZLZJFragment extends MarketBaseFragment implements View.OnClickListener {
    /**
     * Created once with this fragment and reused across switches; a detached child stays in the
     * child manager and is attached again later.
     */
    private MarketStockMoneyTrendFragment[] mTabFragments = new MarketStockMoneyTrendFragment[]{
            MarketStockMoneyTrendFragment.instance(102),
            MarketStockMoneyTrendFragment.instance(103)
    };
    private TextView[] mTrendTabView;

    private PayOrder mTwoData;

    private int mCurrentTabIndex = 0;

    /**
     * Fills the inherited mData and the second order passed through setOtherData. It must run
     * before showTabFragment, which hands both to the child.
     */
    private void initData() {
        mData = new PayOrder();
        mData.marketType = 1;
        mData.code = "000001";
        mData.status = 2;

        mTwoData = new PayOrder();
        mTwoData.marketType = 0;
        mTwoData.code = "399001";
        mTwoData.status = 2;
    }

    private void showTabFragment(int tab) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        MarketStockMoneyTrendFragment currentFragment = mTabFragments[mCurrentTabIndex];
        MarketStockMoneyTrendFragment showFragment = mTabFragments[tab];
        // On the first call the current and target fragments are the same, so nothing is detached.
        if (currentFragment != null && currentFragment != showFragment && currentFragment.isAdded()) {
            transaction.detach(currentFragment);
            currentFragment.setActiveState(false);
        }

        // A detached child is attached again; a child never added is added to the container.
        if (showFragment.isDetached()) {
            transaction.attach(showFragment);
        } else if (!showFragment.isAdded()) {
            transaction.add(MarketIdRes.zlzjTabContainer, showFragment);
        }
        // Unlike commit(), this does not throw when the state has already been saved.
        transaction.commitAllowingStateLoss();
        // The index is updated here, so later calls to startRefreshData activate the newly shown
        // tab.
        mCurrentTabIndex = tab;
        showFragment.setOtherData(mTwoData);
        showFragment.setData(mData);
        showFragment.setActiveState(mIsActiveState);
    }

    private void updateTabView(int toTabIndex) {
        for (int i = 0; i < mTrendTabView.length; i++) {
            mTrendTabView[i].setSelected(i == toTabIndex);
        }
    }

    private void updateTrendTabView(int toTabIndex) {
        // Clicks on the already selected tab change nothing.
        if (mCurrentTabIndex == toTabIndex) {
            return;
        }
        updateTabView(toTabIndex);
        showTabFragment(toTabIndex);
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.zlzjFragment;
    }

    @Override
    public void initView(View v) {
        mTrendTabView = new TextView[]{(TextView) v.findViewById(MarketIdRes.zlzjFirstTab), (TextView) v.findViewById(MarketIdRes.zlzjSecondTab)};
        for (TextView view : mTrendTabView) {
            view.setOnClickListener(this);
        }

        initData();
        updateTabView(0);
        showTabFragment(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.zlzjFirstTab) {
            updateTrendTabView(0);
        } else if (v.getId() == MarketIdRes.zlzjSecondTab) {
            updateTrendTabView(1);
        }
    }

    @Override
    public void startRefreshData(int interval) {
        for (int i = 0; i < mTabFragments.length; i++) {
            // Only the shown tab becomes active; the other is set inactive.
            mTabFragments[i].setActiveState(i == mCurrentTabIndex);
        }
    }

    @Override
    public void stopRefreshData() {
        for (MarketStockMoneyTrendFragment fragment : mTabFragments) {
            fragment.setActiveState(false);
        }
    }
}
