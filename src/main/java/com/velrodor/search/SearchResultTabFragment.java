/*
 * Base for one search-results tab: it sends paged search requests through the host's search
 * manager and fills a RecyclerView from the answers. A request starts from onTextChanged,
 * startRefreshData or a pull-up. onSearchComplete drops stale answers, records the query that
 * succeeded in mLastQuery and hands the result to the subclass's setResponse. Subclasses map
 * results to rows and build view holders. The inner adapter appends or replaces data and switches
 * between the list, the empty view and the loading view.
 */
package com.velrodor.search;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.manager.UPSearchResult;
import com.velrodor.search.view.SearchBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索Tab页面基类。个股Tab和资讯Tab的搜索基类定义。
 */
public abstract class SearchResultTabFragment<T> extends SearchBaseFragment {

    protected View mLoadingView;

    /**
     * Created in initView, so setResponse and getStartNum need the view to exist.
     */
    protected SearchResultAdapter mAdapter;

    /**
     * A value of 1 selects the stock request and disables pull-to-load; any other value is a news
     * type.
     */
    protected int mType;

    private UPEmptyView mEmptyView;

    /**
     * Passed unchanged as the request filter; only the stock pick factory sets it.
     */
    protected String mWhere;
    /**
     * Type 1 gets a stock fragment and every other type a news fragment; mWhere stays null.
     */
    public static SearchResultTabFragment instance(int type, Callback2 callback) {
        SearchResultTabFragment fragment;
        if (type == 1) {
            fragment = new SearchResultStockFragment();
        } else {
            fragment = new SearchResultNewsFragment();
        }
        fragment.mType = type;
        fragment.mCallback = callback;
        return fragment;
    }

    /**
     * Builds a request for 20 items starting at startNum. This fragment is passed as the listener,
     * and onSearchComplete handles the answer.
     */
    private void startSearch(String query, int startNum) {
        UPSearchRequest request = new UPSearchRequest();
        request.startNum = startNum;
        request.pageSize = 20;
        request.query = query;
        request.dataTypes = getNewsDataTypes(mType);
        request.reqType = mType == 1 ? UPSearchRequest.ReqType.STOCK : UPSearchRequest.ReqType.NEWS;
        request.filter = mWhere;
        getManager().search(request, this);
    }

    @Override
    public int getFragmentLayoutId() {
        return SearchLayouts.RESULT_TAB;
    }

    @Override
    public void initView(View rootView) {
        UPPullToRefreshRecyclerView pullToRefreshRecyclerView = (UPPullToRefreshRecyclerView) rootView.findViewById(SearchResIds.pullToRefreshView);
        setPullToRefreshListener(pullToRefreshRecyclerView);
        UPDividerItemDecoration decoration = new UPDividerItemDecoration(getContext());
        // Stock tabs cannot pull for more rows and keep the default divider. News tabs load more
        // by pulling from the end and get the styled divider.
        if(mType == 1){
            pullToRefreshRecyclerView.setMode(UPPullToRefreshBase.Mode.DISABLED);
        }else{
            pullToRefreshRecyclerView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);
            decoration.setDividerColor(getResources().getColor(SearchColorRes.DIVIDER_COLOR));
            decoration.setDividerHeight(getResources().getDimensionPixelSize(SearchDimenRes.DIVIDER_HEIGHT));
        }

        mAdapter = new SearchResultAdapter();
        mEmptyView = new UPEmptyView(getContext());
        mLoadingView = rootView.findViewById(SearchResIds.loadingView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(SearchDimenRes.EMPTY_VIEW_TOP_MARGIN);
        mEmptyView.setLayoutParams(layoutParams);
        pullToRefreshRecyclerView.setEmptyView(mEmptyView);
        RecyclerView recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onNetworkAvailable() {
        // 个股页面不需要在网络通知中处理
        if (mType != 1) {
            // Action 3 is passed through. The base startRefreshData does not use it and searches
            // only if the current input differs from mLastQuery.
            startRefreshData(3);
        }
    }

    @Override
    public void onTextChanged(String current) {
        if (!isVisibleToUser()) {
            return;
        }
        // Skips the request when the text equals the last successful query, so the same text does
        // not reload.
        if (!TextUtils.equals(current, mLastQuery)) {
            startSearch(current, 0);
        }
    }

    @Override
    public void startRefreshData(int action) {
        String input = getCurrentInput();
        // An unchanged query gets neither the loading view nor a request. A failed first page
        // clears mLastQuery, so a retry after an error always searches again.
        if (!TextUtils.equals(mLastQuery, input)) {
            showLoadingView();
            startSearch(input, 0);
        }
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // Loads the next page only while the input still matches the shown results; otherwise the
        // pull indicator is stopped at once.
        if (TextUtils.equals(mLastQuery, getCurrentInput())) {
            startSearch(mLastQuery, getStartNum());
        } else {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onSearchComplete(UPSearchRequest request, UPSearchResult result) {
        // 需要判断返回时是否仍为当前输入的请求，不是则忽略。
        if (request.query.equals(getCurrentInput()) && isAdded()) {
            // A request with a non-zero start offset is a later page and is appended; offset 0
            // replaces the list.
            boolean hasMore = request.startNum > 0;
            if (result.success) {
                mLastQuery = request.query;
            } else {
                if (!hasMore) { // 首页请求失败时清空
                    // Clearing the last query lets the same text be searched again through
                    // startRefreshData or onTextChanged.
                    mLastQuery = null;
                }
            }
            setResponse(request, result, hasMore, result.success);
        }
        // 完成搜索加载
        hidePullToRefreshView();
    }

    /**
     * Offset for the next page. The base returns 0, and subclasses that page their results
     * override it.
     */
    public int getStartNum() {
        return 0;
    }

    /**
     * Returns null when the view is not built yet or the list is empty.
     */
    public T getFirstData(){
        return mAdapter!=null?mAdapter.getItem(0):null;
    }

    public abstract SearchBaseViewHolder<T>  createViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void setResponse(UPSearchRequest request, UPSearchResult result, boolean hasMore, boolean succ);

    /**
     * Default single row kind; the adapter forwards every getItemViewType call here.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    protected void showEmptyView(boolean succ) {
        // A successful but empty result shows a no-data message. A failure shows a network error
        // whose click searches again, because a failed first page leaves mLastQuery null.
        if(succ) {
            mEmptyView.showTypeWithTitle(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(SearchStrings.EMPTY_DATA));
        }else {
            mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    startRefreshData(0);
                }
            });
        }
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    protected void showResultView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    class SearchResultAdapter extends RecyclerView.Adapter<SearchBaseViewHolder<T>> {
        /**
         * Never null here, since setDataList only clears and refills it.
         */
        List<T> dataList = new ArrayList<>();

        T getItem(int position) {
            // Out-of-range positions give null instead of throwing.
            if (dataList == null || position < 0 || position >= dataList.size() ) {
                return null;
            }
            return dataList.get(position);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return SearchResultTabFragment.this.getItemViewType(position);
        }

        void setDataList(List<T> dataList, boolean hasMore, boolean succ) {
            // First pages replace the rows and later pages append them. For example, 20 rows plus
            // a second page of 20 gives 40, while a new first page of 5 leaves 5. A null list adds
            // nothing, so a failed first page ends empty and shows the error view.
            if (!hasMore) {
                this.dataList.clear();
            }
            if (dataList != null) {
                this.dataList.addAll(dataList);
            }

            if (this.dataList.isEmpty()) {
                showEmptyView(succ);
            } else {
                showResultView();
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull SearchBaseViewHolder<T> viewHolder, int position) {
            viewHolder.bindView(dataList.get(position));
        }

        @NonNull
        @Override
        public SearchBaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The subclass creates the holder for the row kind that getItemViewType returned.
            return SearchResultTabFragment.this.createViewHolder(parent, viewType);
        }
    }
}
