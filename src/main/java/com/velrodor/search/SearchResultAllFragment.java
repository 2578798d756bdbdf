/*
 * Shows the all-results page: six collapsible groups, one per result kind, each with fixed row
 * holders, a more link and optional dividers. onTextChanged sends one ALL request with page size
 * 3. onSearchComplete drops stale replies, then binds group 1 from keyword-filtered stocks, group
 * 2 from items and groups 3 to 6 from news lists looked up by data type. While binding it keeps
 * the first item of the first non-empty group in key order, which the activity opens on the search
 * key. A group's more link asks the callback to open that group's tab.
 */
package com.velrodor.search;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.manager.UPSearchResult;
import com.velrodor.search.view.SearchAdviserViewHolder;
import com.velrodor.search.view.SearchBaseViewHolder;
import com.velrodor.search.view.SearchCollapseTitleView;
import com.velrodor.search.view.SearchNewsViewHolder;
import com.velrodor.search.view.SearchStockViewHolder;
import com.velrodor.search.view.SearchViewPointViewHolder;
import app.search.helper.SearchUtil;
import app.market.PayOrder;
import news.AdviserInfo;
import news.NewsInfo;

import java.util.List;

public class SearchResultAllFragment extends SearchBaseFragment {

    /**
     * Type of the group that supplied mFristData, or -1 when none did; the activity reads it
     * directly.
     */
    protected int mType;

    private UPEmptyView mEmptyView;

    /**
     * Keyed by group type 1 to 6; SparseArray keeps keys sorted, so valueAt walks stocks first and
     * reports last.
     */
    private SparseArray<SearchResultGroup> mContainerViewHolders;

    /**
     * First item of the earliest non-empty group in the last handled reply; null when nothing
     * matched.
     */
    private Object mFristData;

    // 分组类型到资讯数据类型的映射
    private static SparseIntArray sTypeToDataType = new SparseIntArray(5);
    static {
        // Group type to data type. Only types 3 to 6 are looked up, since groups 1 and 2 are bound
        // separately; e.g. group 4 reads data type 2.
        sTypeToDataType.put(2, 6);
        sTypeToDataType.put(3, 3);
        sTypeToDataType.put(4, 2);
        sTypeToDataType.put(5, 1);
        sTypeToDataType.put(6, 5);
    }

    /**
     * Binds one list to a group's row holders. The list is stored as the container's tag, which
     * both detects an unchanged list and lets refresh rebind it. Each row's tag holds its item or
     * null, and onCollapseChanged uses that to decide which rows to show again.
     */
    private class SearchResultGroup<T> implements SearchCollapseTitleView.OnCollapseChangedListener, View.OnClickListener {

        int type;
        View container;

        SearchCollapseTitleView titleView;

        SearchBaseViewHolder<T>[] holders;

        View[] holderViews;

        View moreView;

        T firstData;

        SearchResultGroup(int type, View containerView, SearchCollapseTitleView titleView, SearchBaseViewHolder<T>[] holders,
                          View[] holderViews, View moreView) {
            this.type = type;
            this.container = containerView;

            this.titleView = titleView;
            this.titleView.setOnCollapseChangedListener(this);

            this.holders = holders;
            this.holderViews = holderViews;
            this.moreView = moreView;
            this.moreView.setOnClickListener(this);
        }

        void refresh() {
            // Rebinds the stored list with force so rows redraw; the total becomes the list size.
            List<T> data = (List<T>) container.getTag();
            if (data != null) {
                bindData(data, data.size(), true);
            }
        }

        <E extends T> void bindData(List<E> data, int totalCount, boolean force) {
            // A null list counts as zero items.
            int count = data == null ? 0 : data.size();
            // Only the identical list instance is skipped without force; an equal but distinct
            // list is rebound.
            if (data == container.getTag() && !force) {
                return;
            }
            container.setTag(data);

            // The tag is stored before this check, so repeating the same empty list stops at the
            // identity check.
            if (count == 0) {
                container.setVisibility(View.GONE);
                return;
            }
            container.setVisibility(View.VISIBLE);
            boolean isCollapse = titleView.isCollapse();
            // Holders fill in order; those past the list get null and hide, and items past the
            // holder count are dropped. With 5 holders and 2 items, rows 0 and 1 bind and rows 2
            // to 4 hide.
            for (int i = 0; i < holders.length; i++) {
                T obj = i < count ? data.get(i) : null;
                holders[i].itemView.setTag(obj);
                if (obj != null) {
                    holders[i].bindView(obj);
                    // firstData changes only when row 0 has an item; an empty bind keeps the old
                    // value, but onSearchComplete then does not pick this group.
                    if (i == 0) {
                        firstData = obj;
                    }
                }
                // A row and its divider show only with an item and an expanded group.
                int visibility = obj != null && !isCollapse ? View.VISIBLE : View.GONE;
                holders[i].itemView.setVisibility(visibility);
                if (holderViews != null) {
                    holderViews[i].setVisibility(visibility);
                }

            }
            // The total stays on the more view so onCollapseChanged can recompute it; the link
            // shows when the total exceeds the holder count, e.g. 7 against 3.
            moreView.setTag(totalCount);
            moreView.setVisibility(totalCount > holders.length && !isCollapse ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onCollapseChanged(View titleView, boolean collapse) {
            for (int i = 0; i < holders.length; i++) {
                // Only rows whose tag holds an item reappear on expand, so empty rows stay hidden.
                boolean visible = !collapse && holders[i].itemView.getTag() != null;
                holders[i].itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (holderViews != null) {
                    holderViews[i].setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
            // The tag is null before the first bind, which keeps the link hidden.
            Integer tag = (Integer) moreView.getTag();
            boolean showMore =  tag != null && tag > holders.length;

            moreView.setVisibility(showMore && !collapse ? View.VISIBLE: View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Opens the tab for this group's type through the host.
            if (mCallback != null) {
                mCallback.gotoTab(type);
            }
        }
    }

    /**
     * The callback supplies the manager, the current input and navigation for this page and its
     * holders.
     */
    static SearchResultAllFragment instance(Callback2 callback) {
        SearchResultAllFragment fragment = new SearchResultAllFragment();
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return SearchLayouts.searchResultAllFragment;
    }

    @Override
    public void initView(View rootView) {
        mEmptyView = (UPEmptyView) rootView.findViewById(SearchResIds.emptyView);

        // Sized for the six groups built below.
        mContainerViewHolders = new SparseArray<>(6);

        View stockView = rootView.findViewById(SearchResIds.stockGroup);
        initStockViewGroup(stockView);

        View adviserView = rootView.findViewById(SearchResIds.adviserGroup);
        initAdviserViewGroup(adviserView);

        View viewPointView = rootView.findViewById(SearchResIds.viewPointGroup);
        initViewPointViewGroup(viewPointView);

        View newsView = rootView.findViewById(SearchResIds.newsGroup);
        initNewsViewGroup(newsView);

        View annView = rootView.findViewById(SearchResIds.annGroup);
        initAnnViewGroup(annView);

        View reportView = rootView.findViewById(SearchResIds.reportGroup);
        initReportViewGroup(reportView);
    }

    @Override
    public void onTextChanged(String query) {
        // A hidden page ignores input; startRefreshData sends the current query again later.
        if (!isVisibleToUser()) {
            return;
        }
        // mLastQuery is the last successfully completed query; an equal query is not sent again.
        if (!TextUtils.equals(mLastQuery, query)) {
            UPSearchRequest request = new UPSearchRequest();
            request.reqType = UPSearchRequest.ReqType.ALL;
            request.dataTypes = getNewsDataTypes(0);
            request.pageSize = 3;
            request.query = query;
            getManager().search(request, this);
        }
    }

    @Override
    public void onSearchComplete(UPSearchRequest request, UPSearchResult result) {
        String query = getCurrentInput();
        // Drops replies for an older query or arriving after the fragment left its activity.
        if (!request.query.equals(query) || !isAdded()) {
            return;
        }
        // Only success marks the query done; on failure mLastQuery is null, so the next
        // startRefreshData resends it.
        mLastQuery = result.success ? request.query : null;

        // The no-result view shows when hasAllData and the ALL request type both hold; otherwise
        // it hides.
        if (result.hasAllData() && result.hasReqType(UPSearchRequest.ReqType.ALL)) {
            mEmptyView.showTypeWithTitle(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(SearchStrings.emptyResult));
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        // Reset so setFristData takes the first non-empty group of this reply.
        mFristData = null;
        mType = -1;
        for (int i = 0; i < mContainerViewHolders.size(); i++) {
            SearchResultGroup group = mContainerViewHolders.valueAt(i);
            if (group.type == 1) {
                // Stocks are filtered from result.keywords against the query; the total equals the
                // filtered size, so with 5 holders the more link stays hidden.
                List<PayOrder> list = SearchUtil.filterSearchResults(request.query, result.keywords);
                int count = list != null ? list.size() : 0;
                group.bindData(list, count, false);
                if (count > 0) {
                    setFristData(group);
                }

            } else if (group.type == 2) {
                // Group 2 binds result.items with result.itemCount as its total.
                group.bindData(result.items, result.itemCount, false);
                if (result.items != null && result.items.size() > 0) {
                    setFristData(group);
                }
            } else {
                // Lists and totals come by mapped data type; e.g. group 5 reads data type 1.
                int dataType = sTypeToDataType.get(group.type);
                List<NewsInfo> list = result.getItemsByType(dataType);
                group.bindData(list, result.getCountByType(dataType), false);
                if (list != null && list.size() > 0) {
                    setFristData(group);
                }
            }
        }
    }

    @Override
    public void onNetworkAvailable() {
        // Uses refresh type 3, which resends the query only if it has not completed.
        startRefreshData(3);
    }

    @Override
    public void startRefreshData(int type) {
        String query = getCurrentInput();
        // If the query already completed, type 1 rebinds the stock group from its stored list and
        // other types do nothing; otherwise the query goes back through onTextChanged, which still
        // requires visibility.
        if (TextUtils.equals(mLastQuery, query)) {
            if (type == 1) {
                mContainerViewHolders.get(1).refresh();
            }
        } else {
            onTextChanged(query);
        }
    }

    @Override
    public void stopRefreshData() {

    }

    private void setFristData(SearchResultGroup group) {
        // Only the first call after the reset counts, so group order decides what the search key
        // opens.
        if (mFristData == null && mType == -1) {
            mFristData = group.firstData;
            mType = group.type;
        }
    }

    public Object getFirstData() {
        return mFristData;
    }

    private void initStockViewGroup(View rootView) {
        SearchCollapseTitleView titleView = (SearchCollapseTitleView) rootView.findViewById(SearchResIds.stockTitle);
        titleView.setTitle(SearchStrings.stockTitle);

        View moreView = rootView.findViewById(SearchResIds.stockMore);

        // The stock group, type 1, has five rows and five dividers.
        SearchStockViewHolder[] holders = new SearchStockViewHolder[5];
        holders[0] = new SearchStockViewHolder(getContext(), rootView.findViewById(SearchResIds.stockItem1), mCallback);
        holders[1] = new SearchStockViewHolder(getContext(), rootView.findViewById(SearchResIds.stockItem2), mCallback);
        holders[2] = new SearchStockViewHolder(getContext(), rootView.findViewById(SearchResIds.stockItem3), mCallback);
        holders[3] = new SearchStockViewHolder(getContext(), rootView.findViewById(SearchResIds.stockItem4), mCallback);
        holders[4] = new SearchStockViewHolder(getContext(), rootView.findViewById(SearchResIds.stockItem5), mCallback);

        View[] dividerViews = new View[] {
                rootView.findViewById(SearchResIds.stockDivider1),
                rootView.findViewById(SearchResIds.stockDivider2),
                rootView.findViewById(SearchResIds.stockDivider3),
                rootView.findViewById(SearchResIds.stockDivider4),
                rootView.findViewById(SearchResIds.stockDivider5)
        };

        SearchResultGroup<PayOrder> container = new SearchResultGroup<>(1, rootView, titleView, holders, dividerViews, moreView);
        mContainerViewHolders.put(1, container);
    }

    private void initAdviserViewGroup(View rootView) {
        SearchCollapseTitleView titleView = (SearchCollapseTitleView) rootView.findViewById(SearchResIds.adviserTitle);
        titleView.setTitle(SearchStrings.adviserTitle);

        View moreView = rootView.findViewById(SearchResIds.adviserMore);

        SearchAdviserViewHolder[] holders = new SearchAdviserViewHolder[3];
        holders[0] = new SearchAdviserViewHolder(getContext(), rootView.findViewById(SearchResIds.adviserItem1), mCallback);
        holders[1] = new SearchAdviserViewHolder(getContext(), rootView.findViewById(SearchResIds.adviserItem2), mCallback);
        holders[2] = new SearchAdviserViewHolder(getContext(), rootView.findViewById(SearchResIds.adviserItem3), mCallback);
        // The adviser group, type 2, has no dividers, so holderViews is null and bindData skips
        // them.
        SearchResultGroup<AdviserInfo> container = new SearchResultGroup<>(2, rootView, titleView, holders, null, moreView);
        mContainerViewHolders.put(2, container);
    }

    private void initViewPointViewGroup(View rootView) {
        SearchCollapseTitleView titleView = (SearchCollapseTitleView) rootView.findViewById(SearchResIds.viewPointTitle);
        titleView.setTitle(SearchStrings.viewPointTitle);

        View moreView = rootView.findViewById(SearchResIds.viewPointMore);

        SearchViewPointViewHolder[] holders = new SearchViewPointViewHolder[3];
        holders[0] = new SearchViewPointViewHolder(getContext(), rootView.findViewById(SearchResIds.viewPointItem1), mCallback);
        holders[1] = new SearchViewPointViewHolder(getContext(), rootView.findViewById(SearchResIds.viewPointItem2), mCallback);
        holders[2] = new SearchViewPointViewHolder(getContext(), rootView.findViewById(SearchResIds.viewPointItem3), mCallback);

        // Dividers must match the holder count, since bindData indexes holderViews by row.
        View[] dividerViews = new View[3];
        dividerViews[0] = rootView.findViewById(SearchResIds.viewPointDivider1);
        dividerViews[1] = rootView.findViewById(SearchResIds.viewPointDivider2);
        dividerViews[2] = rootView.findViewById(SearchResIds.viewPointDivider3);

        // Type 3 reads data type 3 through sTypeToDataType.
        SearchResultGroup<NewsInfo> container = new SearchResultGroup<>(3, rootView, titleView, holders, dividerViews, moreView);
        mContainerViewHolders.put(3, container);
    }

    private void initNewsViewGroup(View rootView) {
        SearchCollapseTitleView titleView = (SearchCollapseTitleView) rootView.findViewById(SearchResIds.newsTitle);
        titleView.setTitle(SearchStrings.newsTitle);

        View moreView = rootView.findViewById(SearchResIds.newsMore);

        SearchNewsViewHolder[] holders = new SearchNewsViewHolder[3];
        holders[0] = new SearchNewsViewHolder(getContext(), rootView.findViewById(SearchResIds.newsItem1), mCallback);
        holders[1] = new SearchNewsViewHolder(getContext(), rootView.findViewById(SearchResIds.newsItem2), mCallback);
        holders[2] = new SearchNewsViewHolder(getContext(), rootView.findViewById(SearchResIds.newsItem3), mCallback);

        View[] dividerViews = new View[3];
        dividerViews[0] = rootView.findViewById(SearchResIds.newsDivider1);
        dividerViews[1] = rootView.findViewById(SearchResIds.newsDivider2);
        dividerViews[2] = rootView.findViewById(SearchResIds.newsDivider3);

        // Type 4 reads data type 2 through sTypeToDataType.
        SearchResultGroup<NewsInfo> container = new SearchResultGroup<>(4, rootView, titleView, holders, dividerViews, moreView);
        mContainerViewHolders.put(4, container);
    }

    private void initAnnViewGroup(View rootView) {
        SearchCollapseTitleView titleView = (SearchCollapseTitleView) rootView.findViewById(SearchResIds.annTitle);
        titleView.setTitle(SearchStrings.annTitle);

        View moreView = rootView.findViewById(SearchResIds.annMore);

        SearchNewsViewHolder[] holders = new SearchNewsViewHolder[3];
        holders[0] = new SearchNewsViewHolder(getContext(), rootView.findViewById(SearchResIds.annItem1), mCallback);
        holders[1] = new SearchNewsViewHolder(getContext(), rootView.findViewById(SearchResIds.annItem2), mCallback);
        holders[2] = new SearchNewsViewHolder(getContext(), rootView.findViewById(SearchResIds.annItem3), mCallback);

        View[] dividerViews = new View[3];
        dividerViews[0] = rootView.findViewById(SearchResIds.annDivider1);
        dividerViews[1] = rootView.findViewById(SearchResIds.annDivider2);
        dividerViews[2] = rootView.findViewById(SearchResIds.annDivider3);

        // Type 5 reads data type 1 through sTypeToDataType.
        SearchResultGroup<NewsInfo> container = new SearchResultGroup<>(5, rootView, titleView, holders, dividerViews, moreView);
        mContainerViewHolders.put(5, container);
    }

    private void initReportViewGroup(View rootView) {
        SearchCollapseTitleView titleView = (SearchCollapseTitleView) rootView.findViewById(SearchResIds.reportTitle);
        titleView.setTitle(SearchStrings.reportTitle);

        View moreView = rootView.findViewById(SearchResIds.reportMore);

        SearchNewsViewHolder[] holders = new SearchNewsViewHolder[3];
        holders[0] = new SearchNewsViewHolder(getContext(), rootView.findViewById(SearchResIds.reportItem1), mCallback);
        holders[1] = new SearchNewsViewHolder(getContext(), rootView.findViewById(SearchResIds.reportItem2), mCallback);
        holders[2] = new SearchNewsViewHolder(getContext(), rootView.findViewById(SearchResIds.reportItem3), mCallback);

        View[] dividerViews = new View[3];
        dividerViews[0] = rootView.findViewById(SearchResIds.reportDivider1);
        dividerViews[1] = rootView.findViewById(SearchResIds.reportDivider2);
        dividerViews[2] = rootView.findViewById(SearchResIds.reportDivider3);

        SearchResultGroup<NewsInfo> container = new SearchResultGroup<>(6, rootView, titleView, holders, dividerViews, moreView);
        // Type 6, data type 5, is the highest key and is bound last.
        mContainerViewHolders.put(6, container);
    }
}
