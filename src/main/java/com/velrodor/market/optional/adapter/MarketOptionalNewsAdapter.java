/*
 * Feeds a RecyclerView with news, notice or research rows for one column at a time, each row
 * showing one related stock and its latest quote. News lists, column stock lists and quote maps
 * are held in SparseArrays keyed by column type, and setColumnType picks which list getItemCount
 * and onBindViewHolder read. Whenever a list is set or extended, wrapHandle trims every item to
 * one stock and asks MarketFacade.request6 for quotes; the callback stores each PayOrder under a
 * hash of market and code and redraws only if the ActiveChecker reports active and that column is
 * still shown. Read ids loaded from NewsDbManager pick the title color, and opening a row marks it
 * read and reloads them.
 */
package com.velrodor.market.optional.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.TextDrawableBuilder;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketDrawableRes;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;

import app.hash.Hasher;
import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.quote.util.PriceColors;
import app.util.RouteLauncher;
import app.util.UiUtil;
import format.NumberFormatter;
import format.ThreadUtils;
import news.db.NewsDbManager;
import news.model.NewsItem;
import news.model.PriceRange;
import news.model.StockItem;
import news.model.TagItem;
import ui.span.CenteredImageSpan;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MarketOptionalNewsAdapter extends RecyclerView.Adapter<MarketOptionalNewsAdapter.BaseHolder> {

    /**
     * Starting value of mColumnType, so before setColumnType is called the lookups in mNewsList
     * and mStockList use key -1 and find nothing unless data was stored under -1.
     */
    public static final int COLUMN_NULL = -1;

    /**
     * One shared hasher instance reused by stockHashCode; each call resets it before feeding new
     * input.
     */
    private static final Hasher sMurmurHash32 = Hasher.create();

    /**
     * Asked inside quote callbacks so a finished request only triggers a redraw while the caller
     * reports itself active.
     */
    private ActiveChecker mCallback;
    private final Context mContext;
    private final int mNewsType;
    /**
     * Column whose data is currently displayed; every read of mNewsList, mStockList and mHQList
     * made while binding uses this key.
     */
    private int mColumnType = COLUMN_NULL;

    /**
     * Null until the first read-id query returns; isRead treats null as nothing read.
     */
    private Set<String> mIsReadNewsIds;

    /**
     * News lists per column type; the list stored here is the one wrapHandle returned, with each
     * item's stocks already cut down to one entry.
     */
    private SparseArray<List<NewsItem>> mNewsList = new SparseArray<>(3);
    /**
     * Stock lists per column type, used by getStock to prefer a stock the column already lists
     * over an item's first stock.
     */
    private SparseArray<List<StockItem>> mStockList = new SparseArray<>(3);

    /**
     * Quote cache per column type: the inner SparseArray maps stockHashCode(market, code) to the
     * last PayOrder received for that stock.
     */
    private SparseArray<SparseArray<PayOrder>> mHQList = new SparseArray<>();

    public MarketOptionalNewsAdapter(Context context, int newsType, ActiveChecker checker) {
        mContext = context;
        mNewsType = newsType;
        mCallback = checker;
        // Starts the asynchronous read-id load at once so titles can be colored by read state when
        // rows first bind.
        notifyIsReadDataSetChanged();
    }

    /**
     * getItemViewType returns mNewsType for every row, so one adapter builds a single holder kind:
     * 20 gives NoticeHolder, 21 gives ResearchHolder, and 19 or any other value gives NewsHolder.
     */
    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 19) {
            return new NewsHolder(layoutInflater.inflate(MarketLayoutRes.optional_news_item, parent, false));
        } else if (viewType == 20) {
            return new NoticeHolder(layoutInflater.inflate(MarketLayoutRes.optional_notice_item, parent, false));
        } else if (viewType == 21) {
            return new ResearchHolder(layoutInflater.inflate(MarketLayoutRes.optional_research_item, parent, false));
        } else {
            return new NewsHolder(layoutInflater.inflate(MarketLayoutRes.optional_news_item, parent, false));
        }
    }

    /**
     * Binds from the current column's list; holders accept null and then show placeholder text.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        List<NewsItem> list = mNewsList.get(mColumnType);
        // Guards against a missing list or a position outside it, which can occur if the list
        // changed since the last layout; such rows bind null.
        NewsItem itemData = list != null && position >= 0 && position < list.size() ? list.get(position) : null;
        holder.bindData(itemData);
    }

    /**
     * Returns 0 when no list is stored for the current column, including the initial COLUMN_NULL
     * state.
     */
    @Override
    public int getItemCount() {
        List<NewsItem> list = mNewsList.get(mColumnType);
        return list == null ? 0 : list.size();
    }

    /**
     * Stores the column's stock list but only redraws if it is the displayed column; items already
     * passed through wrapHandle keep the stock chosen then, since the stock choice is made only in
     * wrapHandle.
     */
    public void setStockList(int columnType, List<StockItem> stockList) {
        mStockList.put(columnType, stockList);
        if (mColumnType == columnType) {
            notifyDataSetChanged();
        }
    }

    /**
     * The type is fixed per adapter instance by the constructor argument, not derived from the
     * item.
     */
    @Override
    public int getItemViewType(int position) {
        return mNewsType;
    }

    /**
     * Redraws only on an actual change, so repeated calls with the same column cost nothing.
     */
    public void setColumnType(int columnType) {
        if (mColumnType != columnType) {
            mColumnType = columnType;
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces a column's list; the column's quote map is emptied first so quotes from the
     * previous list are not shown while new ones are fetched.
     */
    public void setNewsListData(List<NewsItem> newsList, int columnType) {
        SparseArray<PayOrder> payOrderSparseArray = mHQList.get(columnType);
        if (payOrderSparseArray == null) {
            payOrderSparseArray = new SparseArray<>();
            mHQList.put(columnType, payOrderSparseArray);
        } else {
            // Cleared in place rather than replaced, so the quote callback that later runs for
            // this column finds the same map and fills it.
            payOrderSparseArray.clear();
        }
        // wrapHandle mutates the items' stock lists and fires the quote request before the list is
        // stored and shown.
        List<NewsItem> list = wrapHandle(columnType, newsList);
        mNewsList.put(columnType, list);
        if (mColumnType == columnType) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect what the adapter shows.
     */
    public List<NewsItem> getNewsListData(int columnType) {
        return mNewsList.get(columnType);
    }

    /**
     * Merges more items into a column's list, creating an empty list if none exists; position 0
     * prepends, any other value appends, for example when loading more at the end.
     */
    public void addNewsListData(List<NewsItem> newsList, int position, int columnType) {
        List<NewsItem> list = mNewsList.get(columnType);
        if (list == null) {
            list = new ArrayList<>();
            mNewsList.put(columnType, list);
        }
        if (newsList != null && !newsList.isEmpty()) {
            List<NewsItem> wrapList = wrapHandle(columnType, newsList);
            // Only the value 0 is checked, so position 5 appends at the end, not at index 5.
            if (position == 0) {
                list.addAll(0, wrapList);
            } else {
                list.addAll(wrapList);
            }
        }
        // Redraws even when the added items belong to a column that is not displayed and even when
        // nothing was added.
        notifyDataSetChanged();
    }

    /**
     * Drops all columns' news, stock lists and quotes; mColumnType and the read-id set are kept.
     */
    public void clear() {
        mNewsList.clear();
        mStockList.clear();
        mHQList.clear();
        notifyDataSetChanged();
    }

    /**
     * Refreshes quotes for the first stock of the first index items of the displayed column,
     * merging results into that column's existing quote map rather than replacing it.
     */
    public void updateHqData(int index) {
        // Captured at request time so the callback files quotes under the column that asked for
        // them, even if the user switched columns meanwhile.
        final int columnType = mColumnType;
        List<NewsItem> newsList = mNewsList.get(columnType);
        if (newsList != null && !newsList.isEmpty()) {
            //收集前 index 条资讯各自的第一只股票
            SparseArray<StockItem> sa = new SparseArray<>();
            // Caps the scan at the list size; with 30 items and index 10 only items 0 to 9 are
            // read, and index 0 or less reads none and returns early.
            int length = Math.min(newsList.size(), index);
            for (int i = 0; i < length; i++) {
                NewsItem newsItem = newsList.get(i);
                List<StockItem> stockItems = newsItem.stocks;
                if (stockItems == null || stockItems.isEmpty()) {
                    continue;
                }
                StockItem stockItem = stockItems.get(0);
                // Keying by the market/code hash removes duplicates, so a stock named by several
                // items is requested once.
                sa.put(stockHashCode(stockItem.market, stockItem.code), stockItem);
            }
            if (sa.size() == 0) {
                return;
            }
            //请求行情
            QueryParams queryParams = new QueryParams();
            for (int i = 0; i < sa.size(); i++) {
                StockItem si = sa.valueAt(i);
                queryParams.addStock(si.market, si.code);
            }
            // The callback runs asynchronously; results are stored only when
            // response.isDefaultMode() holds and the item list is non-empty, otherwise nothing
            // changes.
            MarketFacade.request6(mContext, queryParams, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    if (response.isDefaultMode()) {
                        List<PayOrder> items = response.getItems();
                        if (items != null && !items.isEmpty()) {
                            // A new map is created if the column was cleared in between, and put
                            // back below so the quotes are not lost.
                            SparseArray<PayOrder> sa = mHQList.get(columnType);
                            if (sa == null) {
                                sa = new SparseArray<>();
                            }
                            for (PayOrder po : items) {
                                sa.put(stockHashCode(po.market, po.code), po);
                            }
                            mHQList.put(columnType, sa);
                            // Both checks must pass to redraw: an inactive screen or a different
                            // current column keeps the stored quotes but skips
                            // notifyDataSetChanged.
                            if (mCallback.isActive() && columnType == mColumnType) {
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Picks the stock to keep for one item: the first entry of the item's list that the displayed
     * column's stock list contains (by List.contains), otherwise the item's first stock; for
     * stocks [A, B] and column list [B, C] it returns B, for column list [C] it returns A.
     */
    private StockItem getStock(List<StockItem> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        StockItem t = list.get(0);
        List<StockItem> stockList = mStockList.get(mColumnType);
        if (stockList != null && !stockList.isEmpty()) {
            for (StockItem si : list) {
                if (stockList.contains(si)) {
                    t = si;
                    break;
                }
            }
        }
        return t;
    }

    /**
     * False while the read ids are not loaded yet or the set is empty; otherwise a plain set
     * lookup.
     */
    private boolean isRead(String newsId) {
        return mIsReadNewsIds != null && !mIsReadNewsIds.isEmpty() && mIsReadNewsIds.contains(newsId);
    }

    /**
     * Reloads the read ids from NewsDbManager and redraws the current column once they arrive;
     * called at construction and after a row is marked read.
     */
    private void notifyIsReadDataSetChanged() {
        NewsDbManager.getInstance(mContext).requestReadIds(new NewsDbManager.IdListCallback() {
            @Override
            public void onResult(List<String> ids) {
                // The whole set is replaced with the fresh ids rather than updated in place.
                mIsReadNewsIds = new HashSet<>(ids);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The redraw is posted to the main thread, and skipped when the current
                        // column has no items since there is nothing to recolor.
                        List<NewsItem> list = mNewsList.get(mColumnType);
                        if (list != null && !list.isEmpty()) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Cuts each item's stock list down to at most one stock chosen by getStock, collects those
     * stocks, requests their quotes and returns the same list object it received; null or empty
     * input is returned unchanged with no request.
     */
    private List<NewsItem> wrapHandle(final int nType, List<NewsItem> newsList) {
        if (newsList != null && !newsList.isEmpty()) {
            //每条资讯只保留一只股票
            SparseArray<StockItem> sa = new SparseArray<>();
            for (NewsItem newsItem : newsList) {
                List<StockItem> stockItems = newsItem.stocks;
                if (stockItems == null) {
                    continue;
                }
                StockItem stockItem = getStock(stockItems);
                // Clears the item's own list in place, so the item object held elsewhere also
                // loses its other stocks; getStock has already read the list before this.
                newsItem.stocks.clear();
                if (stockItem != null) {
                    newsItem.stocks.add(stockItem);
                    sa.put(stockHashCode(stockItem.market, stockItem.code), stockItem);
                }
            }
            // With no stocks at all no quote request is sent, for example when every item's stock
            // list was null or empty.
            if (sa.size() == 0) {
                return newsList;
            }
            //请求行情
            QueryParams queryParams = new QueryParams();
            for (int i = 0; i < sa.size(); i++) {
                StockItem si = sa.valueAt(i);
                queryParams.addStock(si.market, si.code);
            }
            // Same storing rule as in updateHqData, but for the column passed in as nType;
            // setNewsListData has just emptied that column's map, so the map found here holds only
            // the new quotes.
            MarketFacade.request6(mContext, queryParams, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    if (response.isDefaultMode()) {
                        List<PayOrder> items = response.getItems();
                        if (items != null && !items.isEmpty()) {
                            // A fresh map is used if clear() ran before the reply, then stored
                            // back under nType.
                            SparseArray<PayOrder> sa = mHQList.get(nType);
                            if (sa == null) {
                                sa = new SparseArray<>();
                            }
                            for (PayOrder po : items) {
                                sa.put(stockHashCode(po.market, po.code), po);
                            }
                            mHQList.put(nType, sa);
                            if (mCallback.isActive() && nType == mColumnType) {
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
        return newsList;
    }

    /**
     * Builds the int key used in every mHQList map from the stock's market number and code, so a
     * StockItem and a PayOrder for the same stock meet in the same slot.
     */
    private static int stockHashCode(int market, String code) {
        // Reset drops the input from the previous call, so the key depends only on this market and
        // code.
        sMurmurHash32.reset();
        sMurmurHash32.putInt(market);
        sMurmurHash32.putString(code);
        return sMurmurHash32.hash().asInt();
    }

    /**
     * Lets the owner say whether its screen is active, so finished quote requests can skip redraws
     * when it is not.
     */
    public interface ActiveChecker {
        boolean isActive();
    }

    /**
     * Inner class so holders can read the adapter's current column, quote cache and read state
     * while binding; it fills the stock name, code, price and rate views shared by all three row
     * layouts.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {

        private TextView mStockName;
        private TextView mStockCode;
        private TextView mPrice;
        private TextView mRate;

        private int mReadColor;
        private int mUnReadColor;

        protected Context context;

        BaseHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            mStockName = itemView.findViewById(MarketIdRes.optional_news_stock_name);
            mStockCode = itemView.findViewById(MarketIdRes.optional_news_stock_code);
            mPrice = itemView.findViewById(MarketIdRes.optional_news_stock_price);
            mRate = itemView.findViewById(MarketIdRes.optional_news_stock_rate);

            // Read once per holder; subclasses pick between them with isRead when coloring titles.
            mReadColor = ContextCompat.getColor(context, ColorRes.text_color_secondary);
            mUnReadColor = ContextCompat.getColor(context, ColorRes.text_color_primary);
        }

        public abstract void bindData(NewsItem data);

        int getReadColor() {
            return mReadColor;
        }

        int getUnReadColor() {
            return mUnReadColor;
        }

        /**
         * A null stock shows "--" as the name and blanks the other three views; a stock with no
         * cached quote shows name and code but empty price and rate until a quote arrives and the
         * list is redrawn.
         */
        void setStockData(StockItem stockData) {
            if (stockData == null) {
                mStockName.setText("--");
                mStockCode.setText(null);

                mPrice.setText(null);
                mRate.setText(null);
            } else {
                mStockName.setText(stockData.name);
                mStockCode.setText(stockData.code);

                PayOrder po = null;
                // Quotes are looked up in the displayed column's map with the same hash key used
                // when they were stored.
                SparseArray<PayOrder> sa = mHQList.get(mColumnType);
                if (sa != null) {
                    po = sa.get(stockHashCode(stockData.market, stockData.code));
                }
                if (po != null) {
                    // The price text comes from po.high formatted to 2 decimals, and the rate text
                    // from po.open; both get the color PriceColors derives from that rate value.
                    double newPrice = po.high;
                    double rate = po.open;
                    int color = PriceColors.getColor(context, rate);
                    mPrice.setText(NumberFormatter.format(newPrice, 2));
                    mPrice.setTextColor(color);
                    mRate.setText(NumberFormatter.formatRate(rate, true));
                    mRate.setTextColor(color);
                } else {
                    mPrice.setText(null);
                    mRate.setText(null);
                }
            }
        }
    }

    /**
     * Plain news row: title colored by read state, source, time and the single stock, with the
     * stock area and the rest of the row handling clicks separately.
     */
    public class NewsHolder extends BaseHolder implements View.OnClickListener {

        private TextView mTitle;
        private TextView mSource;
        private TextView mTime;

        private NewsItem mData;
        private StockItem mStock;

        NewsHolder(@NonNull View itemView) {
            super(itemView);
            // The stock area and the whole row share this listener; onClick tells them apart by
            // view id.
            itemView.findViewById(MarketIdRes.optional_news_stock_layout).setOnClickListener(this);
            mTitle = itemView.findViewById(MarketIdRes.optional_news_title);
            mSource = itemView.findViewById(MarketIdRes.optional_news_source);
            mTime = itemView.findViewById(MarketIdRes.optional_news_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(NewsItem data) {
            mData = data;
            // After wrapHandle an item holds at most one stock, so the first entry is the one
            // shown and opened on click.
            mStock = data != null && data.stocks != null && !data.stocks.isEmpty() ? data.stocks.get(0) : null;
            setStockData(mStock);

            String title = data == null ? null : data.title;
            mTitle.setText(TextUtils.isEmpty(title) ? "--" : title);
            if (data != null) {
                // Title color is recomputed on every bind, so a redraw after the read ids reload
                // turns opened items to the secondary color.
                mTitle.setTextColor((MarketOptionalNewsAdapter.this.isRead(data.newsId) ? getReadColor() : getUnReadColor()));
            } else {
                mTitle.setTextColor(getUnReadColor());
            }

            String source = data == null ? null : data.source;
            mSource.setText(TextUtils.isEmpty(source) ? "-" : source);

            // data.timestamp is in seconds. 1000L makes the product a long, so large values do not
            // overflow int. Example: 1,700,000,000 s becomes 1,700,000,000,000 ms.
            String time = data == null ? null : UiUtil.formatTime(data.timestamp * 1000L);
            mTime.setText(TextUtils.isEmpty(time) ? "-" : time);
        }

        /**
         * Stock area click opens the stock page; any other click opens the item's URL and, if not
         * yet read, marks it read in the database and reloads the read ids so the title color
         * updates.
         */
        @Override
        public void onClick(View v) {
            // A null mStock (item with no stock) makes a stock-area click do nothing.
            if (v.getId() == MarketIdRes.optional_news_stock_layout) {
                if (mStock != null) {
                    RouteLauncher.openSingleStock(mContext, mStock.market, mStock.code);
                }
            } else {
                if (mData != null) {
                    UrlRouter.openUrl(mContext, mData.toUrl);
                    // Checked before marking so an item already read causes no database write or
                    // reload.
                    boolean isRead = MarketOptionalNewsAdapter.this.isRead(mData.newsId);
                    if (!isRead) {
                        NewsDbManager.getInstance(mContext).requestMarkAsRead(mData.newsId);
                        notifyIsReadDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Notice row: title optionally prefixed with a colored tag image, a summary, a sub-tag, a
     * comment marker and the time.
     */
    public class NoticeHolder extends BaseHolder implements View.OnClickListener {

        private TextView mTitle;
        private TextView mSummary;
        private View mComment;
        private TextView mSubTag;
        private TextView mTime;

        private int mTagSize;

        private NewsItem mData;
        private StockItem mStock;

        NoticeHolder(@NonNull View itemView) {
            super(itemView);
            itemView.findViewById(MarketIdRes.optional_news_stock_layout).setOnClickListener(this);
            mTitle = itemView.findViewById(MarketIdRes.optional_news_title);
            mSummary = itemView.findViewById(MarketIdRes.optional_news_summary);
            mComment = itemView.findViewById(MarketIdRes.optional_news_comment);
            mSubTag = itemView.findViewById(MarketIdRes.optional_news_sub_tag);
            mTime = itemView.findViewById(MarketIdRes.optional_news_time);
            itemView.setOnClickListener(this);

            // Tag text size in pixels, used when drawing the title tag image.
            mTagSize = context.getResources().getDimensionPixelSize(MarketResourceIds.optional_news_tag_text_size);
        }

        @Override
        public void bindData(NewsItem data) {
            mData = data;
            mStock = data != null && data.stocks != null && !data.stocks.isEmpty() ? data.stocks.get(0) : null;
            setStockData(mStock);


            Resources res = context.getResources();
            String mainTagStr = null;
            int mainTagColor = Color.BLACK;
            String subTag = null;
            List<TagItem> tagItems = data == null ? null : data.tags;
            if (tagItems != null) {
                // Later tags overwrite earlier ones, so the last matching tag decides; for tags
                // (type 1, value 2) then (type 1, value 4) the title shows the notice_tag_4 text
                // in quaternary color, and unknown values leave the earlier choice.
                for (TagItem tagItem : tagItems) {
                    switch (tagItem.type) {
                        case 1: {
                            switch (tagItem.value) {
                                case 2: {
                                    mainTagStr = res.getString(MarketStringIds.notice_tag_2);
                                    mainTagColor = ContextCompat.getColor(context, ColorRes.tag_color_primary);
                                    break;
                                }
                                case 4: {
                                    mainTagStr = res.getString(MarketStringIds.notice_tag_4);
                                    mainTagColor = ContextCompat.getColor(context, ColorRes.tag_color_quaternary);
                                    break;
                                }
                            }
                            break;
                        }
                        case 6:
                            // Type 6 supplies the sub-tag text from the tag's own title instead of
                            // a string resource.
                            subTag = tagItem.title;
                            break;
                    }
                }
            }

            SparseArray<List<TagItem>> sa = data == null ? null : data.tagsByType;
            // The comment marker is shown whenever tagsByType has any entry under key 14, whatever
            // it contains.
            boolean isIMPNews = sa != null && sa.get(14) != null;

            String title = data == null ? null : data.title;
            if (TextUtils.isEmpty(mainTagStr)) {
                mTitle.setText(TextUtils.isEmpty(title) ? "--" : title);
            } else {
                // Draws the tag text in white on a shape colored mainTagColor; bounds are set to
                // its intrinsic size because an ImageSpan needs bounds to lay out.
                TextDrawableBuilder tmpDrawable = TextDrawableBuilder.builder().beginConfig().fontSize(mTagSize).textColor(Color.WHITE).endConfig().build(mainTagStr, mainTagColor);
                tmpDrawable.setBounds(0, 0, tmpDrawable.getIntrinsicWidth(), tmpDrawable.getIntrinsicHeight());
                // 首字符 "0" 作为标签图片的占位
                SpannableString sp = new SpannableString("0 " + (TextUtils.isEmpty(title) ? "--" : title));
                // The span covers index 0 to 1, replacing the placeholder character with the tag
                // image and leaving the space as a gap before the title.
                sp.setSpan(new CenteredImageSpan(tmpDrawable), 0, 1, 1);
                mTitle.setText(sp);
            }
            if (data != null) {
                mTitle.setTextColor((MarketOptionalNewsAdapter.this.isRead(data.newsId) ? getReadColor() : getUnReadColor()));
            } else {
                mTitle.setTextColor(getUnReadColor());
            }

            String summaryText = data == null ? null : data.summary;
            if (TextUtils.isEmpty(summaryText)) {
                mSummary.setVisibility(View.GONE);
            } else {
                mSummary.setText(summaryText);
                mSummary.setVisibility(View.VISIBLE);
            }

            // Visibility is set on every bind in both directions because holders are reused for
            // other items.
            if (isIMPNews) {
                mComment.setVisibility(View.VISIBLE);
            } else {
                mComment.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(subTag)) {
                mSubTag.setVisibility(View.GONE);
            } else {
                mSubTag.setText(subTag);
                mSubTag.setVisibility(View.VISIBLE);
            }

            String time = data == null ? null : UiUtil.formatTime(data.timestamp * 1000L);
            mTime.setText(TextUtils.isEmpty(time) ? "-" : time);
        }

        /**
         * Same click handling as NewsHolder: stock area opens the stock, elsewhere opens the URL
         * and marks the item read once.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == MarketIdRes.optional_news_stock_layout) {
                if (mStock != null) {
                    RouteLauncher.openSingleStock(mContext, mStock.market, mStock.code);
                }
            } else {
                if (mData != null) {
                    UrlRouter.openUrl(mContext, mData.toUrl);
                    boolean isRead = MarketOptionalNewsAdapter.this.isRead(mData.newsId);
                    if (!isRead) {
                        NewsDbManager.getInstance(mContext).requestMarkAsRead(mData.newsId);
                        notifyIsReadDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Research row: title with an optional tag image, a rating tag with a tinted border, a target
     * price or price range, source and time.
     */
    public class ResearchHolder extends BaseHolder implements View.OnClickListener {

        private TextView mTitle;
        private View mContainer;

        private TextView mTagRate;
        private TextView mTarget;
        private TextView mSource;
        private TextView mTime;

        private int mTagSize;
        private GradientDrawable mDrawable;

        private NewsItem mData;
        private StockItem mStock;

        ResearchHolder(@NonNull View itemView) {
            super(itemView);
            itemView.findViewById(MarketIdRes.optional_news_stock_layout).setOnClickListener(this);
            mTitle = itemView.findViewById(MarketIdRes.optional_news_title);
            mContainer = itemView.findViewById(MarketIdRes.optional_news_tag_container);
            mTagRate = itemView.findViewById(MarketIdRes.optional_news_rate_tag);
            mTarget = itemView.findViewById(MarketIdRes.optional_news_target);
            mSource = itemView.findViewById(MarketIdRes.optional_news_source);
            mTime = itemView.findViewById(MarketIdRes.optional_news_time);
            itemView.setOnClickListener(this);

            mTagSize = context.getResources().getDimensionPixelSize(MarketResourceIds.optional_news_tag_text_size);
            Drawable drawable = ContextCompat.getDrawable(context, MarketDrawableRes.optional_news_rate_tag_bg);
            // Only a GradientDrawable can take setStroke, so any other background leaves mDrawable
            // null and the rating tag gets no border tint.
            if (drawable instanceof GradientDrawable) {
                mDrawable = (GradientDrawable) drawable;
            }
        }

        @Override
        public void bindData(NewsItem data) {
            mData = data;
            mStock = data != null && data.stocks != null && !data.stocks.isEmpty() ? data.stocks.get(0) : null;
            setStockData(mStock);

            Resources res = context.getResources();
            String mainTagStr = null, rateTagStr = null;
            int mainTagColor = Color.BLACK, rateTagColor = Color.BLACK;

            List<TagItem> tagItems = data == null ? null : data.tags;
            if (tagItems != null) {
                for (TagItem tagItem : tagItems) {
                    // Type 2 tags choose the title tag (values 1 to 5) and type 3 tags choose the
                    // rating tag (values 1, 2, 3 and 5); as in NoticeHolder the last matching tag
                    // of each kind wins and unknown values are ignored.
                    switch (tagItem.type) {
                        case 2: {
                            switch (tagItem.value) {
                                case 1: {
                                    mainTagStr = res.getString(MarketStringIds.research_tag_1);
                                    mainTagColor = ContextCompat.getColor(context, ColorRes.tag_color_primary);
                                    break;
                                }
                                case 2: {
                                    mainTagStr = res.getString(MarketStringIds.research_tag_2);
                                    mainTagColor = ContextCompat.getColor(context, ColorRes.tag_color_secondary);
                                    break;
                                }
                                case 3: {
                                    mainTagStr = res.getString(MarketStringIds.research_tag_3);
                                    mainTagColor = ContextCompat.getColor(context, ColorRes.tag_color_tertiary);
                                    break;
                                }
                                case 4: {
                                    mainTagStr = res.getString(MarketStringIds.research_tag_4);
                                    mainTagColor = ContextCompat.getColor(context, ColorRes.tag_color_quaternary);
                                    break;
                                }
                                case 5: {
                                    mainTagStr = res.getString(MarketStringIds.research_tag_5);
                                    mainTagColor = ContextCompat.getColor(context, ColorRes.tag_color_quaternary);
                                    break;
                                }
                            }
                            break;
                        }
                        case 3: {
                            // Value 4 has no case, so a rating tag of value 4 alone leaves the
                            // rating tag hidden.
                            switch (tagItem.value) {
                                case 5: {
                                    rateTagStr = res.getString(MarketStringIds.rating_tag_5);
                                    rateTagColor = ContextCompat.getColor(context, ColorRes.tag_color_primary);
                                    break;
                                }
                                case 1: {
                                    rateTagStr = res.getString(MarketStringIds.rating_tag_1);
                                    rateTagColor = ContextCompat.getColor(context, ColorRes.tag_color_primary);
                                    break;
                                }
                                case 2: {
                                    rateTagStr = res.getString(MarketStringIds.rating_tag_2);
                                    rateTagColor = ContextCompat.getColor(context, ColorRes.text_color_secondary);
                                    break;
                                }
                                case 3: {
                                    rateTagStr = res.getString(MarketStringIds.rating_tag_3);
                                    rateTagColor = ContextCompat.getColor(context, ColorRes.tag_color_quaternary);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }

            String title = data == null ? null : data.title;
            // Same title building as NoticeHolder: plain title, or a "0 " prefix whose first
            // character is replaced by the tag image.
            if (TextUtils.isEmpty(mainTagStr)) {
                mTitle.setText(TextUtils.isEmpty(title) ? "--" : title);
            } else {
                TextDrawableBuilder tmpDrawable = TextDrawableBuilder.builder().beginConfig().fontSize(mTagSize).textColor(Color.WHITE).endConfig().build(mainTagStr, mainTagColor);
                tmpDrawable.setBounds(0, 0, tmpDrawable.getIntrinsicWidth(), tmpDrawable.getIntrinsicHeight());
                // 首字符 "0" 作为标签图片的占位
                SpannableString sp = new SpannableString("0 " + (TextUtils.isEmpty(title) ? "--" : title));
                sp.setSpan(new CenteredImageSpan(tmpDrawable), 0, 1, 1);
                mTitle.setText(sp);
            }
            if (data != null) {
                mTitle.setTextColor((MarketOptionalNewsAdapter.this.isRead(data.newsId) ? getReadColor() : getUnReadColor()));
            } else {
                mTitle.setTextColor(getUnReadColor());
            }

            if (TextUtils.isEmpty(rateTagStr)) {
                mTagRate.setVisibility(View.GONE);
            } else {
                mTagRate.setText(rateTagStr);
                mTagRate.setTextColor(rateTagColor);

                if (mDrawable != null) {
                    // A 1 px border in the rating color; the same drawable is then set as the tag
                    // background.
                    mDrawable.setStroke(1, rateTagColor);
                    //noinspection deprecation
                    mTagRate.setBackgroundDrawable(mDrawable);
                }
                mTagRate.setVisibility(View.VISIBLE);
            }


            float s = 0f;
            float y = 0f;
            PriceRange priceRange = data == null ? null : data.priceRange;
            if (priceRange != null) {
                s = priceRange.lowPrice;
                y = priceRange.highPrice;
            }
            // Hidden when the range is inverted or both ends are 0, which covers a missing
            // priceRange; for low 12.5 and high 15 the range string is used, for 20 and 20 the
            // single-price string.
            if (s > y || (s == 0 && y == 0)) {
                mTarget.setVisibility(View.GONE);
            } else {
                // Exact float equality decides between the single and range strings, both
                // formatted from resources with the float values as arguments.
                if (s == y) {
                    mTarget.setText(res.getString(MarketStringIds.target_price_single, s));
                    mTarget.setVisibility(View.VISIBLE);
                } else {
                    mTarget.setText(res.getString(MarketStringIds.target_price_range, s, y));
                    mTarget.setVisibility(View.VISIBLE);
                }
            }


            // Must run after both the rating tag and target views have their visibility set, so
            // the container collapses only when both are hidden.
            if (mTagRate.getVisibility() == View.GONE && mTarget.getVisibility() == View.GONE) {
                mContainer.setVisibility(View.GONE);
            } else {
                mContainer.setVisibility(View.VISIBLE);
            }

            String source = data == null ? null : data.source;
            mSource.setText(TextUtils.isEmpty(source) ? "-" : source);

            String time = data == null ? null : UiUtil.formatTime(data.timestamp * 1000L);
            mTime.setText(TextUtils.isEmpty(time) ? "-" : time);
        }

        /**
         * Same click handling as the other holders: stock area opens the stock, elsewhere opens
         * the URL and marks the item read once.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == MarketIdRes.optional_news_stock_layout) {
                if (mStock != null) {
                    RouteLauncher.openSingleStock(mContext, mStock.market, mStock.code);
                }
            } else {
                if (mData != null) {
                    UrlRouter.openUrl(mContext, mData.toUrl);
                    boolean isRead = MarketOptionalNewsAdapter.this.isRead(mData.newsId);
                    if (!isRead) {
                        NewsDbManager.getInstance(mContext).requestMarkAsRead(mData.newsId);
                        notifyIsReadDataSetChanged();
                    }
                }
            }
        }
    }
}
