/*
 * Feeds a marquee with one inflated row per related quote, building the list of type-tagged quotes
 * across calls to updateItems. Each row's tag is its RelatedStockItem, which the bind step and the
 * click handler both read. Row views are only re-inflated when a new quote is appended. Otherwise
 * bindViews refreshes the existing rows, because matches update the shared item objects in place.
 * The type decides which title, tag label and value the row shows, and a click opens the
 * single-stock page for the row's quote.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.market.PayOrder;
import app.market.route.MarketNavigator;
import app.quote.util.PriceColors;
import app.util.QuoteColors;

import com.velrodor.common.widget.UPMarqueeView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关证券展示View。展示相关证券，可点击进入相关证券页面。支持按相关证券类型设置标签
 */

public class UPMarketRelatedStockView extends UPMarqueeView implements View.OnClickListener {
    private List<View> itemViews = new ArrayList<>();
    private List<RelatedStockItem> items = new ArrayList<>();

    public UPMarketRelatedStockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Items build up across calls. A quote with the same type and quote is refreshed in place, and
     * any other quote is appended. A null or empty list hides the view and removes its children
     * and items.
     */
    public void updateItems(int type, List<PayOrder> quoteList) {
        if (quoteList == null || quoteList.isEmpty()) {
            removeAllViews();
            items.clear();
            itemViews.clear();
            setVisibility(GONE);
            return;
        }

        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        boolean updateViews = false;
        for (PayOrder quote : quoteList) {
            boolean find = false;
            // There is no break, so every stored item of this type that matches the quote gets the
            // new data.
            for (RelatedStockItem item : items) {
                if (item.type == type && QuoteColors.isSameQuote(quote, item.quote)) {
                    item.quote = quote;
                    find = true;
                }
            }
            if (!find) {
                RelatedStockItem newItem = new RelatedStockItem();
                newItem.type = type;
                newItem.quote = quote;
                items.add(newItem);
                updateViews = true;
            }
        }

        if (updateViews) {
            // All rows are inflated again from items and handed to the marquee through setViews,
            // keeping row order equal to item order.
            rebuildViews();
        }

        bindViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof RelatedStockItem) {
            RelatedStockItem item = (RelatedStockItem) v.getTag();
            MarketNavigator.openSingleStock(getContext(), item.quote);
        }
    }

    /**
     * A status of 0 falls back to style 3 for market type 2 and to style 2 for any other market.
     * Any non-zero status is used as is.
     */
    private int getItemStyle(RelatedStockItem item) {
        int stockStyle = item.quote.status;
        if (stockStyle == 0) {
            if (item.quote.marketType == 2) {
                stockStyle = 3;
            } else {
                stockStyle = 2;
            }
        }
        return stockStyle;
    }

    /**
     * Type 1 reads the related ratio and type 2 the bond value when bondInfo exists. Every other
     * case yields 0.
     */
    private double getItemValue(RelatedStockItem item) {
        double value = 0.0;
        if (item.type == 1) {
            value = item.quote.relatedRatio;
        } else if (item.type == 2) {
            if (item.quote.bondInfo != null) {
                value = item.quote.bondInfo.value;
            }
        }

        return value;
    }

    /**
     * Types other than 1 and 2 get an empty tag.
     */
    private String getItemTag(RelatedStockItem item) {
        String tag = "";
        if (item.type == 1) {
            if (item.quote.marketType == 2) {
                tag = getResources().getString(MarketStringIds.relatedStockTagMarket2);
            } else {
                tag = getResources().getString(MarketStringIds.relatedStockTag);
            }

        } else if (item.type == 2) {
            tag = getResources().getString(MarketStringIds.relatedBondTag);
        }
        return tag;
    }

    /**
     * The quote name is the default, so type 2 and any unlisted type show it. Types 1 and 3 use
     * fixed resource strings.
     */
    private String getItemTitle(RelatedStockItem item) {
        String title = item.quote.name;
        if (item.type == 1) {
            if (item.quote.marketType == 2) {
                title = getResources().getString(MarketStringIds.relatedStockTitleMarket2);
            } else {
                title = getResources().getString(MarketStringIds.relatedStockTitle);
            }
        } else if (item.type == 3) {
            title = getResources().getString(MarketStringIds.relatedCounterTitle);
        }

        return title;
    }

    private void rebuildViews() {
        itemViews.clear();
        for (RelatedStockItem item : items) {
            View view = View.inflate(getContext(), MarketResourceIdsGroupI.relatedStockItem, null);
            itemViews.add(view);
            view.setTag(item);
            view.setOnClickListener(this);
        }
        setViews(itemViews);
    }

    private void bindViews() {
        for (View itemView : itemViews) {
            if (itemView.getTag() == null || !(itemView.getTag() instanceof RelatedStockItem)) {
                continue;
            }
            RelatedStockItem item = (RelatedStockItem) itemView.getTag();
            if (item.quote == null) {
                return;
            }

            TextView titleView = (TextView) itemView.findViewById(MarketIdRes.relatedTitle);
            TextView tagView = (TextView) itemView.findViewById(MarketIdRes.relatedName);
            TextView priceView = (TextView) itemView.findViewById(MarketIdRes.relatedPrice);
            TextView changePercentView = (TextView) itemView.findViewById(MarketIdRes.relatedChangeRatio);
            TextView quoteNameView = (TextView) itemView.findViewById(MarketIdRes.relatedChange);
            TextView tagValueView = (TextView) itemView.findViewById(MarketIdRes.relatedValueLabel);
            TextView increaseValueView = (TextView) itemView.findViewById(MarketIdRes.relatedValue);

            // The price is formatted with the style from getItemStyle. Both price and percent are
            // coloured by the change value in quote.low.
            priceView.setText(PriceColors.formatValue(item.quote.high, getItemStyle(item)));
            priceView.setTextColor(PriceColors.getValueColor(getContext(), item.quote.low));

            changePercentView.setText(NumberFormat2.formatPercent(item.quote.open, true));
            changePercentView.setTextColor(PriceColors.getValueColor(getContext(), item.quote.low));

            titleView.setText(getItemTitle(item));

            // Type 3 rows swap the value pair for the quote name and change fields. Every other
            // type hides those two and may show the label and value pair.
            if (item.type == 3) {
                tagView.setVisibility(VISIBLE);
                quoteNameView.setVisibility(VISIBLE);
                increaseValueView.setVisibility(GONE);
                tagValueView.setVisibility(GONE);

                tagView.setText(QuoteColors.getQuoteName(item.quote));
                quoteNameView.setText(NumberFormat2.formatChange(item.quote.low, item.quote.status, true));
                quoteNameView.setTextColor(PriceColors.getValueColor(getContext(), item.quote.low));
            } else {
                tagView.setVisibility(GONE);
                quoteNameView.setVisibility(GONE);

                double value = getItemValue(item);

                // A type 2 row shows its value only when sequence is 17. A type 1 value is shown
                // as a signed percent coloured by its sign, while a type 2 value is shown as a
                // plain number.
                if (item.type != 2 || item.quote.sequence == 17) {
                    increaseValueView.setVisibility(VISIBLE);
                    tagValueView.setVisibility(VISIBLE);
                    tagValueView.setText(getItemTag(item));
                    if (item.type == 1) {
                        increaseValueView.setText(NumberFormat2.formatPercent(value, true));
                        increaseValueView.setTextColor(PriceColors.getValueColor(getContext(), value));
                    } else {
                        increaseValueView.setText(NumberFormat2.formatNumber(value));
                    }
                } else {
                    increaseValueView.setVisibility(GONE);
                    tagValueView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Fields are package-private and mutable, because updateItems replaces the quote in place
     * while the row view keeps referring to this object.
     */
    public static final class RelatedStockItem {
        int type;
        PayOrder quote;
    }
}
