/*
 * Shows a search result's adviser list by driving one card holder per adviser inside a single item
 * view. The constructor wraps the three cards already in the layout. bindView first grows the pool
 * through ensureSize when there are more advisers, then binds each card in order, passing null to
 * surplus cards so they hide themselves. Cards are never removed, so the pool only grows, and the
 * largest list seen sets its size.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrodor.search.SearchDimenRes;
import com.velrodor.search.SearchLayouts;
import com.velrodor.search.SearchResIds;

import java.util.ArrayList;
import java.util.List;

import news.AdviserInfo;
import news.NewsInfo;

/**
 * 搜索界面，分析师栏目管理类
 */
public class SearchAdviserListViewHolder extends SearchBaseViewHolder<NewsInfo> {
    /**
     * Pool of card holders in display order; the card at index i shows adviser i.
     */
    private List<SearchAdviserViewHolder> mAdviserViewHolders = new ArrayList<>(3);
    private int mItemMarginTop;

    public SearchAdviserListViewHolder(Context context, View itemView, Callback callback) {
        super(context, itemView, callback);

        mAdviserViewHolders.add(new SearchAdviserViewHolder(context, itemView.findViewById(SearchResIds.search_adviser_first), callback));
        mAdviserViewHolders.add(new SearchAdviserViewHolder(context, itemView.findViewById(SearchResIds.search_adviser_second), callback));
        mAdviserViewHolders.add(new SearchAdviserViewHolder(context, itemView.findViewById(SearchResIds.search_adviser_third), callback));

        mItemMarginTop = context.getResources().getDimensionPixelSize(SearchDimenRes.search_adviser_item_margin);
    }

    /**
     * Inflates only the shortfall: with three cards and five advisers newSize is 2, while fewer
     * advisers give zero or a negative value and nothing is added. Each new card gets the
     * dimension-based top margin and is appended at the end of itemView, which must be a
     * ViewGroup.
     */
    private void ensureSize(int size) {
        int newSize = size - mAdviserViewHolders.size();
        ViewGroup parent = (ViewGroup) itemView;

        for (int i = 0; i < newSize; i++) {
            View view = LayoutInflater.from(mContext).inflate(SearchLayouts.search_adviser_item, parent, false);
            mAdviserViewHolders.add(new SearchAdviserViewHolder(mContext, view, mCallback));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = mItemMarginTop;
            parent.addView(view, params);
        }
    }

    @Override
    public void bindView(NewsInfo newsInfo) {
        int size = newsInfo.advisers != null ? newsInfo.advisers.size() : 0;
        ensureSize(size);

        for (int i = 0; i < mAdviserViewHolders.size(); i++) {
            // Cards past the adviser count get null: with size 1 and five cards, cards 1 to 4 are
            // hidden.
            AdviserInfo item = i < size ? newsInfo.advisers.get(i) : null;
            SearchAdviserViewHolder adviserViewHolder = mAdviserViewHolders.get(i);
            adviserViewHolder.bindView(item);
        }
    }
}
