/*
 * Shows the full ranking of one block type, given by the "type" argument (default 4), as a
 * pull-to-refresh list of up to 200 rows. A loading view covers the screen until the first
 * response. An error view with a retry title appears only if no list has been shown yet. Tapping
 * the change-ratio header toggles the sort order, swaps its icon and requests the data again, and
 * tapping a row opens the stock list.
 */
package com.velrodor.market.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketBlockListAdapter;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockRequestHelper;

import java.util.ArrayList;

import app.market.PayOrder;
import app.market.route.MarketNavigator;

public class MarketBlockMoreFragment extends MarketBaseFragment implements View.OnClickListener, MarketBaseRecyclerAdapter.OnItemClickListener {
    private UPEmptyView mErrorView;
    private View mLoadingView;

    private TextView mChangeRatioView;
    private UPPullToRefreshRecyclerView mListView;
    private MarketBlockListAdapter mAdapter;

    /**
     * Sort order sent with each request; 2 pairs with the descending icon in getSortDrawable, and
     * any other value with the ascending one.
     */
    private int mSortType = 2;
    private int mBlockType = 4;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_block_more_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBlockType = getArguments().getInt("type");
        }
    }

    @Override
    public void initView(View view) {
        mChangeRatioView = (TextView) view.findViewById(R.id.up_market_title_change_ratio);
        mChangeRatioView.setOnClickListener(this);

        mErrorView = (UPEmptyView) view.findViewById(R.id.up_market_error_view);
        mLoadingView = view.findViewById(R.id.up_market_loading_view);

        mListView = (UPPullToRefreshRecyclerView) view.findViewById(R.id.up_market_block_list);
        // Hidden until the first successful response, which also decides whether later failures
        // may show the error view.
        mListView.setVisibility(View.GONE);
        mAdapter = new MarketBlockListAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        mListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.getRefreshableView().addItemDecoration(new UPDividerItemDecoration(getContext()));
        mListView.getRefreshableView().setAdapter(mAdapter);

        mErrorView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the error view back to the loading view before requesting again.
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                startRefreshData(0);
            }
        });

        setPullToRefreshListener(mListView);
    }

    /**
     * Left empty because startRefreshData starts no StockMonitor here, so this class holds no
     * subscription to cancel.
     */
    @Override
    public void stopRefreshData() {

    }

    @Override
    public void startRefreshData(int arg) {
        StockBlockRequest request = new StockBlockRequest(0, null);
        request.setType(mBlockType);
        request.setSortColumn(1);
        request.setSortOrder(mSortType);
        request.setWantNum(200);
        request.setSimpleData(true);
        StockRequestHelper.requestStockByType(getContext(), request, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                // The loading view goes away on both success and failure; the failure path then
                // decides whether to show the error view.
                mLoadingView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    mErrorView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.setData(response.getItems());
                } else {
                    showErrorView();
                }
                hidePullToRefreshView();
            }
        });
    }

    private void showErrorView() {
        // Once rows have been shown, a failed refresh keeps them on screen instead of covering
        // them with the error view.
        if (mListView.getVisibility() == View.VISIBLE) {
            return;
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    private Drawable getSortDrawable(int sortType) {
        if (sortType == 2) {
            return getResources().getDrawable(R.drawable.up_market_icon_sort_descend);
        } else {
            return getResources().getDrawable(R.drawable.up_market_icon_sort_ascend);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_title_change_ratio) {
            // Flips 2 to 1 and anything else to 2, then updates the icon before the new request so
            // the header shows the requested order.
            mSortType = mSortType == 2 ? 1 : 2;
            mChangeRatioView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortType), null);
            startRefreshData(0);
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> dataList, int position) {
        MarketNavigator.openStockList(getContext(), dataList, position);
    }
}
