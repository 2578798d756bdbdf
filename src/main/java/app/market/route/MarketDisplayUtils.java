/*
 * Maps market quote values to display text, colors and icon ids, and classifies stock codes. Every
 * method is a stateless static lookup: a numeric type, status or index id selects a string, color
 * or drawable resource through the Context. Ids that match no branch fall back to a default that
 * differs by method: "--", an empty string, 0 or null. NumberFormat2 does the number formatting,
 * and MathUtil decides when a dash replaces a value.
 */
package app.market.route;

import android.content.Context;

import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.quote.util.PriceColors;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketIconIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.stock.MarketStockLandActivity;
import format.MathUtil;
import format.NumberFormat2;

/**
 * 行情页面和列表中的显示文案及颜色映射。
 */
public final class MarketDisplayUtils {

    /**
     * The color comes only from zero checks, not from comparing the two prices. A current price of
     * 0 gives the neutral color; otherwise an open price of 0 gives the fall color, and any other
     * pair, e.g. current 10.2 with open 10.0, gives the rise color.
     */
    public static int getTrendColor(Context context, double currentPrice, double openPrice) {
        if (currentPrice == 0) {
            return PriceColors.getNeutralColor(context);
        }

        if (openPrice == 0) {
            return PriceColors.getFallColor(context);
        }

        return PriceColors.getRiseColor(context);
    }

    public static String formatPrice(double price) {
        return NumberFormat2.formatDecimal(price, 2);
    }

    public static String formatPriceWithHint(Context context, double price) {
        // Only strictly negative prices get the hint text; 0 and positive prices get the same
        // two-decimal formatting as formatPrice.
        if (price < 0) {
            return context.getString(MarketStringIds.negative_price_text);
        }
        return NumberFormat2.formatDecimal(price, 2);
    }

    /**
     * Ids 1 to 8 each map to their own string; any other id, including 0 or a negative, shows
     * "--".
     */
    public static String getIndexTypeName(Context context, int indexType) {
        if (indexType == 1) {
            return context.getString(MarketStringIds.index_type_name_1);
        } else if (indexType == 2) {
            return context.getString(MarketStringIds.index_type_name_2);
        } else if (indexType == 3) {
            return context.getString(MarketStringIds.index_type_name_3);
        } else if (indexType == 4) {
            return context.getString(MarketStringIds.index_type_name_4);
        } else if (indexType == 5) {
            return context.getString(MarketStringIds.index_type_name_5);
        } else if (indexType == 6) {
            return context.getString(MarketStringIds.index_type_name_6);
        } else if (indexType == 7) {
            return context.getString(MarketStringIds.index_type_name_7);
        } else if (indexType == 8) {
            return context.getString(MarketStringIds.index_type_name_8);
        } else {
            return "--";
        }
    }

    /**
     * Any type outside 1 to 4 returns 0, so no drawable id comes back for it.
     */
    public static int getTypeIconId(int type) {
        if (type == 1) {
            return MarketIconIds.type_icon_1;
        } else if (type == 2) {
            return MarketIconIds.type_icon_2;
        } else if (type == 3) {
            return MarketIconIds.type_icon_3;
        } else if (type == 4) {
            return MarketIconIds.type_icon_4;
        }
        return 0;
    }

    public static int getTypeColor(Context context, int type) {
        // Starts at 0, so any type outside 1 to 4 returns 0, which as an ARGB int is fully
        // transparent.
        int color = 0;
        if (type == 1) {
            color = context.getResources().getColor(ColorRes.type_color_1);
        } else if (type == 2) {
            color = context.getResources().getColor(ColorRes.type_color_2);
        } else if (type == 3) {
            color = context.getResources().getColor(ColorRes.type_color_3);
        } else if (type == 4) {
            color = context.getResources().getColor(ColorRes.type_color_4);
        }
        return color;
    }

    public static String getSortLabel(Context context, int type) {
        if (type == 1) {
            return context.getString(MarketStringIds.sort_label_1);
        } else if (type == 2) {
            return context.getString(MarketStringIds.sort_label_2);
        } else if (type == 3) {
            return context.getString(MarketStringIds.sort_label_3);
        } else if (type == 4) {
            return context.getString(MarketStringIds.sort_label_4);
        }

        // Types outside 1 to 4 yield an empty string rather than null.
        return "";
    }

    /**
     * A null item gives an empty label. Otherwise the market check runs before the status lookup,
     * so market 7 gets the ETF label whatever its status.
     */
    public static String getStockTypeLabel(Context context, PayOrder item) {
        if (item == null) {
            return "";
        }
        int type = item.status;
        boolean isETF = item.market == 7;
        if (isETF) {
            return context.getString(MarketStringIds.stock_type_label_etf);
        }

        if (type == 1) {
            return context.getString(MarketStringIds.stock_type_label_1);
        } else if (type == 2) {
            return context.getString(MarketStringIds.stock_type_label_2);
        } else if (type == 3) {
            return context.getString(MarketStringIds.stock_type_label_3);
        } else if (type == 4) {
            return context.getString(MarketStringIds.stock_type_label_4);
        } else if (type == 5) {
            return context.getString(MarketStringIds.stock_type_label_5);
        } else if (PayStatusUtils.isRetryableError(type)) {
            return context.getString(MarketStringIds.stock_type_label_retryable_error);
        } else if (type == 17) {
            return context.getString(MarketStringIds.stock_type_label_17);
        } else if (type == 13) {
            return context.getString(MarketStringIds.stock_type_label_13);
        } else if (type == 9) {
            return context.getString(MarketStringIds.stock_type_label_9);
        } else if (type == 10 || type == 11) {
            return context.getString(MarketStringIds.stock_type_label_10_11);
        } else if (type == 12) {
            return context.getString(MarketStringIds.stock_type_label_12);
        } else if (type == 14) {
            return context.getString(MarketStringIds.stock_type_label_14);
        } else if (type == 15) {
            return context.getString(MarketStringIds.stock_type_label_15);
        } else if (type == 16) {
            return context.getString(MarketStringIds.stock_type_label_16);
        } else if (type == 18) {
            return context.getString(MarketStringIds.stock_type_label_18);
        }
        // Statuses that no branch above matches, e.g. 6 when it is not retryable, give an empty
        // label.
        return "";
    }

    /**
     * Several ids share one label, e.g. 1 and 19, or 5 and 13; together the branches cover every
     * id from 1 to 23 plus 100 to 102.
     */
    public static String getIndexLabel(Context context, int indexId) {
        if (indexId == 1 || indexId == 19) {
            return context.getString(MarketStringIds.index_label_1_19);
        } else if (indexId == 3) {
            return context.getString(MarketStringIds.index_label_3);
        } else if (indexId == 2) {
            return context.getString(MarketStringIds.index_label_2);
        } else if (indexId == 4) {
            return context.getString(MarketStringIds.index_label_4);
        } else if (indexId == 5 || indexId == 13) {
            return context.getString(MarketStringIds.index_label_5_13);
        } else if (indexId == 6) {
            return context.getString(MarketStringIds.index_label_6);
        } else if (indexId == 7) {
            return context.getString(MarketStringIds.index_label_7);
        } else if (indexId == 8) {
            return context.getString(MarketStringIds.index_label_8);
        } else if (indexId == 9 || indexId == 15) {
            return context.getString(MarketStringIds.index_label_9_15);
        } else if (indexId == 10) {
            return context.getString(MarketStringIds.index_label_10);
        } else if (indexId == 20 || indexId == 11 || indexId == 12) {
            return context.getString(MarketStringIds.index_label_11_12_20);
        } else if (indexId == 14 || indexId == 16 || indexId == 17 || indexId == 18 || indexId == 21 || indexId == 22) {
            return context.getString(MarketStringIds.index_label_14_16_17_18_21_22);
        } else if (indexId == 23) {
            return context.getString(MarketStringIds.index_label_23);

        } else if (indexId == 100) {
            return context.getString(MarketStringIds.index_label_100);
        } else if (indexId == 101) {
            return context.getString(MarketStringIds.index_label_101);
        } else if (indexId == 102) {
            return context.getString(MarketStringIds.index_label_102);
        }
        // Unknown ids return null, unlike the empty-string and dash fallbacks elsewhere, so
        // callers must check for null.
        return null;
    }

    public static String formatChangePercent(double value, double amount) {
        String result = NumberFormat2.formatPercent(value, true);
        // The amount supplies a sign only when the text is exactly "0.00%": amount 0.3 gives
        // "+0.00%", amount -0.3 gives "-0.00%", and amount 0 leaves "0.00%". Any other text is
        // returned unchanged.
        if ("0.00%".equals(result)) {
            if (amount > 0) {
                result = "+" + result;
            } else if (amount < 0) {
                result = "-" + result;
            }
        }
        return result;
    }

    public static String formatChangeOrDash(double value, double amount, double check) {
        // Only check decides the dash; value and amount are not validated themselves.
        if (MathUtil.isInvalid(check)) {
            return "--";
        }
        return formatChangePercent(value, amount);
    }

    public static String formatValueOrDash(double value, int precision, double check) {
        // As in formatChangeOrDash, only check is validated; value goes to
        // NumberFormat2.formatValue with the given precision.
        if (MathUtil.isInvalid(check)) {
            return "--";
        }
        return NumberFormat2.formatValue(value, precision, true);
    }

    public static int getAmplitudeColor(Context context, double value) {
        // Buckets: 0 is neutral, above 0 and below 1 uses the fall color, 1 up to but not
        // including 3 uses the rise color. Everything else, e.g. 3.0, a negative value or NaN,
        // gets the high-amplitude color; 2.5 gives the rise color.
        if (value == 0) {
            return PriceColors.getNeutralColor(context);
        }
        if (0 < value && value < 1) {
            return PriceColors.getFallColor(context);
        }
        if (1 <= value && value < 3) {
            return PriceColors.getRiseColor(context);
        }
        return context.getResources().getColor(ColorRes.amplitude_high_color);
    }

    /**
     * The text shown in place of the change while a stock does not trade (suspended, not yet
     * listed, delisted): one text for every such status.
     */
    public static String getStatusText(Context context, int status) {
        return context.getString(MarketStringIds.market_stock_status_stopped);
    }

    public static boolean isLandscapeStockPage(Context context) {
        // True only when the context is that landscape activity or a subclass of it; a
        // ContextWrapper around it, or the application context, gives false.
        return context instanceof MarketStockLandActivity;
    }

    /**
     * Matches the bare code with no market, so "000001" counts from any market; only the eight
     * listed codes match, and null returns false.
     */
    public static boolean isIndexCode(String code) {
        if ("000001".equals(code)) {
            return true;
        } else if ("000300".equals(code)) {
            return true;
        } else if ("000016".equals(code)) {
            return true;
        } else if ("000905".equals(code)) {
            return true;
        } else if ("399001".equals(code)) {
            return true;
        } else if ("399005".equals(code)) {
            return true;
        } else if ("399006".equals(code)) {
            return true;
        } else if ("399300".equals(code)) {
            return true;
        }
        return false;
    }

    public static boolean isMajorIndex(int market, String code) {
        // Unlike isIndexCode, each code is paired with a market number: market 1 for 000001 and
        // 000688, market 0 for 399001 and 399006. So 399001 with market 1 returns false.
        boolean isShIndex = market == 1 && "000001".equals(code);
        boolean isSzIndex = market == 0 && "399001".equals(code);
        boolean isCYBIndex = market == 0 && "399006".equals(code);
        boolean isKCBIndex = market == 1 && "000688".equals(code);

        return isShIndex || isSzIndex || isCYBIndex || isKCBIndex;
    }
}
