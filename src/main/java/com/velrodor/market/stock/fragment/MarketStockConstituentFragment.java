/*
 * Lists the constituent stocks of the current stock in a RecyclerView, querying them with request
 * id 0 and the current sort column and order. The adapter calls back into sortData, which stores
 * the new sort and reloads, and into onItemClick, which opens the stock list at the tapped
 * position. A failed query shows a network error with a retry only when the list is empty. When
 * the stock's sequence is 8, a theme stock list is also requested and handed to the adapter.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.adapter.MarketConstituentAdapter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.MarketRequester;
import app.market.QueryParams;
import app.market.MarketResponse;

import app.market.route.MarketNavigator;

import app.theme.StockLabelListener;
import app.theme.ThemeRequests;
import app.theme.DataCenterResult;

import java.util.ArrayList;
import java.util.List;

public class MarketStockConstituentFragment extends MarketBaseFragment implements MarketConstituentAdapter.StockListener {
    /**
     * Each query uses request id 0, so cancel(0) in stopRefreshData ends it.
     */
    private MarketRequester mMonitor;
    private RecyclerView mListView;
    private MarketConstituentAdapter mAdapter;
    private UPEmptyView mEmptyView;
    private View mLoadingView;
    /**
     * Default sort, passed to the query as its period (column) and limit (order).
     */
    private int mSortColumn = 1;
    private int mSortOrder = 2;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_stock_constituent_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_constituent_title);
    }

    @Override
    public void initView(View contentView) {
        mMonitor = new MarketRequester(getContext());
        mListView = (RecyclerView) contentView.findViewById(MarketIdRes.market_constituent_list);
        mEmptyView = (UPEmptyView) contentView.findViewById(MarketIdRes.market_empty_view);
        mLoadingView = contentView.findViewById(MarketIdRes.market_loading_view);
        mAdapter = new MarketConstituentAdapter(getContext(), this);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void startRefreshData(int mode) {
        // With no stock set, neither query is sent.
        if (mData == null) {
            return;
        }
        QueryParams params = new QueryParams(mData.marketType, mData.code);
        params.setPeriod(mSortColumn);
        params.setLimit(mSortOrder);
        mMonitor.queryType5(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // The loading view is hidden on every result, whether it succeeded or failed.
                mLoadingView.setVisibility(View.GONE);
                if (response.isDefaultMode()) {
                    updateView(response.getItems());
                    // One successful response ends the request, so the list is not refreshed
                    // further until the next startRefreshData.
                    stopRefreshData();
                } else {
                    // An error replaces the screen only when no rows are shown; otherwise the
                    // earlier rows stay visible.
                    if (mAdapter.getDataCount() == 0) {
                        mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry shows the loading view, hides the empty view and reruns
                                // the query with mode 0.
                                mLoadingView.setVisibility(View.VISIBLE);
                                v.setVisibility(View.GONE);
                                startRefreshData(0);
                            }
                        });
                    }
                }
            }
        });
        // The theme result is applied only while the fragment is still added and only on success;
        // a failure leaves the adapter's theme data as it was.
        if (mData.sequence == 8) {
            ThemeRequests.requestStockListByTheme(getContext(), mData.code, new StockLabelListener() {
                @Override
                public void onResult(DataCenterResult dataCenterResult) {
                    if (!isAdded()) {
                        return;
                    }
                    if (dataCenterResult.isSuccess()) {
                        mAdapter.setThemeData(dataCenterResult.getStockList());
                    }
                }
            });
        }
    }

    @Override
    public void stopRefreshData() {
        mMonitor.cancel(0);
    }

    @Override
    public void sortData(int column, int order) {
        mSortColumn = column;
        mSortOrder = order;
        startRefreshData(0);
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> stockList, int position) {
        MarketNavigator.openStockList(getContext(), stockList, position);
    }

    private void updateView(List<PayOrder> list) {
        // A null or empty list hides the list and shows the no-data empty view; otherwise the list
        // is shown and the adapter gets the rows.
        if (list == null || list.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyView.showTypeWithTitle(UPEmptyView.UPEmptyType.UPEmptyTypeData, getString(MarketStringIds.market_no_data));
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mAdapter.setData(list);
        }
    }
}
