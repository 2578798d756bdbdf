package lthj.exchangestock.trade.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text helpers of the trade module: "--" stands for a missing value; numbers show two decimals;
 * gains are red and losses green.
 */
public class StringUtils {
    private static final int COLOR_RISE = Color.rgb(0xE8, 0x3B, 0x3B);
    private static final int COLOR_FALL = Color.rgb(0x1A, 0xA0, 0x34);

    /**
     * The value, or the default when the value is null or empty.
     */
    public static String emptyToDefault(String value, String defValue) {
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    public static String defaultIfEmpty(String value, String defValue) {
        return emptyToDefault(value, defValue);
    }

    public static String orDefault(String value, String defValue) {
        return value == null ? defValue : value;
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /** null as "" */
    public static String safeText(String value) {
        return value == null ? "" : value;
    }

    /** empty as "--" */
    public static String toDisplay(String value) {
        return emptyToDefault(value, "--");
    }

    /**
     * A number with two decimals, other text as it is, empty as "--".
     */
    public static String formatValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "--";
        }
        try {
            return String.format(Locale.US, "%.2f", Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * A number with two decimals, "+" before a gain when withSign, "%" after it when percent;
     * "--" when it is not a number.
     */
    public static String formatNumber(String value, boolean percent, boolean withSign) {
        double number;
        try {
            number = Double.parseDouble(value.trim());
        } catch (Exception e) {
            return "--";
        }
        String text = String.format(Locale.US, "%.2f", number);
        if (withSign && number > 0) {
            text = "+" + text;
        }
        return percent ? text + "%" : text;
    }

    public static String formatProfit(String value, boolean percent, boolean withSign) {
        return formatNumber(value, percent, withSign);
    }

    /**
     * Red for a gain, green for a loss; zero or no number keeps the view's colour.
     */
    public static void applySignColor(TextView view, String value) {
        double number;
        try {
            number = Double.parseDouble(value.trim());
        } catch (Exception e) {
            return;
        }
        if (number > 0) {
            view.setTextColor(COLOR_RISE);
        } else if (number < 0) {
            view.setTextColor(COLOR_FALL);
        }
    }

    public static void setProfitColor(TextView view, String value) {
        applySignColor(view, value);
    }

    /**
     * The number in the text, or 0 when it is not one.
     */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
