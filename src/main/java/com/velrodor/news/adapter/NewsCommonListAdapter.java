/*
 * Feeds a RecyclerView with an optional banner header row followed by one row per news item; the
 * header exists only while the banner list is non-empty, so every body position is shifted by
 * getHeadCount(). Read state comes from NewsDbManager: the constructor and each click on an unread
 * row request the read ID list asynchronously, and the callback stores it and posts MSG_NOTIFY so
 * handleMessage refreshes the rows on the Handler's looper thread. The host must forward
 * onStart/onStop to drive banner auto-scrolling, and must call setTabClickListener before the
 * header holder is created.
 */
package com.velrodor.news.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.UrlRouter;
import com.velrodor.news.ColorRes;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;
import com.velrodor.news.view.NewsCommonBannerView;

import news.db.NewsDbManager;
import news.model.NewsItem;

import app.util.UiUtil;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsCommonListAdapter extends RecyclerView.Adapter<NewsCommonListAdapter.ViewHolder> implements Handler.Callback {
    /**
     * Default icons for list types 30 to 33, cycled by adapter position; position 9 gives 9 % 8 =
     * 1, the second icon.
     */
    private static final int[] sResearchDefaultIconIds = {
            NewsDrawableRes.news_research_default_icon_1, NewsDrawableRes.news_research_default_icon_2,
            NewsDrawableRes.news_research_default_icon_3, NewsDrawableRes.news_research_default_icon_4,
            NewsDrawableRes.news_research_default_icon_5, NewsDrawableRes.news_research_default_icon_6,
            NewsDrawableRes.news_research_default_icon_7, NewsDrawableRes.news_research_default_icon_8
    };

    /**
     * Default icons for list type 10; position 14 gives 14 % 13 = 1, the second icon.
     */
    private static final int[] sSHGoldDefaultIconIds = {
            NewsDrawableRes.news_shgold_default_icon_1, NewsDrawableRes.news_shgold_default_icon_2,
            NewsDrawableRes.news_shgold_default_icon_3, NewsDrawableRes.news_shgold_default_icon_4,
            NewsDrawableRes.news_shgold_default_icon_5, NewsDrawableRes.news_shgold_default_icon_6,
            NewsDrawableRes.news_shgold_default_icon_7, NewsDrawableRes.news_shgold_default_icon_8,
            NewsDrawableRes.news_shgold_default_icon_9, NewsDrawableRes.news_shgold_default_icon_10,
            NewsDrawableRes.news_shgold_default_icon_11, NewsDrawableRes.news_shgold_default_icon_12,
            NewsDrawableRes.news_shgold_default_icon_13
    };

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;
    /**
     * The Handler message code that asks for a refresh after read IDs arrive.
     */
    private static final int MSG_NOTIFY = 2;

    /**
     * Built with this adapter as its callback on the constructing thread's looper, so MSG_NOTIFY
     * is handled there.
     */
    private Handler mHandler;

    private Context mContext;
    private LayoutInflater mInflater;

    private List<NewsItem> mNewsList;

    private List<NewsItem> mBannerList;

    /**
     * The banner view of the last bound header; null until a header is bound, so onStart/onStop do
     * nothing before that.
     */
    private NewsCommonBannerView mBannerView;

    private final int mImageWidth;
    private final int mImageHeight;

    /**
     * Chooses whether the header shows tabs and which default icon set body rows use.
     */
    private int mListType;

    private int mUnReadTextColor;
    private int mReadTextColor;

    /**
     * Replaced as a whole by each database result; null until the first result, so rows bound
     * before then use the unread color.
     */
    private List<String> mIsReadNewsIds;

    private View.OnClickListener mTabClickListener;

    public NewsCommonListAdapter(Context context, int listType) {
        mContext = context;
        mListType = listType;

        mInflater = LayoutInflater.from(context);

        mImageWidth = context.getResources().getDimensionPixelOffset(NewsDimenRes.news_list_image_width);
        mImageHeight = context.getResources().getDimensionPixelOffset(NewsDimenRes.news_list_image_height);

        mHandler = new Handler(this);

        mUnReadTextColor = ContextCompat.getColor(context, ColorRes.news_unread_text_color);
        mReadTextColor = ContextCompat.getColor(context, ColorRes.news_read_text_color);

        // Starts the first asynchronous read-ID lookup.
        notifyIsReadDataSetChanged();
    }

    // where == 0 inserts at the front, anything else appends
    public void addNewsListData(List<NewsItem> newsList, int where) {
        if (mNewsList == null) {
            mNewsList = new ArrayList<>();
        }

        if (newsList != null && !newsList.isEmpty()) {
            // Prepending keeps the order of the new batch and shifts existing items back; null or
            // empty input still triggers a refresh.
            if (where == 0) {
                mNewsList.addAll(0, newsList);
            } else {
                mNewsList.addAll(newsList);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Items plus the header; five items with a non-empty banner list give 6, and a null list
        // with no banners gives 0.
        return (mNewsList != null && !mNewsList.isEmpty() ? mNewsList.size() : 0) + getHeadCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when banner data exists; otherwise it is the first news
        // item.
        if (getHeadCount() == 1 && position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_BODY;
    }

    /**
     * Returns the adapter's own list, so edits made through it are not followed by a notify call.
     */
    public List<NewsItem> getNewsListData() {
        return mNewsList;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_NOTIFY: {
                // A refresh is skipped while there are no items to recolor.
                if (mNewsList != null && !mNewsList.isEmpty()) {
                    notifyDataSetChanged();
                }
                break;
            }
        }
        return false;
    }

    public void onStart() {
        if (mBannerView != null) {
            mBannerView.startAutoScroll();
        }
    }

    public void onStop() {
        if (mBannerView != null) {
            mBannerView.stopAutoScroll();
        }
    }

    /**
     * Rebinds so header tabs and default icons follow the new type.
     */
    public void setListType(int listType) {
        mListType = listType;
        notifyDataSetChanged();
    }

    /**
     * Passing null or an empty list removes the header, which moves every body row up by one
     * position.
     */
    public void setNewsBannerData(List<NewsItem> bannerList) {
        if (mBannerList == null) {
            mBannerList = new ArrayList<>();
        } else {
            mBannerList.clear();
        }

        if (bannerList != null && !bannerList.isEmpty()) {
            mBannerList.addAll(bannerList);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears and copies, so later changes to the caller's list do not reach the adapter.
     */
    public void setNewsListData(List<NewsItem> newsList) {
        if (mNewsList == null) {
            mNewsList = new ArrayList<>();
        } else {
            mNewsList.clear();
        }

        if (newsList != null && !newsList.isEmpty()) {
            mNewsList.addAll(newsList);
        }
        notifyDataSetChanged();
    }

    /**
     * Only takes effect for header holders created afterwards, because the listener is attached in
     * the ViewHolder constructor.
     */
    public void setTabClickListener(View.OnClickListener tabClickListener) {
        mTabClickListener = tabClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        if (type == TYPE_BODY) {
            // Converts adapter position to list index; with a header, position 1 maps to index 0.
            final NewsItem news = mNewsList.get(position - getHeadCount());
            if (news != null) {
                holder.intro.setText(news.title);

                if (!TextUtils.isEmpty(news.source)) {
                    holder.source.setText(news.source);
                    holder.source.setVisibility(View.VISIBLE);
                } else {
                    holder.source.setVisibility(View.GONE);
                }

                // The timestamp is multiplied by 1000 to give milliseconds, and the long literal
                // makes the product computed in long.
                holder.time.setText(UiUtil.formatTime(news.timestamp * 1000L));

                final String imageUrl = news.getImageUrl();
                if (TextUtils.isEmpty(imageUrl)) {
                    // Uses the adapter position, not the list index, so with a header the icon
                    // cycle starts one step later.
                    int defaultIconId = getDefaultIcon(position);
                    // A zero result means the list type has no default icons, so the image is
                    // hidden.
                    if (defaultIconId != 0) {
                        holder.imageView.setVisibility(View.VISIBLE);
                        holder.imageView.setImageResource(defaultIconId);
                    } else {
                        holder.imageView.setVisibility(View.GONE);
                    }
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    // The same drawable serves as placeholder while loading and as fallback on
                    // failure.
                    ImageLoader.load(mContext, imageUrl).size(mImageWidth, mImageHeight).placeholder(NewsDrawableRes.news_default_image).error(NewsDrawableRes.news_default_image).into(holder.imageView);
                }


                // A row counts as read when its newsId equals any stored ID.
                if (mIsReadNewsIds != null && !mIsReadNewsIds.isEmpty() && mIsReadNewsIds.contains(news.newsId)) {
                    holder.intro.setTextColor(mReadTextColor);
                } else {
                    holder.intro.setTextColor(mUnReadTextColor);
                }
            }
        } else if (getItemViewType(position) == TYPE_HEAD) {
            // Remembered so lifecycle calls can start and stop this banner's scrolling.
            mBannerView = holder.bannerView;
            mBannerView.setBannerList(mBannerList);
            // Tabs appear only for types 31, 32 and 33, and exactly the tab matching the current
            // type is selected.
            if (mListType == 31 || mListType == 32 || mListType == 33) {
                holder.tabView.setVisibility(View.VISIBLE);
                holder.tabLayout1.setSelected(mListType == 31);
                holder.tabLayout2.setSelected(mListType == 32);
                holder.tabLayout3.setSelected(mListType == 33);
            } else {
                holder.tabView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_BODY inflates the header layout.
        if (viewType == TYPE_BODY) {
            return new ViewHolder(mInflater.inflate(NewsLayoutRes.news_common_list_item, parent, false), TYPE_BODY);
        } else {
            return new ViewHolder(mInflater.inflate(NewsLayoutRes.news_common_list_header, parent, false), TYPE_HEAD);
        }
    }

    private int getDefaultIcon(int position) {
        // Types outside 10 and 30 to 33 get 0, meaning no default icon.
        if (mListType == 30 || mListType == 31
                || mListType == 32 || mListType == 33) {
            return sResearchDefaultIconIds[position % sResearchDefaultIconIds.length];
        } else if (mListType == 10) {
            return sSHGoldDefaultIconIds[position % sSHGoldDefaultIconIds.length];
        }
        return 0;
    }

    private int getHeadCount() {
        // The one place that decides header presence; item count, view type and index math all
        // depend on it.
        return (mBannerList != null && !mBannerList.isEmpty()) ? 1 : 0;
    }

    private void notifyIsReadDataSetChanged() {
        // The callback does not notify directly; it posts MSG_NOTIFY so the refresh runs on the
        // Handler's thread, whatever thread delivers the result.
        NewsDbManager.getInstance(mContext).requestReadIds(new NewsDbManager.IdListCallback() {
            @Override
            public void onResult(List<String> idList) {
                mIsReadNewsIds = idList;
                mHandler.sendEmptyMessage(MSG_NOTIFY);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView intro;
        TextView source;
        TextView time;

        NewsCommonBannerView bannerView;
        View tabLayout1;
        View tabLayout2;
        View tabLayout3;
        View tabView;

        /**
         * The type decides which views are looked up; fields for the other row kind stay null.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);
            if (type == TYPE_BODY) {
                itemView.setOnClickListener(this);

                imageView = (ImageView) itemView.findViewById(NewsIdRes.news_item_image);
                intro = (TextView) itemView.findViewById(NewsIdRes.news_item_intro);
                source = (TextView) itemView.findViewById(NewsIdRes.news_item_source);
                time = (TextView) itemView.findViewById(NewsIdRes.news_item_time);
            } else if (type == TYPE_HEAD) {
                bannerView = (NewsCommonBannerView) itemView.findViewById(NewsIdRes.news_banner_view);
                tabView = itemView.findViewById(NewsIdRes.news_tab_view);
                tabLayout1 = itemView.findViewById(NewsIdRes.news_tab_layout_1);
                tabLayout2 = itemView.findViewById(NewsIdRes.news_tab_layout_2);
                tabLayout3 = itemView.findViewById(NewsIdRes.news_tab_layout_3);

                // The listener is read once here; a null listener leaves the tabs without click
                // handling.
                if (mTabClickListener != null) {
                    tabLayout1.setOnClickListener(mTabClickListener);
                    tabLayout2.setOnClickListener(mTabClickListener);
                    tabLayout3.setOnClickListener(mTabClickListener);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (mNewsList != null && !mNewsList.isEmpty()) {
                // getAdapterPosition() returns -1 when the holder is detached, which gives a
                // negative index that the bounds check rejects.
                final int index = getAdapterPosition() - getHeadCount();
                if (index >= 0 && index < mNewsList.size()) {
                    final NewsItem news = mNewsList.get(index);
                    // The URL opens on every click, read or not.
                    UrlRouter.openUrl(mContext, news.toUrl);

                    final String id = news.newsId;
                    // Already read items return here, so no database write or reload happens.
                    if (mIsReadNewsIds != null && !mIsReadNewsIds.isEmpty() && mIsReadNewsIds.contains(id)) {
                        return;
                    }
                    NewsDbManager.getInstance(mContext).requestMarkAsRead(id);
                    // Re-fetches the read IDs so the clicked row turns to the read color once the
                    // result is posted back.
                    notifyIsReadDataSetChanged();
                }
            }
        }
    }
}
