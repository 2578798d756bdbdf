/*
 * The int array is the attribute set for obtainStyledAttributes, and the _title field is that
 * attribute's index in the returned TypedArray.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * Attributes of the market custom views.
 */
public final class MarketStyleable {
    public static final int[] MarketPriceAlarmExpandView = R.styleable.MarketPriceAlarmExpandView;
    public static final int MarketPriceAlarmExpandView_title = R.styleable.MarketPriceAlarmExpandView_title;

    private MarketStyleable() {
    }
}
