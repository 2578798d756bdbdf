package com.velrodor.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.sdk.market.UPMarketData;

import java.util.Locale;

import app.util.QuoteColors;

/**
 * Quote colours and texts of the market pages.
 */
public final class ColorUtils2 {

    private ColorUtils2() {
    }

    public static int getTextColor(Context context, double change) {
        return QuoteColors.getChangeColor(context, change);
    }

    /**
     * The colour of a price against a base price (e.g. the previous close).
     */
    public static int getTextColor(Context context, double value, double base) {
        return QuoteColors.getChangeColorByDiff(context, value, base);
    }

    public static int getEqualColor(Context context) {
        return ColorUtil.getEqualColor(context);
    }

    public static boolean isSameStock(UPMarketData a, UPMarketData b) {
        return a != null && b != null && a.setCode == b.setCode && TextUtils.equals(a.code, b.code);
    }

    /**
     * A price with two decimals, or "--" when there is none (0) or trading is halted (a non-zero
     * status).
     */
    public static String getValidText(double value, int status) {
        if (status != 0 || value == 0 || Double.isNaN(value)) {
            return "--";
        }
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Whether the category is a Shanghai/Shenzhen A or B share, the ones with ten-level quotes.
     */
    public static boolean isHSABGroup(int category) {
        return category == 1 || category == 2;
    }
}
