/*
 * Streams intraday tick trades for the current stock into a list on the stock detail page.
 * initView creates the monitor and the adapter. startRefreshData subscribes under monitor id 0,
 * and stopRefreshData cancels that same id. Each response switches between the loading, error,
 * empty and list views. Tapping the error view shows the loading view again and resubscribes.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;
import android.widget.ListView;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.TickAdapter;
import com.velrodor.market.stock.MarketStockBaseFragment;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockMonitor;
import app.market.PayOrder;
import com.velrodor.sdk.market.data.TickData;

import java.util.List;

/**
 * 股票详情页，分时成交界面
 *
 */
public class MarketStockTickFragment extends MarketBaseFragment implements View.OnClickListener {
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private ListView mListView;

    private TickAdapter mAdapter;

    private StockMonitor mMonitor;

    @Override
    public void setData(PayOrder data) {
        super.setData(data);
        // The quote is passed to the adapter only while the adapter reports that its data is not
        // valid.
        if (mAdapter != null && !mAdapter.isDataValid()) {
            mAdapter.setData(data);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_tick_fragment;
    }

    @Override
    public void initView(View rootView) {
        mMonitor = new StockMonitor(getContext());
        mListView = rootView.findViewById(R.id.up_market_tick_list);
        mEmptyView = rootView.findViewById(R.id.up_market_empty_view);
        mErrorView = rootView.findViewById(R.id.up_market_error_view);
        mLoadingView = rootView.findViewById(R.id.up_market_loading_view);
        mErrorView.setOnClickListener(this);

        mAdapter = new TickAdapter(getContext());
        mListView.setAdapter(mAdapter);
        MarketStockBaseFragment.disallowPullToRefreshView(this, mListView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.up_market_error_view) {
            mErrorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            // The load mode argument is ignored by startRefreshData, so 0 is only a placeholder.
            startRefreshData(0);
        }
    }

    @Override
    public void startRefreshData(int loadMode) {
        // The monitor exists only after initView, and a request needs the stock's set code and
        // code, so nothing is sent until both are present.
        if (mMonitor == null || mData == null) {
            return;
        }

        StockBlockRequest request = new StockBlockRequest(mData.setCode, mData.code);
        mMonitor.startMonitorTickData(0, request, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                // The loading indicator is cleared on every response, whether it succeeds or
                // fails.
                mLoadingView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    mErrorView.setVisibility(View.GONE);
                    updateView(response.getTickDataList());
                } else {
                    showErrorView();
                }
            }
        });
    }

    @Override
    public void stopRefreshData() {
        // The id must match the 0 used in startMonitorTickData. mMonitor is created in initView,
        // so this call expects initView to have run.
        mMonitor.stopMonitor(0);
    }

    private void showErrorView() {
        // Once the list or the empty view is showing, a failed refresh leaves that content on
        // screen rather than replacing it with the error view.
        if (mListView.getVisibility() == View.VISIBLE || mEmptyView.getVisibility() == View.VISIBLE) {
            return;
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void updateView(List<TickData> data) {
        if (data == null || data.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            // Whether the adapter was empty is read before setData, so only the first non-empty
            // load jumps to the last row. For example, 20 ticks select row 19, and later refreshes
            // leave the scroll position alone.
            boolean empty = mAdapter.isEmpty();
            mAdapter.setData(mData, data);
            if (empty) {
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        }
    }
}
