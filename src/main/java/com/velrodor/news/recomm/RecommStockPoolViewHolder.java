/*
 * Renders a stock-pool card: a top bar titled with the item's source, and up to four stock cards
 * below it. bindView sets the title first and then fills the cards. Each CardHolder stores its
 * StockItem as its view's tag, so its own click handler can open that stock's url and report the
 * parent NewsItem as read through the callback. Two author checks on the NewsItem decide what each
 * card shows. The first shows a limit-up tag with the chosen time. Otherwise the card shows the
 * signal time, recoloured when the second check holds. A tap on the top bar opens the item's toUrl
 * and marks the item read.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.UrlRouter;
import com.velrodor.news.ColorRes;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsStrings;

import app.util.QuoteColors;

import format.NumberFormat2;

import news.model.NewsItem;
import news.model.StockItem;

import java.util.Set;

/**
 * 推荐页 牛股池的ViewHolder
 */
public class RecommStockPoolViewHolder extends RecommViewHolder implements View.OnClickListener {
    /**
     * Always four holders, created in the constructor; stocks after the fourth are not shown.
     */
    private CardHolder[] cardViews;
    private TextView topTitleView;

    public RecommStockPoolViewHolder(Context context, View itemView, RecommCallback callback) {
        super(context, itemView, callback);

        View topBar = itemView.findViewById(NewsIdRes.recomm_stock_pool_top);
        topTitleView = (TextView) itemView.findViewById(NewsIdRes.recomm_stock_pool_title);
        cardViews = new CardHolder[]{
                new CardHolder(itemView.findViewById(NewsIdRes.recomm_stock_pool_card1)),
                new CardHolder(itemView.findViewById(NewsIdRes.recomm_stock_pool_card2)),
                new CardHolder(itemView.findViewById(NewsIdRes.recomm_stock_pool_card3)),
                new CardHolder(itemView.findViewById(NewsIdRes.recomm_stock_pool_card4))};

        topBar.setOnClickListener(this);

        // Removes the root view's click listener, so only the top bar and the cards react to taps.
        itemView.setOnClickListener(null);
    }

    /**
     * Returns early when stocks is null and leaves the cards as they are.
     */
    private void setCardView(NewsItem item) {
        if (item.stocks == null) {
            return;
        }
        boolean isLimitUpAuthor = item.isSpecialAuthor137();
        boolean isUPFixedAuthor = item.isSpecialAuthor164();
        for (int i = 0; i < cardViews.length; i++) {
            // Example: with two stocks, cards 0 and 1 are filled and cards 2 and 3 are set to
            // GONE.
            if (i >= item.stocks.size()) {
                cardViews[i].setVisibility(View.GONE);
                continue;
            }
            StockItem stock = item.stocks.get(i);
            // The tag is read back by CardHolder.onClick to find this card's stock.
            cardViews[i].itemView.setTag(stock);
            cardViews[i].setVisibility(View.VISIBLE);
            cardViews[i].titleView.setText(stock.name);
            cardViews[i].subtitleView.setText(stock.choseReason);
            cardViews[i].priceView.setText(NumberFormat2.formatChange(stock.changeRate, true));
            cardViews[i].priceView.setTextColor(QuoteColors.getChangeColor(mContext, stock.changeRate));
            // Resets the summary colour on every bind, because only the second-author branch
            // overrides it. Without this reset, a reused card would keep the special colour.
            cardViews[i].summaryView.setTextColor(cardViews[i].defaultSummaryColors);
            if (isLimitUpAuthor) {
                cardViews[i].tagView.setVisibility(View.VISIBLE);
                // limitUpType 1 and 2 each get their own background and text. Every other value
                // uses the "other" pair.
                if (stock.limitUpType == 1) {
                    cardViews[i].tagView.setBackgroundResource(NewsDrawableRes.recomm_limit_up_type1_bg);
                    cardViews[i].tagView.setText(NewsStrings.recomm_limit_up_type1);
                } else if (stock.limitUpType == 2) {
                    cardViews[i].tagView.setBackgroundResource(NewsDrawableRes.recomm_limit_up_type2_bg);
                    cardViews[i].tagView.setText(NewsStrings.recomm_limit_up_type2);
                } else {
                    cardViews[i].tagView.setBackgroundResource(NewsDrawableRes.recomm_limit_up_other_bg);
                    cardViews[i].tagView.setText(NewsStrings.recomm_limit_up_other);
                }
                cardViews[i].summaryView.setText(stock.choseTime);
            } else {
                cardViews[i].tagView.setVisibility(View.GONE);
                cardViews[i].summaryView.setText(stock.signalTime);
                // Applies only when the limit-up check is false, since this sits in the else
                // branch.
                if (isUPFixedAuthor) {
                    cardViews[i].summaryView.setTextColor(ContextCompat.getColor(mContext, ColorRes.recomm_stock_pool_summary_color));
                }
            }
        }
    }

    private void setTopTitleView(NewsItem item) {
        topTitleView.setText(item.source);
    }

    @Override
    public void bindView(NewsItem item, Set<String> readNewsKeys, Set<String> heatNewsKeys) {
        setTopTitleView(item);
        setCardView(item);
    }

    @Override
    public void onClick(View v) {
        // The bound NewsItem comes from the base holder's getTag(). If it is null, the tap is
        // ignored.
        NewsItem newsItem = getTag();
        if (newsItem == null) {
            return;
        }
        if (v.getId() == NewsIdRes.recomm_stock_pool_top) {
            // Opens the item's url before reporting it as read to the callback.
            UrlRouter.openUrl(mContext, newsItem.toUrl);
            mCallback.notifyNewsHasRead(newsItem);
        }
    }

    /**
     * An inner class, so it can reach the outer holder's context, callback and bound item.
     */
    class CardHolder implements View.OnClickListener {
        View itemView;
        TextView titleView;
        TextView subtitleView;
        TextView priceView;
        TextView tagView;
        TextView summaryView;
        ColorStateList defaultSummaryColors;

        CardHolder(View itemView) {
            this.itemView = itemView;
            itemView.setOnClickListener(this);
            this.tagView = (TextView) itemView.findViewById(NewsIdRes.recomm_stock_pool_tag);
            this.summaryView = (TextView) itemView.findViewById(NewsIdRes.recomm_stock_pool_summary);
            // Captures the layout's original summary colours before any bind changes them.
            // setCardView uses them to restore the default colour.
            this.defaultSummaryColors = summaryView.getTextColors();
            this.titleView = (TextView) itemView.findViewById(NewsIdRes.recomm_stock_pool_name);
            this.subtitleView = (TextView) itemView.findViewById(NewsIdRes.recomm_stock_pool_reason);
            this.priceView = (TextView) itemView.findViewById(NewsIdRes.recomm_stock_pool_change);
        }

        void setVisibility(int visibility) {
            itemView.setVisibility(visibility);
        }

        @Override
        public void onClick(View v) {
            StockItem stockItem = (StockItem) itemView.getTag();
            if (stockItem == null) {
                return;
            }
            UrlRouter.openUrl(mContext, stockItem.url);
            // Reports the parent NewsItem as read, not the stock, through the outer holder's
            // callback.
            RecommStockPoolViewHolder.super.mCallback.notifyNewsHasRead(RecommStockPoolViewHolder.this.getTag());
        }
    }
}
