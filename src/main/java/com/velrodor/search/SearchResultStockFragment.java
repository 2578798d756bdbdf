/*
 * Shows stock results, either as normal rows or, in pick mode, as the pick rows used by
 * SearchStockPickActivity. Each response takes the result's keyword list, filtered against the
 * request query by SearchUtil. In pick mode an empty list shows neither the empty view nor a
 * network error.
 */
package com.velrodor.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.search.helper.SearchUtil;

import app.market.PayOrder;

import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.manager.UPSearchResult;
import com.velrodor.search.view.SearchBaseViewHolder;
import com.velrodor.search.view.SearchStockPickViewHolder;
import com.velrodor.search.view.SearchStockViewHolder;

import java.util.List;

public class SearchResultStockFragment extends SearchResultTabFragment<PayOrder> {

    /**
     * Set only through instance(true, ...). It chooses the pick row layout and suppresses the
     * empty view.
     */
    private boolean mIsActionPick;

    /**
     * Pick-mode factory that fixes the type at 1. customWhere becomes the filter that startSearch
     * puts on each request.
     */
    public static SearchResultStockFragment instance(boolean isActionPick, String customWhere, Callback2 callback) {
        SearchResultStockFragment fragment = new SearchResultStockFragment();
        fragment.mType = 1;
        fragment.mWhere = customWhere;
        fragment.mIsActionPick = isActionPick;
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public SearchBaseViewHolder<PayOrder> createViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mIsActionPick) {
            return new SearchStockPickViewHolder(getContext(), LayoutInflater.from(getContext()).inflate(SearchLayouts.STOCK_PICK_ITEM, parent, false), mCallback);
        }
        return new SearchStockViewHolder(getContext(), LayoutInflater.from(getContext()).inflate(SearchLayouts.STOCK_ITEM, parent, false), mCallback);
    }

    @Override
    public void setResponse(UPSearchRequest request, UPSearchResult result, boolean hasMore, boolean succ) {
        List<PayOrder> keywordList = result.keywords;
        // Filters the raw keyword list against the query before display; SearchUtil decides what
        // is kept.
        keywordList = SearchUtil.filterSearchResults(request.query, keywordList);
        mAdapter.setDataList(keywordList, hasMore, succ);
    }

    @Override
    protected void showEmptyView(boolean succ) {
        // Pick mode hides both the loading view and the empty view instead of showing an empty or
        // error message.
        if (mIsActionPick) {
            super.showResultView();
        } else {
            super.showEmptyView(succ);
        }
    }

    @Override
    public void startRefreshData(int action) {
        // The base call searches only when the query changed, so at most one of these two steps
        // acts.
        super.startRefreshData(action);
        // 查询未变化时，刷新列表显示。
        if (TextUtils.equals(mLastQuery, getCurrentInput())) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
