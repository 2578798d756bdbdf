/*
 * Collects the drawable resource ids used by the trade pages: placeholders for broker and banner
 * images, a default broker icon, and the icons of five individual brokers.
 */
package com.velrodor.trade;

import com.velrodor.R;

/**
 * 交易页面图片资源的索引
 */
public final class TradeImageRes {
    public static final int brokerPlaceholder = R.drawable.trade_broker_placeholder;
    public static final int bannerPlaceholder = R.drawable.trade_banner_placeholder;
    public static final int defaultBrokerIcon = R.drawable.trade_broker_icon_default;
    public static final int brokerIconFcsc = R.drawable.trade_broker_icon_fcsc;
    public static final int brokerIconZszq = R.drawable.trade_broker_icon_zszq;
    public static final int brokerIconYtzq = R.drawable.trade_broker_icon_ytzq;
    public static final int brokerIconDgzq = R.drawable.trade_broker_icon_dgzq;
    public static final int brokerIconWkzq = R.drawable.trade_broker_icon_wkzq;
}
