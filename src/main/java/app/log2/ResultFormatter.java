package app.log2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.market.PayOrder;

/**
 * Text helpers of the stock code table and its search: the normalized form that codes, names
 * and pinyin are stored and matched in, and the way back from a match in that form to the
 * original text.
 */
public final class ResultFormatter {

    private ResultFormatter() {
    }

    /**
     * Lower case, full-width letters and digits made half-width, white space dropped; null gives
     * "".
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || c == '\u3000') {
                continue;
            }
            sb.append(Character.toLowerCase(toHalfWidth(c)));
        }
        return sb.toString();
    }

    private static char toHalfWidth(char c) {
        return c >= '\uFF01' && c <= '\uFF5E' ? (char) (c - 0xFEE0) : c;
    }

    /**
     * Maps start..end (inclusive) in the normalized text back to indexes in text; null when the
     * range lies outside it.
     */
    public static int[] mapRange(String text, int start, int end) {
        if (text == null || start < 0 || end < start) {
            return null;
        }
        int kept = 0;
        int from = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || c == '\u3000') {
                continue;
            }
            if (kept == start) {
                from = i;
            }
            if (kept == end) {
                return from < 0 ? null : new int[]{from, i};
            }
            kept++;
        }
        return null;
    }

    /**
     * The pieces of text between separators, empty pieces left out; null or empty text gives
     * none.
     */
    public static String[] split(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return new String[0];
        }
        List<String> parts = new ArrayList<>();
        int from = 0;
        while (from <= text.length()) {
            int at = text.indexOf(separator, from);
            if (at < 0) {
                at = text.length();
            }
            if (at > from) {
                parts.add(text.substring(from, at));
            }
            from = at + separator.length();
        }
        return parts.toArray(new String[0]);
    }

    public static String join(String[] parts, String separator) {
        if (parts == null || parts.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part == null ? "" : part);
        }
        return sb.toString();
    }

    public static boolean isNumeric(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsChinese(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c >= '\u4e00' && c <= '\u9fa5') {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * "market_code" of each item, comma-separated, for the log.
     */
    public static String format(List<PayOrder> items) {
        if (items == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (PayOrder item : items) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item.market).append('_').append(item.code);
        }
        return sb.toString();
    }
}
