/*
 * Holds the layout resource ids for the trade page, its simulated-trading tab and a broker row.
 */
package com.velrodor.trade;

import com.velrodor.R;

/**
 * 交易页面布局的索引
 */
public final class TradeLayoutIds {
    public static final int tradeFragment = R.layout.trade_fragment;
    public static final int simulationFragment = R.layout.trade_simulation_fragment;
    public static final int brokerItem = R.layout.trade_broker_item;
}
