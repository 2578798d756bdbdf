/*
 * Holds the layout resource ids for the trade banner row and the account-opening broker row.
 */
package com.velrodor.trade;

import com.velrodor.R;

/**
 * 交易推广条目和开户券商条目布局的索引
 */
public final class LayoutIds {
    public static final int bannerItem = R.layout.trade_banner_item;
    public static final int brokerItem = R.layout.trade_open_broker_item;
}
