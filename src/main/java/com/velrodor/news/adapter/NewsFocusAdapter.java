/*
 * Builds on the recommendation list to form a followed-news feed by putting two sentinel NewsItem
 * objects into the shared mDataList: one at the front that renders the followed-teacher strip, and
 * one at the end that renders a bottom row once no more data exists. Both sentinels are recognised
 * by reference identity in getItemViewType and onBindViewHolder. setFocusList, addDataList and
 * setNoMoreData keep the top sentinel at index 0 only while the focus list is non-empty, and add
 * the bottom sentinel once.
 */
package com.velrodor.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.velrodor.news.NewsLayoutRes;
import com.velrodor.news.recomm.FocusTeacherViewHolder;
import com.velrodor.news.recomm.RecommViewHolder;

import news.model.FocusEntry;
import news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻关注列表适配器
 */
public class NewsFocusAdapter extends NewsRecommListAdapter {
    /**
     * View types returned only for the two sentinel rows; all other rows use the parent's types.
     */
    private static final int VIEW_TYPE_FOCUS_TEACHER = 0x0f;
    private static final int VIEW_TYPE_BOTTOM = 0x10;
    /**
     * Placeholder rows compared with ==, so no real news item can be mistaken for them.
     */
    private final NewsItem mTopItem = new NewsItem();
    private final NewsItem mBottomItem = new NewsItem();
    private List<FocusEntry> mFocusList = new ArrayList<>();

    public NewsFocusAdapter(Context context, NewsRecommListAdapter.AdapterCallback callback) {
        super(context, null, callback);
    }

    @Override
    public int getItemViewType(int position) {
        NewsItem newsInfo = mDataList.get(position);
        if (newsInfo == mTopItem) {
            return VIEW_TYPE_FOCUS_TEACHER;
        } else if (newsInfo == mBottomItem) {
            return VIEW_TYPE_BOTTOM;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecommViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOCUS_TEACHER) {
            return new FocusTeacherViewHolder(mContext, LayoutInflater.from(mContext).inflate(NewsLayoutRes.news_focus_teacher_view, parent, false));
        } else if (viewType == VIEW_TYPE_BOTTOM) {
            return new RecommViewHolder(mContext, LayoutInflater.from(mContext).inflate(NewsLayoutRes.news_focus_bottom_view, parent, false), this);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommViewHolder holder, int position) {
        NewsItem newsInfo = mDataList.get(position);
        // Every holder gets its item as the tag, including the sentinels; the bottom row needs
        // nothing more.
        holder.setTag(newsInfo);
        if (newsInfo == mBottomItem) {
            return;
        } else if (newsInfo == mTopItem) {
            ((FocusTeacherViewHolder) holder).bindView(mFocusList);
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public boolean isFocusType() {
        return true;
    }

    @Override
    public void addDataList(List<NewsItem> dataList, boolean prev, boolean refresh) {
        NewsItem oldTopNews = findTopNewsInfo(mDataList, 1);
        NewsItem topNews = findTopNewsInfo(dataList, dataList.size());
        if (topNews != null) {
            if (prev) {
                dataList.remove(topNews);
                // Only in the append case is the top item moved ahead of the current rows;
                // otherwise it stays in the batch that is put in front below.
                mDataList.add(0, topNews);
            }
            if (oldTopNews != null) {
                if (TextUtils.equals(topNews.stickyNewsId, oldTopNews.stickyNewsId)) {
                    mDataList.remove(oldTopNews);
                    topNews.newsId = oldTopNews.newsId;
                    topNews.stocks = oldTopNews.stocks;
                } else {
                    oldTopNews.heatStatus = 0;
                }
            }
        } else if (oldTopNews != null){
            oldTopNews.heatStatus = 0;
        }

        // When prev is true the batch goes at the end; otherwise it goes at the front, after the
        // top sentinel.
        if (prev) {
            mDataList.addAll(dataList);
        } else {
            if (refresh) {
                mDataList.clear();
            }
            // The sentinel is removed first so it is not duplicated, then put back at the front of
            // the batch if it was present or the focus list is non-empty.
            if (mDataList.remove(mTopItem) || !mFocusList.isEmpty()) {
                dataList.add(0, mTopItem);
            }
            mDataList.addAll(0, dataList);

            // 保留前一段数据
            if (mDataList.size() > 800) {
                mDataList.subList(mDataList.size() - 100, mDataList.size()).clear();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void setFocusList(List<FocusEntry> focusList, boolean notify) {
        mFocusList.clear();
        if (focusList != null && !focusList.isEmpty()) {
            mFocusList.addAll(focusList);
        }
        boolean containsFocus = mDataList.contains(mTopItem);
        if (!mFocusList.isEmpty()) {
            if (!containsFocus) {
                mDataList.add(0, mTopItem);
            }
        } else if (containsFocus) {
            mDataList.remove(mTopItem);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setNoMoreData() {
        NewsItem lastItem = getLastData();
        if (lastItem != mBottomItem) {
            mBottomItem.toUrl = "newsapp://news/main?type=recommend";
            mDataList.add(mBottomItem);
            notifyDataSetChanged();
        }
    }
}
