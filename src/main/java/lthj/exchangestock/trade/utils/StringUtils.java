package lthj.exchangestock.trade.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * The value, or the default when the value is null or empty.
     */
    public static String emptyToDefault(String value, String defValue) {
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    /**
     * The number in the text, or 0 when it is not one.
     */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
