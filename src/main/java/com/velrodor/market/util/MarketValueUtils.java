package com.velrodor.market.util;

import android.content.Context;
import android.content.res.Configuration;

import app.quote.util.PriceColors;

/**
 * 行情数值: change ratios as shown text and rise/fall colours, "--" where the quote has no value.
 */
public final class MarketValueUtils {

    private MarketValueUtils() {
    }

    /**
     * "+1.23%" / "-0.50%" / "0.00%"; "--" when ratio and change are both zero or not numbers
     * (no trade yet).
     */
    public static String getValidChangeRatio(double changeRatio, double changeValue) {
        if (Double.isNaN(changeRatio) || Double.isInfinite(changeRatio)
                || (changeRatio == 0 && (changeValue == 0 || Double.isNaN(changeValue)))) {
            return "--";
        }
        return String.format(java.util.Locale.US, "%s%.2f%%", changeRatio > 0 ? "+" : "", changeRatio);
    }

    /**
     * As the two-argument form, and "--" while there is no price.
     */
    public static String getValidChangeRatio(double changeRatio, double changeValue, double nowPrice) {
        if (nowPrice == 0 || Double.isNaN(nowPrice)) {
            return "--";
        }
        return getValidChangeRatio(changeRatio, changeValue);
    }

    /**
     * The rise colour above the base price, the fall colour below it, neutral otherwise or with no
     * price.
     */
    public static int getValidTextColor(Context context, double price, double basePrice) {
        if (price == 0 || Double.isNaN(price)) {
            return PriceColors.getNeutralColor(context);
        }
        return PriceColors.getComparedColor(context, price, basePrice);
    }

    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
