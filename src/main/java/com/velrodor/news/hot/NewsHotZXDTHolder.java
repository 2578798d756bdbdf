/*
 * Shows a feed item's replies as rows inside an embedded list view, each row pairing a stock with
 * its quote. bindView hands the replies and the quote map to the inner adapter, which copies the
 * replies, keeps the map and asks the list to refresh. The list then creates NewsHotZXDTItemHolder
 * rows and binds each one with its position and the map. A row looks up its quote by setCode and
 * code, shows up to three tags, alternates between two backgrounds by position and opens the stock
 * page when tapped.
 */
package com.velrodor.news.hot;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.news.ColorRes;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;

import format.NumberFormat2;

import app.util.QuoteColors;
import app.util.RouteLauncher;
import app.util.UiUtil;

import app.market.PayOrder;

import app.model.StockBase;
import app.model.feed.FeedData;

import tag.TagDrawableFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds one adapter for its whole life. BG_RES lists the two row backgrounds that the item holder
 * picks from by position.
 */
public class NewsHotZXDTHolder extends NewsHotBaseHolder implements View.OnClickListener {
    // 背景色
    private static final int[] BG_RES = new int[] {
            NewsDrawableRes.upc_news_hot_zxdt_item_bg1,
            NewsDrawableRes.upc_news_hot_zxdt_item_bg2
    };

    private UPAdapterListView mListView;
    /**
     * Created once in the constructor and reused; each bindView replaces its contents instead of
     * building a new adapter.
     */
    private NewsHotZXDTAdapter mAdapter;

    public NewsHotZXDTHolder(@NonNull View itemView) {
        super(itemView);

        itemView.findViewById(NewsIdRes.tv_more).setOnClickListener(this);
        mListView = itemView.findViewById(NewsIdRes.list_view);
        mAdapter = new NewsHotZXDTAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void bindView(FeedData data, Map<String, PayOrder> followStockMap) {
        // A null replyList becomes an empty list inside setData, while the map is passed through
        // as it is.
        mAdapter.setData(data.replyList, followStockMap);
    }

    /**
     * Owns its own list of replies, copied in setData, but keeps a reference to the caller's map,
     * so each row sees the map's contents at the moment it binds.
     */
    private static class NewsHotZXDTAdapter extends UPAdapterListView.ListAdapter2 {
        private List<FeedData.Reply> items = new ArrayList<>();
        private Map<String, PayOrder> stockMap;

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The cast holds because createViewHolder only creates NewsHotZXDTItemHolder. The position
         * is passed on so the row can choose its background.
         */
        @Override
        public void bindViewHolder(@NonNull UPAdapterListView.ViewHolder2 holder, int position) {
            ((NewsHotZXDTItemHolder) holder).bind(items.get(position), position, stockMap);
        }

        @NonNull
        @Override
        public UPAdapterListView.ViewHolder2 createViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NewsHotZXDTItemHolder(LayoutInflater.from(parent.getContext()).inflate(NewsLayoutRes.upc_news_hot_zxdt_item, parent, false));
        }

        /**
         * Clearing first means rows from the previous bind never linger, and notifyChanged makes
         * the list rebuild from the new contents.
         */
        public void setData(List<FeedData.Reply> data, Map<String, PayOrder> stockMap) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
            this.stockMap = stockMap;
            notifyChanged();
        }
    }

    /**
     * Keeps the bound reply's stock so that a tap can open it.
     */
    private static class NewsHotZXDTItemHolder extends UPAdapterListView.ViewHolder2 implements View.OnClickListener {

        private TextView nameView;
        private TextView priceView;
        private TextView changeView;
        private TextView sourceView;
        private ImageView image1View;
        private ImageView image2View;
        private ImageView image3View;
        private TextView timeView;

        private PayOrder stock;
        private FeedData.Reply item;

        NewsHotZXDTItemHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            nameView = itemView.findViewById(NewsIdRes.zxdt_tv_name);
            priceView = itemView.findViewById(NewsIdRes.zxdt_tv_price);
            changeView = itemView.findViewById(NewsIdRes.zxdt_tv_change);
            sourceView = itemView.findViewById(NewsIdRes.zxdt_tv_source);
            image1View = itemView.findViewById(NewsIdRes.zxdt_iv_image1);
            image2View = itemView.findViewById(NewsIdRes.zxdt_iv_image2);
            image3View = itemView.findViewById(NewsIdRes.zxdt_iv_image3);
            timeView = itemView.findViewById(NewsIdRes.zxdt_tv_time);
        }

        /**
         * A row whose reply has no stock ignores taps; otherwise the stock's setCode and code open
         * its detail page.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (context == null) {
                return;
            }
            if (stock != null) {
                RouteLauncher.openSingleStock(context, stock.setCode, stock.code);
            }
        }

        /**
         * The quote is stored in the map under setCode, an underscore and code, so setCode 1 with
         * code "600000" looks up "1_600000". A missing entry leaves quote null and shows "--" for
         * both price and change. The stock's own name wins over the quote's name.
         */
        public void bind(FeedData.Reply data, int index, Map<String, PayOrder> stockMap) {
            item = data;
            Context context = itemView.getContext();
            Resources res = context.getResources();
            stock = data == null ? null : data.stock;
            StockBase quote = stock == null ? null : stockMap.get(stock.setCode + "_" + stock.code);
            StockBase base = stock;
            String name = base == null ? null : base.name;
            if (TextUtils.isEmpty(name) && quote != null) {
                name = quote.name;
            }
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
            // Price and change share one color, taken from the quote's change or from 0.0 when
            // there is no quote. The price uses the quote's own precision for its decimals.
            int changeColor = QuoteColors.getChangeColor(context, quote == null ? 0.0 : quote.change);
            priceView.setText(quote == null ? "--" : NumberFormat2.formatDecimal(quote.nowPrice, quote.precise));
            priceView.setTextColor(changeColor);
            changeView.setText(quote == null ? "--" : NumberFormat2.formatPercent(quote.changeRatio, true));
            changeView.setTextColor(changeColor);
            String source = data == null ? null : data.source;
            sourceView.setText(TextUtils.isEmpty(source) ? "--" : source);

            int textSize = res.getDimensionPixelSize(NewsDimenRes.upc_news_bottom_item_tag_text_size);
            int cornerSize = res.getDimensionPixelSize(NewsDimenRes.upc_news_bottom_item_tag_corner_size);
            int horPaddingSize = res.getDimensionPixelSize(NewsDimenRes.upc_news_bottom_item_tag_hor_padding_size);
            int verPaddingSize = res.getDimensionPixelSize(NewsDimenRes.upc_news_bottom_item_tag_ver_padding_size);
            int textColorRed = ContextCompat.getColor(context, ColorRes.upc_color_1275d5);
            int textColorGreen = ContextCompat.getColor(context, ColorRes.upc_color_48a52c);

            // Up to three tags are drawn as images, and a missing or empty one is set GONE so it
            // takes no space. Slots one and three use the color in textColorRed, and slot two uses
            // the one in textColorGreen.
            List<String> images = data == null ? null : data.tags;
            String image1 = images == null || images.isEmpty() ? null : images.get(0);
            if (TextUtils.isEmpty(image1)) {
                image1View.setVisibility(View.GONE);
            } else {
                image1View.setImageDrawable(TagDrawableFactory.create(image1, textSize, cornerSize, horPaddingSize, textColorRed, verPaddingSize));
                image1View.setVisibility(View.VISIBLE);
            }
            String image2 = images == null || images.size() <= 1 ? null : images.get(1);
            if (TextUtils.isEmpty(image2)) {
                image2View.setVisibility(View.GONE);
            } else {
                image2View.setImageDrawable(TagDrawableFactory.create(image2, textSize, cornerSize, horPaddingSize, textColorGreen, verPaddingSize));
                image2View.setVisibility(View.VISIBLE);
            }
            String image3 = images == null || images.size() <= 2 ? null : images.get(2);
            if (TextUtils.isEmpty(image3)) {
                image3View.setVisibility(View.GONE);
            } else {
                image3View.setImageDrawable(TagDrawableFactory.create(image3, textSize, cornerSize, horPaddingSize, textColorRed, verPaddingSize));
                image3View.setVisibility(View.VISIBLE);
            }

            long time = data == null ? 0 : data.time;
            timeView.setText(UiUtil.formatTime(time));

            // Rows alternate backgrounds by index: rows 0, 2 and 4 get the first drawable, and
            // rows 1 and 3 get the second.
            itemView.setBackgroundResource(BG_RES[index % BG_RES.length]);
        }
    }
}
