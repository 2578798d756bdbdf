package format;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text for the numbers on the quote screens: prices at the stock's precision, changes with a
 * sign, ratios as percentages, volumes and amounts in 万 / 亿 units. Every formatter shows "--"
 * for a value that {@link MathUtil#isInvalid(double)} rejects. Rounding is half-up on the
 * decimal value, so 2.675 at two places gives 2.68.
 *
 * <p>Ratios (change ratio, turnover rate, amplitude) arrive as fractions: 0.0123 is 1.23%.
 */
public final class NumberFormat2 {

    public static final String INVALID = "--";

    private static final double WAN = 1e4;
    private static final double YI = 1e8;
    private static final double WAN_YI = 1e12;

    private NumberFormat2() {
    }

    // ---- fixed decimals ----

    /** value with precise decimals, e.g. (10.005, 2) gives "10.01"; a negative precise counts as 0. */
    public static String format(double value, int precise) {
        if (MathUtil.isInvalid(value)) {
            return INVALID;
        }
        return BigDecimal.valueOf(value).setScale(Math.max(precise, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /** value with precise decimals, and a "+" before a positive value when withSign is set. */
    public static String format(double value, int precise, boolean withSign) {
        return formatSigned(value, precise, withSign);
    }

    /** Two decimals. */
    public static String format(double value) {
        return format(value, 2);
    }

    /** A text shown or stored in place of a secret (a session key, a URL): its MD5 in hex. */
    public static String format(String text) {
        return encode(text);
    }

    public static String formatDecimal(double value, int precise) {
        return format(value, precise);
    }

    public static String formatDecimal(double value, int precise, boolean withSign) {
        return formatSigned(value, precise, withSign);
    }

    public static String formatPrecise(double value, int precise) {
        return format(value, precise);
    }

    /** precise decimals, and from 10000 on with its unit (the money charts' scales and legends: "1368亿"). */
    public static String formatWithPrecision(double value, int precise) {
        return withUnit(value, precise, precise);
    }

    public static String formatPrecision(double value, int precise) {
        return format(value, precise);
    }

    public static String formatFixed(double value, int precise) {
        return format(value, precise);
    }

    public static String formatDouble(double value, int precise) {
        return format(value, precise);
    }

    public static String formatWithDecimals(double value, int precise) {
        return format(value, precise);
    }

    public static String formatPrice(double value, int precise) {
        return format(value, precise);
    }

    public static String formatPrice(double value) {
        return format(value, 2);
    }

    public static String formatNumber(double value) {
        return format(value, 2);
    }

    public static String formatNumber(double value, int precise) {
        return format(value, precise);
    }

    // ---- signed ----

    /**
     * withSign puts "+" before a value that is above zero once rounded, so 0.001 at two places
     * shows "0.00", not "+0.00". Negative values always keep their "-".
     */
    public static String formatSigned(double value, int precise, boolean withSign) {
        String text = format(value, precise);
        return withSign ? sign(text) : text;
    }

    public static String formatChange(double value, int precise, boolean withSign) {
        return formatSigned(value, precise, withSign);
    }

    public static String formatPriceWithSign(double value, int precise, boolean withSign) {
        return formatSigned(value, precise, withSign);
    }

    public static String formatValue(double value, int precise, boolean withSign) {
        return formatSigned(value, precise, withSign);
    }

    public static String formatWithSign(double value, boolean withSign) {
        return formatSigned(value, 2, withSign);
    }

    // ---- percentages ----

    /** fraction as a percentage with two decimals: 0.0123 gives "1.23%", with a sign "+1.23%". */
    public static String formatPercent(double fraction, boolean withSign) {
        return formatRate(fraction, 2, withSign);
    }

    /** fraction as a percentage with precise decimals, e.g. (0.5, 0, false) gives "50%". */
    public static String formatPercent(double fraction, int precise, boolean withSign) {
        return formatRate(fraction, precise, withSign);
    }

    public static String formatPercent(double fraction) {
        return formatRate(fraction, 2, false);
    }

    public static String formatRate(double fraction, int precise, boolean withSign) {
        if (MathUtil.isInvalid(fraction)) {
            return INVALID;
        }
        String text = format(BigDecimal.valueOf(fraction).movePointRight(2).doubleValue(), precise);
        return (withSign ? sign(text) : text) + "%";
    }

    public static String formatRate(double fraction) {
        return formatRate(fraction, 2, false);
    }

    public static String formatRatio(double fraction) {
        return formatRate(fraction, 2, false);
    }

    public static String formatRatio(double fraction, boolean withSign) {
        return formatRate(fraction, 2, withSign);
    }

    /** A change ratio, "+1.23%" with withSign. */
    public static String formatChange(double fraction, boolean withSign) {
        return formatRate(fraction, 2, withSign);
    }

    // ---- units ----

    /**
     * value in 万 or 亿 (or 万亿) with precise decimals; below 10000 the value keeps smallPrecise
     * decimals. 123456 gives "12.35万", 987654321 "9.88亿".
     */
    static String withUnit(double value, int precise, int smallPrecise) {
        if (MathUtil.isInvalid(value)) {
            return INVALID;
        }
        double abs = Math.abs(value);
        if (abs >= WAN_YI) {
            return format(value / WAN_YI, precise) + "万亿";
        } else if (abs >= YI) {
            return format(value / YI, precise) + "亿";
        } else if (abs >= WAN) {
            return format(value / WAN, precise) + "万";
        }
        return format(value, smallPrecise);
    }

    /** An amount in yuan: "1.23万", "4.56亿", and 2 decimals below 10000. */
    public static String formatAmount(double value) {
        return withUnit(value, 2, 2);
    }

    public static String formatAmount(double value, int precise) {
        return withUnit(value, precise, precise);
    }

    public static String formatAmount(double value, boolean withSign) {
        return formatAmount(value, 2, withSign);
    }

    public static String formatAmount(double value, int precise, boolean withSign) {
        String text = withUnit(value, precise, precise);
        return withSign ? sign(text) : text;
    }

    /** A volume: below 10000 a whole number. */
    public static String formatVolume(double value) {
        return withUnit(value, 2, 0);
    }

    public static String formatWithUnit(double value) {
        return withUnit(value, 2, 0);
    }

    public static String formatCompact(double value) {
        return withUnit(value, 2, 0);
    }

    public static String formatBigNumber(double value) {
        return withUnit(value, 2, 2);
    }

    public static String formatLong(double value) {
        return withUnit(value, 2, 0);
    }

    public static String formatLegendValue(double value) {
        return withUnit(value, 2, 2);
    }

    public static String formatAxisValue(double value) {
        return withUnit(value, 2, 2);
    }

    public static String formatValue(double value) {
        return withUnit(value, 2, 2);
    }

    /** Money flows keep their sign: a net outflow shows "-1.20亿". */
    public static String formatMoney(double value) {
        return withUnit(value, 2, 2);
    }

    public static String formatUnitNumber(double value, int precise) {
        return withUnit(value, precise, precise);
    }

    /** Two decimals, in 万 / 亿 from 10000 on when useUnit is set (a turnover), plain without (a dividend yield). */
    public static String formatUnit(double value, boolean useUnit) {
        return useUnit ? withUnit(value, 2, 2) : format(value, 2);
    }

    public static String formatScaled(double value, int precise, boolean withSign) {
        String text = withUnit(value, precise, precise);
        return withSign ? sign(text) : text;
    }

    /** Counts (likes, shares): 9999 as is, then one decimal in 万: 12345 gives "1.2万". */
    public static String formatCount(long count) {
        if (Math.abs(count) < WAN) {
            return String.valueOf(count);
        }
        return withUnit(count, 1, 0);
    }

    // ---- text ----

    /** MD5 of the text in lower-case hex: a fixed-length name safe for files. Null gives "". */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }

    /** "+" before a formatted number above zero; "0.00", "-1.00" and "--" stay as they are. */
    private static String sign(String text) {
        if (text.isEmpty() || text.charAt(0) == '-') {
            return text;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '1' && c <= '9') {
                return "+" + text;
            }
            if (c != '0' && c != '.') {
                break;
            }
        }
        return text;
    }
}
