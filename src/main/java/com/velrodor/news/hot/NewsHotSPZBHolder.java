/*
 * Binds a feed item's article list into an embedded UPAdapterListView. bindView hands
 * feed.articles to a private adapter, which copies them and creates one item holder per entry.
 * Each item holder shows a category label and type text chosen by article kind, a thumbnail, a
 * time range and a level badge. It also sets outer margins on the first and last items only.
 * Tapping an item row or its type text opens that article's URL. The two static date formats are
 * shared by every item holder.
 */
package com.velrodor.news.hot;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.news.NewsColorRes;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;
import com.velrodor.news.NewsStrings;

import app.market.PayOrder;
import app.model.feed.FeedData;
import badge.TagDrawables;

import format.DateFormats;

import image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewsHotSPZBHolder extends NewsHotBaseHolder implements View.OnClickListener {
    /**
     * Both formats are shared by all holders. TIME_FORMAT gives the HH:mm parts, and
     * DATE_TIME_FORMAT is the fallback for dates other than yesterday, today or tomorrow.
     */
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

    private UPAdapterListView mListView;
    private NewsHotSPZBAdapter mAdapter;
    public NewsHotSPZBHolder(@NonNull View itemView) {
        super(itemView);
        itemView.findViewById(NewsIdRes.moreButton).setOnClickListener(this);

        mListView = itemView.findViewById(NewsIdRes.listView);
        // Each holder owns one adapter that is reused across binds, and setItems replaces its
        // contents.
        mAdapter = new NewsHotSPZBAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void bindView(FeedData feed, Map<String, PayOrder> orders) {
        mAdapter.setItems(feed.articles);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Keeps its own list and copies entries into it, so later changes to the feed's list do not
     * reach the adapter until setItems is called again.
     */
    private static class NewsHotSPZBAdapter extends UPAdapterListView.ListAdapter2 {
        private List<FeedData.Article> mItems = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * The cast holds because createViewHolder creates only NewsHotSPZBItemHolder. The position
         * and count are passed so the first and last entries can get the edge margin.
         */
        @Override
        public void bindViewHolder(@NonNull UPAdapterListView.ViewHolder2 holder, int position) {
            ((NewsHotSPZBItemHolder) holder).bind(mItems.get(position), position, getItemCount());
        }

        @NonNull
        @Override
        public UPAdapterListView.ViewHolder2 createViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NewsHotSPZBItemHolder(LayoutInflater.from(parent.getContext()).inflate(NewsLayoutRes.spzbItem, parent, false));
        }

        /**
         * A null list empties the adapter. notifyChanged runs in both cases, so the list always
         * redraws.
         */
        public void setItems(List<FeedData.Article> items) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            notifyChanged();
        }
    }

    private static class NewsHotSPZBItemHolder extends UPAdapterListView.ViewHolder2 implements View.OnClickListener {
        private ImageView mAvatar;
        private TextView mTitle;
        private ImageView mLabelIcon;
        private TextView mTag;
        private TextView mTime;
        private TextView mTypeText;

        private FeedData.Article mItem;

        /**
         * Thumbnail target width and the outer margin for the first and last items, both read once
         * from dimensions.
         */
        private int mImageWidth;
        private int mEdgeMargin;

        NewsHotSPZBItemHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            Resources res = context.getResources();

            itemView.setOnClickListener(this);
            mTitle = itemView.findViewById(NewsIdRes.title);
            mAvatar = itemView.findViewById(NewsIdRes.spzbAvatar);
            mTag = itemView.findViewById(NewsIdRes.typeLabel);
            mTime = itemView.findViewById(NewsIdRes.spzbTime);
            mLabelIcon = itemView.findViewById(NewsIdRes.labelIcon);
            mTypeText = itemView.findViewById(NewsIdRes.typeText);
            mTypeText.setOnClickListener(this);

            mEdgeMargin = res.getDimensionPixelSize(NewsDimenRes.edgeMargin);
            mImageWidth = res.getDimensionPixelSize(NewsDimenRes.imageWidth);
        }

        /**
         * item may be null. Every field then falls back to 0 or null, which gives a "--" title,
         * the placeholder image, and a hidden label, type text and level badge.
         */
        public void bind(FeedData.Article item, int index, int total) {
            mItem = item;
            Context context = itemView.getContext();
            Resources res = context.getResources();

            // 分类标签
            Drawable indicatorIcon = null;
            int indicatorLabelId = 0;
            // kind values 1 to 3 each pick a label string and icon. Any other value leaves
            // indicatorIcon null, which hides the label below.
            int type = item == null ? 0 : item.kind;
            if (type == 1) {
                indicatorLabelId = NewsStrings.typeLabelOne;
                indicatorIcon = ContextCompat.getDrawable(context, NewsDrawableRes.typeIconOne);
            } else if (type == 2) {
                indicatorLabelId = NewsStrings.typeLabelTwo;
                indicatorIcon = ContextCompat.getDrawable(context, NewsDrawableRes.typeIconTwo);
            } else if (type == 3) {
                indicatorLabelId = NewsStrings.typeLabelThree;
                indicatorIcon = ContextCompat.getDrawable(context, NewsDrawableRes.typeIconThree);
            }

            String title = item == null ? null : item.title;
            mTitle.setText(TextUtils.isEmpty(title) ? "--" : title);

            // 图片标识
            String tag = item == null ? null : item.summary;
            // The thumbnail URL comes from item.summary and is loaded at mImageWidth wide. An
            // empty value sets the placeholder with no load.
            if (TextUtils.isEmpty(tag)) {
                mAvatar.setImageResource(NewsDrawableRes.placeholder);
            } else {
                ImageLoader.with(context, tag).placeholder(NewsDrawableRes.placeholder).error(NewsDrawableRes.placeholder).resize(mImageWidth, 0).into(mAvatar);
            }

            if (indicatorIcon == null) {
                mTag.setVisibility(View.GONE);
            } else {
                mTag.setText(indicatorLabelId);
                mTag.setCompoundDrawablesWithIntrinsicBounds(indicatorIcon, null, null, null);
                mTag.setVisibility(View.VISIBLE);
            }

            // The range starts at publishTime and ends at readCount, both formatted as millisecond
            // timestamps. If both fall on the same day, the end is only HH:mm after the dash.
            // Otherwise both ends go through formatTime.
            long startTime = item == null ? 0 : item.publishTime;
            long endTime = item == null ? 0 : item.readCount;
            StringBuilder sb = new StringBuilder(formatTime(context, startTime));
            sb.append("-");
            if (DateFormats.isSameDay(startTime, endTime)) {
                sb.append(TIME_FORMAT.format(new Date(endTime)));
            } else {
                sb.append(formatTime(context, endTime));
            }
            mTime.setText(sb.toString());

            // level 1 and level 2 each draw a generated tag with their own label string, and any
            // other level hides the badge.
            int level = item == null ? 0 : item.level;
            int width = res.getDimensionPixelSize(NewsDimenRes.tagWidth);
            int height = res.getDimensionPixelSize(NewsDimenRes.tagHeight);
            int radius = res.getDimensionPixelSize(NewsDimenRes.tagCornerRadius);
            int textSize = res.getDimensionPixelSize(NewsDimenRes.tagTextSize);
            int textColor = ContextCompat.getColor(context, NewsColorRes.labelColor);
            if (level == 1) {
                mLabelIcon.setImageDrawable(TagDrawables.createTagDrawable(context.getString(NewsStrings.labelFirst), width, height, radius, textColor, textSize));
                mLabelIcon.setVisibility(View.VISIBLE);
            } else if (level == 2) {
                mLabelIcon.setImageDrawable(TagDrawables.createTagDrawable(context.getString(NewsStrings.labelSecond), width, height, radius, textColor, textSize));
                mLabelIcon.setVisibility(View.VISIBLE);
            } else {
                mLabelIcon.setVisibility(View.GONE);
            }

            // The type text follows the same kind values as the label.
            if (type == 1) {
                mTypeText.setText(NewsStrings.typeTextOne);
                mTypeText.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                mTypeText.setText(NewsStrings.typeTextTwo);
                mTypeText.setVisibility(View.VISIBLE);
            } else if (type == 3) {
                mTypeText.setText(NewsStrings.typeTextThree);
                mTypeText.setVisibility(View.VISIBLE);
            } else {
                mTypeText.setVisibility(View.GONE);
            }

            // The margins are reset on every bind because item views are reused. Only index 0 gets
            // the left edge margin and only index total-1 gets the right one, so a single item
            // gets both. This step is skipped when the row has no layout params yet.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = index == 0 ? mEdgeMargin : 0;
                lp.rightMargin = index == total - 1 ? mEdgeMargin : 0;
                itemView.setLayoutParams(lp);
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (context == null) {
                return;
            }
            // The row and the type text both open the same article URL.
            if (v == itemView) {
                if (mItem != null) {
                    UrlRouter.openUrl(context, mItem.url);
                }
            } else if (v == mTypeText) {
                if (mItem != null) {
                    UrlRouter.openUrl(context, mItem.url);
                }
            }
        }

        /**
         * Compares the timestamp with the current day. The same day gives the today string, time
         * plus 24 hours landing on today gives yesterday, and time minus 24 hours landing on today
         * gives tomorrow, each with HH:mm. Anything else uses MM/dd HH:mm. Example: at 10:00, a
         * time of 23:00 the previous day plus 24 hours lands on today, so the yesterday string is
         * used.
         */
        private String formatTime(Context context, long time) {
            long now = System.currentTimeMillis();
            if (DateFormats.isSameDay(now, time)) {
                return context.getString(NewsStrings.today, TIME_FORMAT.format(new Date(time)));
            }
            if (DateFormats.isSameDay(now, time + 24 * 3600 * 1000)) {
                return context.getString(NewsStrings.yesterday, TIME_FORMAT.format(new Date(time)));
            }
            if (DateFormats.isSameDay(now, time - 24 * 3600 * 1000)) {
                return context.getString(NewsStrings.tomorrow, TIME_FORMAT.format(new Date(time)));
            }
            return DATE_TIME_FORMAT.format(new Date(time));
        }
    }
}
