/*
 * Chooses rise, fall or neutral colors from the sign of a value or change, and formats values and
 * text with "--" for invalid or empty input. A null context gives color 0 from every color getter.
 * The final group are aliases that delegate to the methods above.
 */
package app.quote.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.resid2.ResIdBlockB;
import format.MathUtil;
import format.NumberFormat2;

public final class PriceColors {

    public static int getNeutralColor(Context ctx) {
        return ctx == null ? 0 : ContextCompat.getColor(ctx, ResIdBlockB.resBN);
    }

    public static int getFallColor(Context ctx) {
        return ctx == null ? 0 : ContextCompat.getColor(ctx, ResIdBlockB.resBO);
    }

    public static int getRiseColor(Context ctx) {
        return ctx == null ? 0 : ContextCompat.getColor(ctx, ResIdBlockB.resBz0);
    }

    public static int getPriceColor(Context ctx, double value) {
        return getValueColor(ctx, value);
    }

    public static int getValueColor(Context ctx, double value) {
        return getComparedColor(ctx, value, 0.0);
    }

    /**
     * The sign from MathUtil.compare picks the color; getValueColor compares against 0, so 1.5
     * gives the rise color and -0.2 the fall color.
     */
    public static int getComparedColor(Context ctx, double value, double basis) {
        int sign = MathUtil.compare(value, basis);
        if (sign > 0) return getRiseColor(ctx);
        if (sign < 0) return getFallColor(ctx);
        return getNeutralColor(ctx);
    }

    public static String formatValue(double value, int decimals) {
        return MathUtil.isInvalid(value) ? "--" : NumberFormat2.format(value, decimals);
    }

    public static String orDash(String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }

    /**
     * An invalid change is neutral whatever the basis.
     */
    public static int getChangeColor(Context ctx, double change, double basis) {
        return MathUtil.isInvalid(change) ? getNeutralColor(ctx) : getComparedColor(ctx, change, basis);
    }

    /**
     * Any valid change gets the caller's color; only an invalid one falls back to neutral.
     */
    public static int getChangeColorOr(Context ctx, double change, int defaultColor) {
        return MathUtil.isInvalid(change) ? getNeutralColor(ctx) : defaultColor;
    }

    /**
     * Market types 4 through 8 count as boards.
     */
    public static boolean isBoardType(int marketType) {
        return marketType == 4 || marketType == 5 || marketType == 6 || marketType == 7 || marketType == 8;
    }

    // The names the market lists use for the helpers above.

    public static int getDefaultColor(Context ctx) {
        return getNeutralColor(ctx);
    }

    public static int getFlatColor(Context ctx) {
        return getNeutralColor(ctx);
    }

    public static int getColor(Context ctx, double value) {
        return getValueColor(ctx, value);
    }

    public static String formatPrice(double value, int decimals) {
        return formatValue(value, decimals);
    }

    public static String formatText(String text) {
        return orDash(text);
    }
}
