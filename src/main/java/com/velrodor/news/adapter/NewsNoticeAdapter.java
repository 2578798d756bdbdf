/*
 * Shows a list of notice items in a RecyclerView, each with a title, a time and an optional tag.
 * If a title has a full-width colon and the item has a usable first stock, that stock's code is
 * inserted before the colon as a clickable span that opens the stock. Read state comes from
 * NewsDbManager: the ids are fetched asynchronously at construction and after each click on an
 * unread item. The callback posts a message to a Handler, so the refresh runs on the thread that
 * built the adapter. Clicking a row opens its URL and marks it read.
 */
package com.velrodor.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.news.ColorRes;
import com.velrodor.news.LayoutIds;
import com.velrodor.news.NewsIdRes;
import news.db.NewsDbManager;
import news.model.NewsItem;
import news.model.StockItem;
import news.model.TagItem;
import com.velrodor.news.view.NewsLinkMovement;

import app.util.RouteLauncher;
import app.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告Adapter
 *
 */

public class NewsNoticeAdapter extends RecyclerView.Adapter<NewsNoticeAdapter.ViewHolder> implements Handler.Callback {

    public static final int TYPE_HEAD = 0;
    public static final int TYPE_BODY = 1;

    private static final int MSG_NOTIFY = 0;

    private Context mContext;

    private List<NewsItem> mNewsList;
    /**
     * Raw list of read news ids, null until the first query returns and replaced as a whole on
     * each query.
     */
    private List mIsReadNewsIds;

    private int mListType;
    /**
     * Created with this adapter as its callback, so it uses the looper of the thread that runs the
     * constructor.
     */
    private Handler mHandler;

    public NewsNoticeAdapter(Context context, int listType) {
        mContext = context;
        mListType = listType;
        mHandler = new Handler(this);
        notifyIsReadDataSetChanged();
    }

    /**
     * The callback only stores the list and posts MSG_NOTIFY; the redraw itself happens in
     * handleMessage.
     */
    private void notifyIsReadDataSetChanged() {
        NewsDbManager.getInstance(mContext).requestReadIds(new NewsDbManager.IdListCallback() {
            @Override
            public void onResult(List<String> idList) {
                mIsReadNewsIds = idList;
                mHandler.sendEmptyMessage(MSG_NOTIFY);
            }
        });
    }

    /**
     * Shared by every ClickSpan. It relies on the title TextView's tag, set in setTitleView,
     * holding the item's first StockItem.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof StockItem) {
                StockItem item = (StockItem) v.getTag();
                RouteLauncher.openSingleStock(mContext, item.setCode, item.code);
            }
        }
    };

    /**
     * Tags show only for list type 16. The value comes from the first tag of type 1 and defaults
     * to 3 when there are no tags or none of type 1.
     */
    private void setTagView(UPNewsTagView view, NewsItem item) {
        if (item == null) {
            return;
        }
        if (mListType == 16) {
            view.setVisibility(View.VISIBLE);
            int type = 3;
            boolean hasBull = false;
            if (item.tags != null && !item.tags.isEmpty()) {
                for (TagItem tag : item.tags) {
                    if (tag.type == 1) {
                        type = tag.value;
                        hasBull = true;
                        break;
                    }
                }
                if (!hasBull) {
                    type = 3;
                }
            }
            view.setTagType(1, type);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setTimeView(TextView view, NewsItem item) {
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.timeText)) {
            // item.timestamp is in seconds. The formatted text is cached on the item, so it is
            // formatted only once.
            item.timeText = UiUtil.formatTime(item.timestamp * 1000L);
        }
        view.setText(item.timeText);
    }

    /**
     * Example: the title "ABC：text" with a first stock of code 600000 and a non-empty name becomes
     * "ABC(600000)：text", and the span covers positions 3 to 11, the "(600000)" part. With no
     * full-width colon, or no usable first stock, the text stays the same as the title.
     */
    private void setTitleView(TextView view, NewsItem item) {
        if (item == null || TextUtils.isEmpty(item.title)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        StockItem stock = null;
        int start = -1;
        int end = -1;
        int index = item.title.indexOf("：");
        if (index != -1) {
            sb.append(item.title.substring(0, index));
            List<StockItem> stockItems = item.stocks;
            if (stockItems != null && !stockItems.isEmpty()) {
                stock = stockItems.get(0);
            }
            if (stock != null && !TextUtils.isEmpty(stock.name) && !TextUtils.isEmpty(stock.code)) {
                start = sb.length();
                sb.append("(").append(stock.code).append(")");
                end = sb.length();
            }
            sb.append(item.title.substring(index));
        } else {
            sb.append(item.title);
        }
        SpannableString sp = new SpannableString(sb.toString());
        if (start != -1 && end != -1) {
            sp.setSpan(new ClickSpan(clickListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The tag is set even when it is null, so a recycled view does not keep an earlier item's
        // stock.
        view.setTag(stock);
        view.setText(sp);
        // The movement method is what delivers taps to the ClickSpan.
        view.setMovementMethod(NewsLinkMovement.getInstance());
        view.setFocusable(false);
        view.setClickable(false);
        view.setLongClickable(false);
    }

    /**
     * refreshType 0 puts the new items in front; any other value appends them. The list is created
     * on first use, and the view is refreshed even when nothing was added.
     */
    public void addNewsListData(List<NewsItem> list, int refreshType) {
        if (mNewsList == null) {
            mNewsList = new ArrayList<>();
        }
        if (list != null && !list.isEmpty()) {
            if (refreshType == 0) {
                mNewsList.addAll(0, list);
            } else {
                mNewsList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mNewsList == null ? 0 : mNewsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so onCreateViewHolder always inflates the same layout.
        return -1;
    }

    /**
     * Returns the backing list itself; it is null until data is first set or added.
     */
    public List<NewsItem> getNewsListData() {
        return mNewsList;
    }

    /**
     * Skips the refresh while the list is empty; returning true marks the message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (MSG_NOTIFY == msg.what) {
            if (mNewsList != null && !mNewsList.isEmpty()) {
                notifyDataSetChanged();
            }
        }
        return true;
    }

    /**
     * Reuses the same list object, so a list returned earlier by getNewsListData sees the new
     * contents.
     */
    public void setNewsListData(List<NewsItem> list) {
        if (mNewsList == null) {
            mNewsList = new ArrayList<>();
        } else {
            mNewsList.clear();
        }
        if (list != null && !list.isEmpty()) {
            mNewsList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        NewsItem item = mNewsList.get(position);
        if (item == null) {
            return;
        }
        setTitleView(vh.titleTv, item);
        setTagView(vh.tagView, item);
        setTimeView(vh.timeTv, item);
        // Read items get a gray title and others black; both branches set a color because views
        // are recycled.
        if (mIsReadNewsIds != null && !mIsReadNewsIds.isEmpty() && mIsReadNewsIds.contains(item.newsId)) {
            vh.titleTv.setTextColor(Color.parseColor("#999999"));
        } else {
            vh.titleTv.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.news_notice_item, parent, false);
        return new ViewHolder(view, viewType);
    }

    final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleTv;
        private TextView timeTv;
        private UPNewsTagView tagView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleTv = (TextView) itemView.findViewById(NewsIdRes.news_notice_title);
            timeTv = (TextView) itemView.findViewById(NewsIdRes.news_notice_time);
            tagView = (UPNewsTagView) itemView.findViewById(NewsIdRes.news_notice_tag);
        }

        /**
         * getAdapterPosition returns -1 when the row is no longer bound, and the range check below
         * rejects that.
         */
        @Override
        public void onClick(View v) {
            if (mNewsList == null || mNewsList.isEmpty()) {
                return;
            }
            int position = getAdapterPosition();
            if (position < 0 || position >= mNewsList.size()) {
                return;
            }
            final NewsItem newsItem = mNewsList.get(position);
            if (newsItem == null) {
                return;
            }
            UrlRouter.openUrl(mContext, newsItem.toUrl);

            // The database write and the re-query happen only for unread items. The re-query then
            // refreshes the list so the title turns gray.
            String newsId = newsItem.newsId;
            if (mIsReadNewsIds != null && !mIsReadNewsIds.isEmpty() && mIsReadNewsIds.contains(newsId)) {
                return;
            }
            NewsDbManager.getInstance(mContext).requestMarkAsRead(newsId);
            notifyIsReadDataSetChanged();
        }
    }

    /**
     * Draws the stock code in its own color. updateDrawState does not call the superclass, so the
     * span is not underlined.
     */
    class ClickSpan extends ClickableSpan {

        private final View.OnClickListener listener;

        public ClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        /**
         * Passes on the tapped TextView, whose tag holds the stock.
         */
        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(ColorRes.news_stock_link));
        }
    }
}
