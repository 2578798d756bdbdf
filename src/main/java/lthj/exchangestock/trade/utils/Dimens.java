package lthj.exchangestock.trade.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Sizes (in pixels) and the accent colour the trade module's views share.
 */
public class Dimens {
    /** the module's accent colour (selected page dot) */
    public static int themeColor = 0xFFE83B3B;
    public static float messageTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
            Resources.getSystem().getDisplayMetrics());
}
