/*
 * Shows big-order fund data for one quote: a pie of super-large inflow against outflow with both
 * values, and a bar chart of the flows by order size. startRefreshData sends a type-13 query with
 * request id 0, which stopRefreshData cancels. The callback hides the loading view and either
 * renders the returned Balance through updateView or shows the error view. Tapping the error view
 * hides it, shows loading and runs the query again. The whole page and each of its two sections
 * switch between a content view and an empty view.
 */
package com.velrodor.market.stock.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velrodor.market.R;
import com.velrodor.market.view.MarketStockBulkPieView;
import com.velrodor.market.view.MarketStockMoneyBarView;
import com.velrodor.sdk.marketui.fragment.UPMarketUIBaseFragment;

import format.MathUtil;
import format.NumberFormat2;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;

import app.model.Balance;

/**
 * 大单资金页面
 */
public class MarketStockBulkFragment extends UPMarketUIBaseFragment implements View.OnClickListener {

    private MarketStockBulkPieView mPieView;
    private MarketStockMoneyBarView mBarView;
    private TextView mBuyValueView;
    private TextView mSellValueView;
    private View mLoadingView;
    private View mErrorView;
    private View mContentView;
    private View mEmptyView;
    private View mSuperContentView;
    private View mSuperEmptyView;
    private View mFlowContentView;
    private View mFlowEmptyView;
    private MarketRequester mMonitor;

    /**
     * Shows the error view only when neither content nor the empty state is visible, so a failed
     * refresh keeps the data already on screen.
     */
    private void showErrorView() {
        if (mContentView.getVisibility() != View.VISIBLE && mEmptyView.getVisibility() != View.VISIBLE) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides which parts to show. Example: superIn and superOut both 0, with bigIn 5 and bigOut
     * 3, give existOrder false and existFlow true. The page content shows with an empty
     * super-large section and the bar chart. A null balance, or one with no super-large values and
     * every in/out pair equal, shows the page-wide empty view.
     */
    private void updateView(Balance balance) {
        if (balance == null) {
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            final boolean existOrder = balance.superIn != 0 || balance.superOut != 0;
            // True when any size class has inflow different from outflow. When every pair compares
            // equal, there is no flow to chart.
            final boolean existFlow = !MathUtil.isEqual(balance.superIn, balance.superOut)
                    || !MathUtil.isEqual(balance.bigIn, balance.bigOut)
                    || !MathUtil.isEqual(balance.midIn, balance.midOut)
                    || !MathUtil.isEqual(balance.smallIn, balance.smallOut);

            if (existOrder || existFlow) {
                mContentView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                if (existOrder) {
                    mSuperContentView.setVisibility(View.VISIBLE);
                    mSuperEmptyView.setVisibility(View.GONE);
                    // Only the super-large pair feeds the pie and the two value labels; the other
                    // size classes appear only in the bar chart.
                    mPieView.setValues((float) balance.superIn, (float) balance.superOut);
                    mBuyValueView.setText(NumberFormat2.formatNumber(balance.superIn));
                    mSellValueView.setText(NumberFormat2.formatNumber(balance.superOut));
                } else {
                    mSuperContentView.setVisibility(View.GONE);
                    mSuperEmptyView.setVisibility(View.VISIBLE);
                }
                if (existFlow) {
                    mFlowContentView.setVisibility(View.VISIBLE);
                    mFlowEmptyView.setVisibility(View.GONE);
                    mBarView.setData(balance);
                } else {
                    mFlowContentView.setVisibility(View.GONE);
                    mFlowEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                mContentView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_bulk_fragment;
    }

    @Override
    public void initView(View rootView) {
        // Created together with the views. stopRefreshData calls cancel on it directly, so it
        // relies on initView having run.
        mMonitor = new MarketRequester(getContext());
        mContentView = rootView.findViewById(R.id.up_market_stock_bulk_content_view);
        mEmptyView = rootView.findViewById(R.id.up_market_stock_bulk_empty_view);
        mErrorView = rootView.findViewById(R.id.up_market_stock_bulk_error_view);
        mLoadingView = rootView.findViewById(R.id.up_market_stock_bulk_progress_view);
        mSuperContentView = rootView.findViewById(R.id.up_market_stock_bulk_sup_content_view);
        mSuperEmptyView = rootView.findViewById(R.id.up_market_stock_bulk_sup_empty_view);
        mFlowContentView = rootView.findViewById(R.id.up_market_stock_bulk_flow_content_view);
        mFlowEmptyView = rootView.findViewById(R.id.up_market_stock_bulk_flow_empty_view);
        mPieView = (MarketStockBulkPieView) rootView.findViewById(R.id.up_market_stock_bulk_pieView);
        mBarView = (MarketStockMoneyBarView) rootView.findViewById(R.id.up_market_stock_bulk_barView);
        mBuyValueView = (TextView) rootView.findViewById(R.id.up_market_stock_bulk_super_buy_value_view);
        mSellValueView = (TextView) rootView.findViewById(R.id.up_market_stock_bulk_super_sell_value_view);
        mErrorView.setOnClickListener(this);
        mBarView.initResource(true);
        View touchView = rootView.findViewById(R.id.up_market_stock_bulk_scroll);
        // 按下时阻止父容器拦截触摸事件
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The flag is set on each press. Returning false leaves the event unconsumed, so
                // the scroll view still scrolls normally.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_stock_bulk_error_view) {
            mErrorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            startRefreshData();
        }
    }

    @Override
    public void startRefreshData() {
        // Does nothing until initView has created the requester and a quote is present.
        if (mMonitor != null && mData != null) {
            mMonitor.queryType13(0, new QueryParams(mData.market, mData.code), new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    // Loading is hidden whatever the outcome. Only a default-mode response clears
                    // the error and updates the content.
                    mLoadingView.setVisibility(View.GONE);
                    if (response.isDefaultMode()) {
                        mErrorView.setVisibility(View.GONE);
                        updateView(response.getStatus());
                    } else {
                        showErrorView();
                    }
                }
            });
        }
    }

    @Override
    public void stopRefreshData() {
        // Cancels request 0, the id that startRefreshData uses.
        mMonitor.cancel(0);
    }
}
