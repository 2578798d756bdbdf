/*
 * A composite panel holding two MarketPriceVolItemView gauges, a description line and a link.
 * setTradeStatus forwards the status to both gauges. setTrendData writes the description first and
 * then binds the same dataset to the secondary gauge with the second field group and to the
 * primary gauge with the first. The description reads secondaryItemView.isTrading, so
 * setTradeStatus must run before setTrendData for the hint to match.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.market.data.StockDataSet;
import app.util.QuoteColors;

import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutRes;
import com.velrodor.market.MarketStringIds;

import format.NumberFormat2;

public class MarketPriceVolView extends LinearLayout implements View.OnClickListener {
    private MarketPriceVolItemView primaryItemView;
    private MarketPriceVolItemView secondaryItemView;
    private TextView descView;
    private Context context;

    public MarketPriceVolView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketPriceVolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        LayoutInflater.from(context).inflate(MarketLayoutRes.market_price_vol_view, this);
        descView = findViewById(MarketIdRes.market_price_vol_desc);
        secondaryItemView = findViewById(MarketIdRes.market_price_vol_secondary_item);
        primaryItemView = findViewById(MarketIdRes.market_price_vol_primary_item);
        findViewById(MarketIdRes.market_price_vol_link).setOnClickListener(this);
    }

    //设置描述文本
    private void setPriceVolDesc(StockDataSet dataset) {
        if (dataset == null || dataset.candles == null || dataset.candles.isEmpty()) {
            return;
        }
        StockDataSet.Candle candle = dataset.candles.get(0);
        // Both amounts are shown as absolute values. The sign of high picks the prefix: only a
        // strictly positive high gets the positive prefix, and zero gets the negative one.
        String v1 = NumberFormat2.formatAmount(Math.abs(candle.open), false);
        String v2 = (candle.high > 0 ? context.getString(MarketStringIds.market_price_vol_positive_prefix)
                : context.getString(MarketStringIds.market_price_vol_negative_prefix)) + NumberFormat2.formatAmount(Math.abs(candle.high), false);

        // Both amounts share the change colour for high. That colour int is written into font
        // tags, which Html.fromHtml turns into coloured spans.
        int color = QuoteColors.getChangeColor(getContext(), candle.high);
        Spanned text = Html.fromHtml(context.getString(MarketStringIds.market_price_vol_desc_format,
                secondaryItemView.isTrading ? context.getString(MarketStringIds.market_price_vol_trading_hint) : "",
                "<font color=" + color + ">" + v1 + "</font>", "<font color=" + color + ">" + v2 + "</font>",
                candle.label));

        descView.setText(text);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only the link view registers this listener. It opens a fixed page through UrlRouter.
        if (id == MarketIdRes.market_price_vol_link) {
            UrlRouter.openUrl(context, "https://l2stock.vendor.example/index.html#/home");
        }
    }

    public void setTradeStatus(int status) {
        secondaryItemView.setTradeStatus(status);
        primaryItemView.setTradeStatus(status);
    }

    public void setTrendData(StockDataSet dataset) {
        setPriceVolDesc(dataset);

        secondaryItemView.bindData(dataset, false);
        primaryItemView.bindData(dataset, true);
    }
}
