package com.velrodor.trade;

/**
 * 颜色资源的索引
 */
public final class TradeColorRes {
    /**
     * 状态栏颜色
     */
    public static final int statusBarColor = 2131099886;
}
