/*
 * Shared base for the money-flow list fragments: it builds one query per refresh and leaves the
 * request itself, the column-to-field mapping and the cell rendering to subclasses. A refresh
 * cancels any running query, fills the query either with the user's pending stock list or with a
 * 100-row cap, adds the sort field and sort type, and passes it to startRefreshData(QueryParams).
 * A dedicated empty view covers an empty pending list and takes the screen over from the list's
 * own empty view.
 */
package com.velrodor.market.money;

import android.content.Context;
import android.view.View;

import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.l2.fragment.MarketL2BaseFragment;

import app.account.AccountApi;
import app.account.OptionalDataListener;
import app.account2.OptionalStock;
import app.market.MarketRequester;
import app.market.QueryParams;
import app.util.RouteLauncher;

import java.util.List;

abstract class MarketMoneyBaseFragment<T> extends MarketL2BaseFragment<T> implements OptionalDataListener, View.OnClickListener {

    /**
     * Negative codes mark the pending-list page and the whole-market page; other type values
     * select other pages and are sent unchanged as the query's field id.
     */
    public static final int TYPE_OPTIONAL = -1;
    public static final int TYPE_HS = -2;

    protected int mType = TYPE_OPTIONAL;

    protected String mTitle;

    protected MarketRequester mMonitor;

    private UPEmptyView mOptionalEmptyView;

    protected boolean mKeepRefreshing;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_money_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return mTitle;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mOptionalEmptyView = v.findViewById(MarketIdRes.optional_empty_view);
        mOptionalEmptyView.setButtonClickListener(this);
    }

    @Override
    public boolean sortDataByRefreshData() {
        return true;
    }

    /**
     * Left empty because sorting reaches the data only through the sort field and sort type that
     * startRefreshData writes into the query.
     */
    @Override
    public void sortData(List<T> dataList, int sortColumn, int sortType) {
    }

    @Override
    public void startRefreshData(int requestId) {
        // Cancel first so the reused monitor does not keep delivering rows for the previous
        // parameters.
        stopRefreshData();

        QueryParams params = new QueryParams();
        if (mType == TYPE_OPTIONAL) {
            List<OptionalStock> optionalList = AccountApi.getPendingList(getContext());
            boolean isEmpty = optionalList == null || optionalList.isEmpty();
            mOptionalEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            // With no pending stocks no request is sent at all; the list is cleared and only the
            // dedicated empty view shows.
            if (isEmpty) {
                setDataList(null);
                return;
            }
            for (OptionalStock item : optionalList) {
                params.addStock(item.market, item.code);
            }
        } else {
            // Non-pending pages have no stock list to send, so the result is capped at the first
            // 100 rows instead.
            params.setEndIndex(100);
        }
        // The subclass turns the column index into a query value, e.g. index 1 becomes 6 in both
        // subclasses; the period slot carries that value and the limit slot carries mSortType.
        int sortColumn = getSortColumn(getSortColumnIndex());
        params.setPeriod(sortColumn);
        params.setLimit(mSortType);
        params.setFieldId(mType);
        startRefreshData(params);

    }

    @Override
    public void stopRefreshData() {
        super.stopRefreshData();
        if (mMonitor != null) {
            mMonitor.cancel(-1);
        }
    }

    @Override
    protected void showEmptyView() {
        super.showEmptyView(getResources().getString(MarketStringIds.market_money_empty_tip));
        // The dedicated view is visible only after an empty pending list, and then both the
        // generic empty view and the list are hidden so the two empty views never show together.
        if (mOptionalEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mOptionalEmptyView) {
            RouteLauncher.openMarketSearch(getContext());
        }
    }

    @Override
    public void onOptionalDataChange(List<OptionalStock> pendingList) {
        // Pending-list changes refresh only while the page is visible to the user; hidden pages
        // keep their old rows.
        if (isVisibleToUser()) {
            startRefreshData(0);
        }
    }

    @Override
    public abstract boolean isExpanded(int position);

    @Override
    public abstract View onCreateExpandView(Context context);

    @Override
    public abstract void onBindExpandView(View expandView, T data);

    @Override
    public abstract boolean isNeedRiseFallFloatView();

    @Override
    public abstract void onBindRiseFallFloatView(View view, T data);

    abstract void startRefreshData(QueryParams params);

    abstract int getSortColumn(int sortColumnIndex);
}
