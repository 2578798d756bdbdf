/*
 * Index entry in the watchlist quote area that reuses the quote item view with its own layout,
 * swapping the arrow icon between expanded and collapsed images and logging an analytics event on
 * clicks that leave it expanded.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.market.PayOrder;

import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.view.MarketQuoteItemView;

/**
 * 自选股行情大盘指数的效果按钮.
 */
public class MarketOptionalIndexButtonView extends MarketQuoteItemView {
    public MarketOptionalIndexButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onExpandChanged(boolean expand, PayOrder data) {
        // Only the arrow image reacts to the state; the quote data argument is unused.
        if (expand) {
            arrowView.setImageResource(MarketResourceIdsGroupG.market_optional_index_expanded);
        } else {
            arrowView.setImageResource(MarketResourceIdsGroupG.market_optional_index_collapsed);
        }
    }

    @Override
    public int getViewLayoutId() {
        return MarketResourceIdsGroupI.market_optional_index_button_view;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Checked after the superclass handler has run, so the event is logged when the view is
        // expanded at that point.
        if (expanded) {
            Analytics.onPageStart("1001218");
        }
    }
}
