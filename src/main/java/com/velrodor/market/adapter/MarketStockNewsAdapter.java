/*
 * Shows a stock's news items in one of three row layouts, chosen by the list type fixed at
 * construction: 3 gives report rows, 2 gives notice rows with an optional tab header, and any
 * other value gives news rows. All holders share setTitle and setTime, which draw a tag badge
 * before the title and colour the title by read state. Read state lives in mIsReadNewsIds: it is
 * reloaded from NewsDbManager whenever new data is set and extended locally when a row is clicked,
 * after which the list is redrawn. The header view exists only for type 2, and without it the
 * header-related methods return empty results or only refresh.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.UPHeaderAndFooterAdapter;
import com.velrodor.base.ui.widget.TextDrawableBuilder;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.view.MarketStockNoticeHeaderView;

import news.db.NewsDbManager;

import news.model.NewsExtra;
import news.model.NewsItem;
import news.model.PriceRange;
import news.model.TagItem;

import app.util.UiUtil;

import format.MathUtil;
import format.NumberFormat2;

import app.market.PayStatusUtils;

import ui.span.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;

public class MarketStockNewsAdapter extends UPHeaderAndFooterAdapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final ArrayList<NewsItem> mNewsList = new ArrayList<>();
    /**
     * Ids of news already read, filled from the database asynchronously and added to by clicks.
     * Lookups use contains, so they are linear in the list's length.
     */
    private final ArrayList<String> mIsReadNewsIds = new ArrayList<>();
    private final int mListType;
    /**
     * Created on the constructing thread, so database results are posted back to that thread's
     * looper before they touch the lists.
     */
    private final Handler mHandler = new Handler();

    private int mTagTextSize;
    private int mReadColor;
    private int mUnReadColor;
    private MarketStockNoticeHeaderView mHeaderView;
    /**
     * Stays 0 until setSetCode is called, and only report rows read it, to decide whether to show
     * their tag view.
     */
    private int mSetCode;

    public MarketStockNewsAdapter(Context context, int listType) {
        mContext = context;
        mListType = listType;
        mTagTextSize = context.getResources().getDimensionPixelSize(MarketResourceIds.news_tag_text_size);
        mReadColor = ContextCompat.getColor(context, ColorRes.text_read);
        mUnReadColor = ContextCompat.getColor(context, ColorRes.text_primary);
        // Only notice lists get a header, so for every other type mHeaderView stays null.
        if (listType == 2) {
            mHeaderView = new MarketStockNoticeHeaderView(context);
        }
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // The holder class depends only on mListType, not on viewType, so bindHolder can cast
        // using the same test.
        if (mListType == 3) {
            return new ReportViewHolder(LayoutInflater.from(mContext).inflate(MarketResourceIdsGroupI.stock_report_item, parent, false));
        } else if (mListType == 2) {
            return new NoticeViewHolder(LayoutInflater.from(mContext).inflate(MarketResourceIdsGroupI.stock_notice_item, parent, false));
        }
        return new NewsViewHolder(LayoutInflater.from(mContext).inflate(MarketResourceIdsGroupI.stock_news_item, parent, false));
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem returns null for out-of-range positions, so a bad position leaves the holder
        // showing whatever it showed before.
        NewsItem item = getItem(position);
        if (item == null) {
            return;
        }
        if (mListType == 3) {
            ((ReportViewHolder) holder).bindView(item);
        } else if (mListType == 2) {
            ((NoticeViewHolder) holder).bindView(item);
        } else {
            ((NewsViewHolder) holder).bindView(item);
        }
    }

    @Override
    public int getDataCount() {
        return mNewsList.size();
    }

    /**
     * Number of header columns, or 0 when there is no header. setColumnData uses it to decide
     * whether the header is worth adding.
     */
    public int getColumnCount() {
        if (mHeaderView != null) {
            return mHeaderView.getDataCount();
        }
        return 0;
    }

    /**
     * Replaces the items and redraws them with the current read set, then asks the database for
     * fresh read ids. That reply triggers a second redraw.
     */
    public void setNewsListData(List<NewsItem> dataList) {
        mNewsList.clear();
        if (dataList != null) {
            mNewsList.addAll(dataList);
        }
        notifyDataSetChanged();
        notifyIsReadDataSetChanged();
    }

    /**
     * Returns null on an empty list; otherwise the last loaded item.
     */
    public NewsItem getLastItem() {
        return mNewsList.isEmpty() ? null : mNewsList.get(mNewsList.size() - 1);
    }

    /**
     * The header is added at most once: only while no header is attached and after it holds at
     * least one column. With no header view getColumnCount is 0, so addHeaderView is never reached
     * with null.
     */
    public void setColumnData(List<NewsExtra> dataList) {
        if (mHeaderView != null) {
            mHeaderView.setColumnData(dataList);
        }
        if (getHeaderCount() == 0 && getColumnCount() > 0) {
            addHeaderView(mHeaderView);
        }
        notifyDataSetChanged();
    }

    public void setOnTabSelectedListener(MarketStockNoticeHeaderView.OnTabSelectedListener listener) {
        if (mHeaderView != null) {
            mHeaderView.setOnTabSelectedListener(listener);
        }
    }

    public NewsExtra getSelectedColumn() {
        if (mHeaderView != null) {
            return mHeaderView.getSelectedItem();
        }
        return null;
    }

    public void setSetCode(int setCode) {
        mSetCode = setCode;
    }

    /**
     * Opens the item's target URL, then marks it read only once. The contains check stops repeat
     * clicks from re-sending the database request or redrawing.
     */
    private void clickItem(int position) {
        NewsItem item = getItem(position);
        if (item == null) {
            return;
        }
        UrlRouter.openUrl(mContext, item.toUrl);
        if (!mIsReadNewsIds.contains(item.newsId)) {
            NewsDbManager.getInstance(mContext).requestMarkAsRead(item.newsId);
            mIsReadNewsIds.add(item.newsId);
            notifyDataSetChanged();
        }
    }

    /**
     * Bounds-checked lookup used by binding and clicks, so -1 or any index past the end yields
     * null.
     */
    private NewsItem getItem(int position) {
        return position >= 0 && position < mNewsList.size() ? mNewsList.get(position) : null;
    }

    /**
     * Whatever thread the callback runs on, the result is posted to mHandler, and the read set is
     * swapped and redrawn there. The redraw is skipped when no items are loaded, since there is
     * nothing to recolour.
     */
    private void notifyIsReadDataSetChanged() {
        NewsDbManager.getInstance(mContext).requestReadIds(new NewsDbManager.IdListCallback() {
            @Override
            public void onResult(final List<String> ids) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsReadNewsIds.clear();
                        if (ids != null) {
                            mIsReadNewsIds.addAll(ids);
                        }
                        if (!mNewsList.isEmpty()) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    final class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView srcView;
        private TextView timeView;

        NewsViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            titleView = itemView.findViewById(MarketIdRes.news_title);
            srcView = itemView.findViewById(MarketIdRes.news_source);
            timeView = itemView.findViewById(MarketIdRes.news_time);
        }

        @Override
        public void onClick(View v) {
            clickItem(getAdapterPosition());
        }

        void bindView(NewsItem newsItem) {
            setTitle(titleView, newsItem);

            // A missing source hides the view with GONE, so it takes no space in the row.
            if (TextUtils.isEmpty(newsItem.source)) {
                srcView.setVisibility(View.GONE);
            } else {
                srcView.setVisibility(View.VISIBLE);
                srcView.setText(newsItem.source);
            }

            setTime(timeView, newsItem);
        }
    }

    final class NoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView summaryView;
        private TextView timeView;
        private View comment;
        private TextView tagView;

        NoticeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            titleView = itemView.findViewById(MarketIdRes.notice_title);
            summaryView = itemView.findViewById(MarketIdRes.notice_summary);
            timeView = itemView.findViewById(MarketIdRes.news_time);
            comment = itemView.findViewById(MarketIdRes.notice_comment);
            tagView = itemView.findViewById(MarketIdRes.notice_tag);
        }

        @Override
        public void onClick(View v) {
            // Notice lists may have the tab header in front of the items, so the header count is
            // subtracted to get an index into mNewsList. News and report rows pass the adapter
            // position straight through.
            clickItem(getAdapterPosition() - getHeaderCount());
        }

        public void bindView(NewsItem newsItem) {
            setTitle(titleView, newsItem);

            if (!TextUtils.isEmpty(newsItem.summary)) {
                summaryView.setText(newsItem.summary);
                summaryView.setVisibility(View.VISIBLE);
            } else {
                summaryView.setVisibility(View.GONE);
            }

            setTime(timeView, newsItem);

            // The first tag of type 6 or 7 supplies the badge text. Without one, the tag view is
            // hidden.
            String tagDetail = null;
            if (newsItem.tags != null) {
                for (TagItem tag : newsItem.tags) {
                    if (tag.type == 6 || tag.type == 7) {
                        tagDetail = tag.title;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(tagDetail)) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setText(tagDetail);
                tagView.setVisibility(View.VISIBLE);
            }

            SparseArray<List<TagItem>> tagMap = newsItem.tagsByType;
            // The comment marker depends only on some list existing under key 14 in tagsByType,
            // not on what that list contains.
            boolean hasComment = tagMap != null && tagMap.get(14) != null;
            if (hasComment) {
                comment.setVisibility(View.VISIBLE);
            } else {
                comment.setVisibility(View.GONE);
            }
        }
    }

    final class ReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleTv;
        private TextView sourceTv;
        private TextView timeTv;
        private TextView priceView;
        private UPNewsTagView tagView;

        ReportViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            titleTv = itemView.findViewById(MarketIdRes.report_title);
            sourceTv = itemView.findViewById(MarketIdRes.report_source);
            timeTv = itemView.findViewById(MarketIdRes.report_time);
            tagView = itemView.findViewById(MarketIdRes.report_tag);
            priceView = itemView.findViewById(MarketIdRes.report_price);
        }

        @Override
        public void onClick(View v) {
            clickItem(getAdapterPosition());
        }

        void bindView(NewsItem newsItem) {
            setTitle(titleTv, newsItem);
            sourceTv.setText(newsItem.source);

            setTime(timeTv, newsItem);

            // The credit tag is hidden for set code 2 and whenever PayStatusUtils reports a
            // network issue for the set code.
            if (mSetCode == 2 || PayStatusUtils.isNetworkIssue(mSetCode)) {
                tagView.setVisibility(View.GONE);
            } else {
                // -1 means no type-3 tag was found, and the first type-3 tag found wins.
                int creditType = -1;
                if (newsItem.tags != null) {
                    for (TagItem tag : newsItem.tags) {
                        if (tag.type == 3) {
                            creditType = tag.value;
                            break;
                        }
                    }
                }
                tagView.setVisibility(View.VISIBLE);
                tagView.setTagType(2, 0, creditType);
            }

            PriceRange priceRange = newsItem.priceRange;
            // The price appears only when a range exists and its high price is non-zero. When low
            // and high differ, the text is the formatted low, then "~", then the formatted high,
            // so low 10 and high 12 give both numbers joined by "~". Equal values give only the
            // low price.
            if (priceRange != null && !MathUtil.isZero(priceRange.highPrice)) {
                String price = NumberFormat2.format(newsItem.priceRange.lowPrice, 2);
                if (!MathUtil.isEqual(newsItem.priceRange.lowPrice, newsItem.priceRange.highPrice)) {
                    price += "~";
                    price += NumberFormat2.format(newsItem.priceRange.highPrice, 2);
                }
                priceView.setText(mContext.getString(MarketStringIds.report_price_format, price));
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The formatted time is cached in the item's mediaText, so later binds of the same item skip
     * formatting, and an item that already carries mediaText keeps it. The timestamp is multiplied
     * by 1000 before formatting, and the flag passed is false only for notice lists.
     */
    private void setTime(TextView timeView, NewsItem newsItem) {
        if (TextUtils.isEmpty(newsItem.mediaText)) {
            newsItem.mediaText = UiUtil.formatDateTime(newsItem.timestamp * 1000, mListType != 2);
        }
        timeView.setText(newsItem.mediaText);
    }

    /**
     * In the tag scan, a type-1 tag ends the loop and sets tagType 1 with its value. Type-2 and
     * type-3 tags set tagType 2, with type 2 filling rightDetail and type 3 filling creditType,
     * and later tags overwrite earlier ones. For example, a type-3 tag (value 5) followed by a
     * type-2 tag (value 7) gives tagType 2, rightDetail 7 and creditType 5.
     */
    private void setTitle(TextView textView, NewsItem item) {
        int tagType = 0;
        int rightDetail = 0;
        int creditType = 0;
        if (item.tags != null) {
            for (TagItem tag : item.tags) {
                if (tag.type == 1) {
                    tagType = 1;
                    rightDetail = tag.value;
                    break;
                } else if (tag.type == 2) {
                    rightDetail = tag.value;
                    tagType = 2;
                } else if (tag.type == 3) {
                    creditType = tag.value;
                    tagType = 2;
                }
            }
        }
        UPNewsTagView.TagInfo2 info2 = UPNewsTagView.getTagInfo(mContext, tagType, rightDetail, creditType, true);
        if (TextUtils.isEmpty(info2.text)) {
            textView.setText(item.title);
        } else {
            TextDrawableBuilder tagDrawable = TextDrawableBuilder.builder().beginConfig().fontSize(mTagTextSize).textColor(Color.WHITE).endConfig().build(info2.text, info2.color);
            // The image span measures and draws the drawable by its bounds, so they are set to its
            // intrinsic size.
            tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());

            // the leading "0" is replaced by the tag image
            String fakeText = "0 " + item.title;
            SpannableString content = new SpannableString(fakeText);
            content.setSpan(new CenteredImageSpan(tagDrawable), 0, 1, 1);
            textView.setText(content);
        }
        // The colour is applied to both plain and badged titles, so a recycled view never keeps
        // the previous item's colour.
        textView.setTextColor(mIsReadNewsIds.contains(item.newsId) ? mReadColor : mUnReadColor);
    }

}
