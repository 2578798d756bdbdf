/*
 * Static helpers that turn quote data into display values: a resource colour and a one-character
 * label per market type, up, down or neutral colours from a numeric comparison, a placeholder for
 * zero values, and a display name for an order. Type tests delegate to PayStatusUtils. A second
 * group of methods near the end forwards to the first under the names the screens call. Only the
 * primary colour is cached, in a static field shared by every caller.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.market.PayOrder;
import app.market.PayStatusUtils;
import format.MathUtil;
import format.NumberFormat2;

public final class QuoteColors {
    /**
     * Zero means not loaded yet, so a resource colour whose value is 0 would be looked up again on
     * each call.
     */
    private static int primaryColor;

    public static int getPrimaryColor(Context context) {
        if (primaryColor == 0) {
            primaryColor = context.getResources().getColor(com.velrodor.common.ColorRes.colorPrimary);
        }
        return primaryColor;
    }

    public static String joinKey(int type, String id) {
        // For example, type 5 and id "600000" give "5_600000".
        return type + "_" + id;
    }

    public static String getQuoteName(PayOrder order) {
        if (order == null) {
            return "";
        }
        // Only category 9 with a non-empty displayName uses displayName. Every other order,
        // including category 9 with an empty displayName, falls back to name.
        if (order.category != 9 || TextUtils.isEmpty(order.displayName)) {
            return order.name;
        }
        return order.displayName;
    }

    public static int getMarketColor(Context context, int type) {
        // Checks run in order and the first match wins, so a type accepted by isRetryableError
        // gets the error colour even if it also equals one of the numbers below. Types 10 and 11
        // share a colour, and any unmatched type yields 0.
        if (PayStatusUtils.isRetryableError(type)) {
            return context.getResources().getColor(com.velrodor.common.ColorRes.colorError);
        }
        if (type == 17) {
            return context.getResources().getColor(com.velrodor.common.ColorRes.colorBond);
        }
        if (type == 13) {
            return context.getResources().getColor(com.velrodor.common.ColorRes.colorFutures);
        }
        if (type == 9) {
            return context.getResources().getColor(com.velrodor.common.ColorRes.colorFund);
        }
        if (type == 10 || type == 11) {
            return context.getResources().getColor(com.velrodor.common.ColorRes.colorHk);
        }
        if (type == 12) {
            return context.getResources().getColor(com.velrodor.common.ColorRes.colorUsStock);
        }
        if (type == 14) {
            return context.getResources().getColor(com.velrodor.common.ColorRes.colorCash);
        }
        if (type == 5) {
            return context.getResources().getColor(com.velrodor.common.ColorRes.colorIndex);
        }
        if (type != 18) {
            return 0;
        }
        return context.getResources().getColor(com.velrodor.common.ColorRes.colorCurrency);
    }

    public static String getMarketLabel(int type) {
        // Follows the same case order as getMarketColor, so a type's label and colour always come
        // from the same branch; unmatched types give the empty string.
        if (PayStatusUtils.isRetryableError(type)) {
            return "板";
        }
        if (type == 17) {
            return "债";
        }
        if (type == 13) {
            return "期";
        }
        if (type == 9) {
            return "基";
        }
        if (type == 10 || type == 11) {
            return "港";
        }
        if (type == 12) {
            return "美";
        }
        if (type == 14) {
            return "现";
        }
        if (type == 5) {
            return "指";
        }
        if (type != 18) {
            return "";
        }
        return "币";
    }

    public static int getChangeColor(Context context, double num) {
        return getChangeColorByDiff(context, num, 0.0d);
    }

    public static int getChangeColorByDiff(Context context, double num, double diff) {
        // A null context gives 0 instead of a colour.
        if (context == null) {
            return 0;
        }
        // The sign of the comparison picks the colour: positive gives colorUp, negative gives
        // colorDown, and zero gives colorPrimary.
        int ret = MathUtil.compare(num, diff);
        if (ret > 0) {
            return ContextCompat.getColor(context, com.velrodor.common.ColorRes.colorUp);
        }
        if (ret < 0) {
            return ContextCompat.getColor(context, com.velrodor.common.ColorRes.colorDown);
        }
        return ContextCompat.getColor(context, com.velrodor.common.ColorRes.colorPrimary);
    }

    public static String formatValue(double value, int precision) {
        // Values that DoubleUtils.isAllZero accepts show as "--" instead of a formatted zero.
        if (DoubleUtils.isAllZero(value)) {
            return "--";
        }
        return NumberFormat2.format(value, precision);
    }

    public static boolean isIndexOrFund(int type) {
        // True when either isHkMarket or PayStatusUtils.isPendingResult accepts the type.
        return isHkMarket(type) || PayStatusUtils.isPendingResult(type);
    }

    public static boolean isHkMarket(int type) {
        return PayStatusUtils.isProcessing(type);
    }

    public static boolean isSpecialType(int type, int subType) {
        // The first test uses both values, while the second checks only subType.
        return PayStatusUtils.isConfirmedWithType(type, subType) || PayStatusUtils.isRetryableError(subType);
    }

    public static boolean isSameQuote(PayOrder a, PayOrder b) {
        // Both orders must be non-null. Codes are compared with TextUtils.equals, so two null
        // codes count as equal when the market types match.
        return a != null && b != null && a.marketType == b.marketType && TextUtils.equals(a.code, b.code);
    }

    // The names the market screens use for the helpers above.

    public static String getPrice(PayOrder order) {
        // Forwards to getQuoteName, so a null order also gives the empty string here.
        return getQuoteName(order);
    }

    public static int getTypeColor(Context context, int type) {
        return getMarketColor(context, type);
    }

    public static String getTypeLabel(int type) {
        return getMarketLabel(type);
    }

    public static boolean isIndex(int setCode, int category) {
        return isSpecialType(setCode, category);
    }

    /**
     * Stock categories 1 to 4; of these, 1 and 3 are the Hong Kong and US ones.
     */
    public static boolean isStock(int category) {
        // Forwards to isIndexOrFund, so it accepts whatever isHkMarket or
        // PayStatusUtils.isPendingResult accepts.
        return isIndexOrFund(category);
    }

    public static boolean isStockCategory(int category) {
        return isStock(category);
    }

    /**
     * Questions to the listed company exist for the mainland stocks only.
     */
    public static boolean supportsQa(int category) {
        // True for a category that isStock accepts, unless isHkMarket also accepts it.
        return isStock(category) && !isHkMarket(category);
    }
}
