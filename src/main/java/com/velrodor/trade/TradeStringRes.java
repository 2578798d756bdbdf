/*
 * Holds the string resource ids for the display names of five brokers and for the trade page's
 * unsupported message.
 */
package com.velrodor.trade;

import com.velrodor.R;

/**
 * 交易页面字符串资源的索引
 */
public final class TradeStringRes {
    public static final int brokerNameFcsc = R.string.trade_broker_name_fcsc;
    public static final int brokerNameZszq = R.string.trade_broker_name_zszq;
    public static final int brokerNameYtzq = R.string.trade_broker_name_ytzq;
    public static final int brokerNameDgzq = R.string.trade_broker_name_dgzq;
    public static final int brokerNameWkzq = R.string.trade_broker_name_wkzq;
    public static final int unsupported = R.string.trade_unsupported;
}
