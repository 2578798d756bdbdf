/*
 * Shows news-style results for tab types 2, 4, 5 and 6, choosing the row layout and the result
 * item type from mType. Types 4, 5 and 6 each map to one result item type and one row layout. Type
 * 2 builds a mixed list: its first row carries the adviser results and the remaining rows are
 * viewpoints. For type 2 it also keeps running counts of both kinds, so getStartNum can compute
 * where the next page starts.
 */
package com.velrodor.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.manager.UPSearchResult;
import com.velrodor.search.view.SearchAdviserListViewHolder;
import com.velrodor.search.view.SearchBaseViewHolder;
import com.velrodor.search.view.SearchNewsViewHolder;
import com.velrodor.search.view.SearchViewPointViewHolder;

import java.util.ArrayList;
import java.util.List;

import news.NewsInfo;

public class SearchResultNewsFragment extends SearchResultTabFragment<NewsInfo> {

    /**
     * Running totals for type 2 across pages, reset on each first-page response.
     */
    private int mAdviserCount;
    private int mViewpointCount;

    /**
     * Row kinds used only by type 2.
     */
    private static final int TYPE_VIEW_ADVISER = 1;
    private static final int TYPE_VIEW_VIEWPOINT = 2;

    @Override
    public SearchBaseViewHolder<NewsInfo> createViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = getContext();
        if (mType == 4) {
           return new SearchNewsViewHolder(context, LayoutInflater.from(context).inflate(SearchLayouts.NEWS_ITEM, parent, false), mCallback);
        } else if (mType == 5) {
            return new SearchNewsViewHolder(context, LayoutInflater.from(context).inflate(SearchLayouts.NEWS_ITEM, parent, false), mCallback);
        } else if (mType == 6) {
            // Type 6 uses the larger news row layout, while types 4 and 5 share the normal one.
            return new SearchNewsViewHolder(context, LayoutInflater.from(context).inflate(SearchLayouts.NEWS_ITEM_LARGE, parent, false), mCallback);
        } else if (mType == 2) {
            if (viewType == TYPE_VIEW_ADVISER) {
                return new SearchAdviserListViewHolder(context, LayoutInflater.from(context).inflate(SearchLayouts.ADVISER_ITEM, parent, false), mCallback);
            } else {
                return new SearchViewPointViewHolder(context, LayoutInflater.from(context).inflate(SearchLayouts.VIEWPOINT_ITEM, parent, false), mCallback);
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (mType == 2) {
            NewsInfo newsInfo = mAdapter.getItem(position);
            if (newsInfo == null) {
                // A position outside the data counts as an adviser row.
                return TYPE_VIEW_ADVISER;
            }
             // The synthetic item that setResponse builds has type 6, which marks it as the
             // adviser row.
             return newsInfo.type == 6 ? TYPE_VIEW_ADVISER : TYPE_VIEW_VIEWPOINT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void setResponse(UPSearchRequest request, UPSearchResult result, boolean hasMore, boolean succ) {
        if (mType == 4) {
            mAdapter.setDataList(result.getItemsByType(2), hasMore, succ);
        } else if (mType == 5) {
            mAdapter.setDataList(result.getItemsByType(1), hasMore, succ);
        } else if (mType == 6) {
            mAdapter.setDataList(result.getItemsByType(5), hasMore, succ);
        } else if (mType == 2) {
            // hasMore is false for a first-page response, so both counts restart from zero.
            if (!hasMore) {
                mAdviserCount = 0;
                mViewpointCount = 0;
            }
            List<NewsInfo> viewpointList = result.getItemsByType(3);
            mViewpointCount += (viewpointList == null ? 0 : viewpointList.size());
            // Advisers, when present, are wrapped in one synthetic item of type 6 at index 0. The
            // adapter then shows them as a single row above the viewpoints.
            if (result.items != null) {
                mAdviserCount += result.items.size();
                NewsInfo itemInfo = new NewsInfo();
                itemInfo.type = 6;
                itemInfo.advisers = result.items;
                List<NewsInfo> infoList = viewpointList == null ? new ArrayList<NewsInfo>() : viewpointList;
                infoList.add(0, itemInfo);
                viewpointList = infoList;
            }
            mAdapter.setDataList(viewpointList, hasMore, succ);
        }
    }

    @Override
    public int getStartNum() {
        // Type 2 pages advisers and viewpoints together, so the next offset is the larger of the
        // two counts. With 3 advisers and 10 viewpoints that gives 10, whereas the item count
        // would give 11 because of the adviser row. Other types use the plain item count.
        return mType == 2 ? Math.max(mAdviserCount, mViewpointCount) : mAdapter.getItemCount();
    }
}
