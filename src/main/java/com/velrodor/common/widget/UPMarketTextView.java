/*
 * A TextView for market data that applies the medium typeface from FontUtil when it is built.
 * Every constructor delegates to the three-argument one, which calls init after the superclass has
 * set up the view.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.util.FontUtil;

/**
 * 行情专用TextView
 */

public class UPMarketTextView extends AppCompatTextView {
    public UPMarketTextView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        setTypeface(FontUtil.getMediumTypeface(context));
    }

    public UPMarketTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPMarketTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
