/*
 * Hosts two child fragments, money and BXZJ, in one container and switches between them with two
 * tab views. updateTabView marks the selected tab and calls showFragment, which detaches the old
 * child, attaches or adds the new one, commits, and hands it the current stock. The tab bar is
 * visible only when the stock isLGT; otherwise it is hidden and the display is forced back to tab
 * 0. Stock data and active state set on this fragment are passed on to the children.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

import app.market.PayOrder;

import app.model.StockBase;

public class MarketStockFundFragment extends MarketBaseFragment implements View.OnClickListener {

    private LinearLayout mTabLayout;
    /**
     * Both children are created once and reused; an index here matches the index in mFundTabView.
     */
    private MarketBaseFragment[] mFragments = new MarketBaseFragment[] {
            new MarketStockMoneyFragment(), new MarketStockBXZJFragment() };
    private View[] mFundTabView;
    /**
     * -1 until initView selects tab 0.
     */
    private int mCurrentTabIndex = -1;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_stock_fund_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_fund_title);
    }

    @Override
    public void initView(View contentView) {
        mTabLayout = (LinearLayout) contentView.findViewById(MarketIdRes.market_fund_tab_layout);
        mFundTabView = new View[]{contentView.findViewById(MarketIdRes.market_fund_tab_money), contentView.findViewById(MarketIdRes.market_fund_tab_bxzj)};
        for (int i = 0; i < mFundTabView.length; i++) {
            mFundTabView[i].setOnClickListener(this);
        }
        // Shows the first child as soon as the views exist, so mCurrentTabIndex is valid from then
        // on.
        updateTabView(0);
    }

    @Override
    public void startRefreshData(int mode) {
        // Only sets tab-bar visibility; this fragment sends no query itself.
        updateView();
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void setActiveState(boolean active) {
        super.setActiveState(active);
        // Both children get the state, including the one not shown.
        for (MarketBaseFragment fragment : mFragments) {
            fragment.setActiveState(active);
        }
    }

    @Override
    public void setData(PayOrder data) {
        // The old isLGT flag is read before super.setData replaces mData; a null stock counts as
        // not LGT. Example: moving from an LGT stock to a non-LGT one hides the tab bar and
        // returns to tab 0 while visible.
        StockBase oldData = mData;
        boolean oldLGTFlag = oldData != null && oldData.isLGT;
        boolean newLGTFlag = data != null && data.isLGT;
        super.setData(data);
        if (oldLGTFlag != newLGTFlag && isVisibleToUser()) {
            updateView();
        }
        // Only the shown child gets the data now, and only once added; the other gets mData when
        // showFragment selects it.
        if (mCurrentTabIndex >= 0 && mCurrentTabIndex < mFragments.length) {
            MarketBaseFragment fragment = mFragments[mCurrentTabIndex];
            if (fragment.isAdded()) {
                fragment.setData(data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.market_fund_tab_money) {
            updateTabView(0);
        } else if (v.getId() == MarketIdRes.market_fund_tab_bxzj) {
            updateTabView(1);
        }
    }

    private void updateTabView(int index) {
        for (int i = 0; i < mFundTabView.length; i++) {
            if (i == index) {
                mFundTabView[i].setSelected(true);
            } else {
                mFundTabView[i].setSelected(false);
            }
        }
        // Selecting the current tab again only updates the tab views: no transaction is made and
        // no data is resent.
        if (mCurrentTabIndex == index) {
            return;
        }
        showFragment(index);
    }

    private void showFragment(int index) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment oldFragment = null;
        if (mCurrentTabIndex >= 0) {
            oldFragment = mFragments[mCurrentTabIndex];
        }
        Fragment newFragment = mFragments[index];
        if (oldFragment != null && oldFragment != newFragment) {
            if (oldFragment.isAdded()) {
                ft.detach(oldFragment);
            }
        }
        // A detached child is re-attached with its existing instance, and a child never added is
        // added to the container.
        if (newFragment.isDetached()) {
            ft.attach(newFragment);
        } else if (!newFragment.isAdded()) {
            ft.add(MarketIdRes.market_fund_container, newFragment);
        }
        // commitAllowingStateLoss does not throw if the state was already saved; the switch may
        // then be lost on restore.
        ft.commitAllowingStateLoss();
        mCurrentTabIndex = index;
        // Data is sent after the commit is scheduled, so the newly shown child gets the current
        // stock.
        mFragments[mCurrentTabIndex].setData(mData);
    }

    private void showLGTView() {
        if (mTabLayout != null) {
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showNormalView() {
        if (mTabLayout != null) {
            mTabLayout.setVisibility(View.GONE);
        }
        // Only needed when tab 1 is shown, so hiding the bar never leaves the BXZJ child on
        // screen.
        if (mCurrentTabIndex > 0) {
            updateTabView(0);
        }
    }

    private void updateView() {
        if (mData != null && mData.isLGT) {
            showLGTView();
        } else {
            showNormalView();
        }
    }
}
