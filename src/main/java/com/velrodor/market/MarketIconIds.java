/*
 * Holds four R.drawable ids, type_icon_1 to type_icon_4; code mapping a number to an icon must
 * stay within 1 to 4, since no other number has a field.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * Type icons of the market rows.
 */
public final class MarketIconIds {
    public static final int type_icon_1 = R.drawable.type_icon_1;
    public static final int type_icon_2 = R.drawable.type_icon_2;
    public static final int type_icon_3 = R.drawable.type_icon_3;
    public static final int type_icon_4 = R.drawable.type_icon_4;

    private MarketIconIds() {
    }
}
