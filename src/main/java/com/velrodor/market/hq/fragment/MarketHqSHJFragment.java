package com.velrodor.market.hq.fragment;

import com.velrodor.market.fragment.MarketSHJFragment;

/**
 * 行情中心上海金Fragment: the gold page of the market centre tabs (varieties and common indexes of
 * the Shanghai Gold Exchange), the same page as MarketSHJFragment under the tab host's name.
 */
public class MarketHqSHJFragment extends MarketSHJFragment {
}
