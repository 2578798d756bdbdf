/*
 * Integer dimension resource identifiers used for the broker list row, collected as constants.
 */
package com.velrodor.trade;

/**
 * 尺寸资源的索引
 */
public final class TradeDimenRes {
    public static final int brokerIconSize = 2131166653;
    public static final int brokerTitleSize = 2131166654;
    public static final int selectedIconSize = 2131166655;
    public static final int brokerItemHeight = 2131166658;
}
