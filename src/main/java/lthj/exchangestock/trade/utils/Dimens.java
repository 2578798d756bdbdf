package lthj.exchangestock.trade.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Sizes the trade module's dialogs share, in pixels.
 */
public class Dimens {
    public static float messageTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
            Resources.getSystem().getDisplayMetrics());
}
