package com.velrodor.market.util;

import android.content.Context;

/**
 * 行情格式化: change ratio text and the colour of a price against its base.
 */
public final class MarketFormatUtil {

    private MarketFormatUtil() {
    }

    public static String getValidChangeRatio(double changeRatio, double changeValue) {
        return MarketValueUtils.getValidChangeRatio(changeRatio, changeValue);
    }

    public static int getValidTextColor(Context context, double price, double basePrice) {
        return MarketValueUtils.getValidTextColor(context, price, basePrice);
    }
}
