/*
 * Lists top rising or falling stocks fetched through StockRequestHelper with a StockBlockRequest,
 * in a pull-to-refresh list. Direction, business and title come from the intent: a URI "type" of
 * "1" selects rising, or extras supply type, business and title. Business 5 or 6 requests 20 rows
 * and shows an explanation line; other businesses request 200. Two column headers, price and
 * change ratio, choose the sort column and toggle its order; each change re-requests data.
 * Failures show a retryable error view only while no data has been shown.
 */
package com.velrodor.market.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.util.NetworkUtil;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.UPToast;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.router.CommonRouter;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockRequestHelper;

import java.util.ArrayList;

import app.market.PayOrder;
import app.market.route.MarketNavigator;

public class MarketRiseFallActivity extends UPBaseActivity implements View.OnClickListener, UPPullToRefreshBase.RefreshListener, MarketBaseRecyclerAdapter.OnItemClickListener {

    private boolean mIsRiseType = false;
    private int mBusiness = 0;  //5、6：港股
    /**
     * Derived once in onCreate from mBusiness.
     */
    private boolean mIsHkBusiness;

    /**
     * When empty, the title falls back to the top-rise or top-fall string.
     */
    private String mActivityTitle = null;

    private View mLoadingView;
    private UPEmptyView mErrorView;
    private UPPullToRefreshRecyclerView mListView;

    private MarketRiseFallListAdapter mAdapter;

    private TextView mNowPriceView;
    private TextView mChangeRatioView;

    private TextView mSortColumnView;
    /**
     * Sort order sent with the request and shown as an icon: 2 descending, 1 ascending, anything
     * else no arrow.
     */
    private int mSortType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                Uri uri = getIntent().getData();
                // The URI path sets only the direction. Business stays 0 and the title stays null.
                mIsRiseType = "1".equals(uri.getQueryParameter("type"));
            } else {
                mIsRiseType = getIntent().getBooleanExtra("type", false);
                mBusiness = getIntent().getIntExtra("business", 0);
                mActivityTitle = getIntent().getStringExtra("title");
            }
        }
        mIsHkBusiness = (mBusiness == 5 || mBusiness == 6);
        setContentView(R.layout.up_market_rise_fall_activity);
        initView();
    }

    private void initView() {
        mErrorView = (UPEmptyView) findViewById(R.id.up_market_error_view);
        mLoadingView = findViewById(R.id.up_market_loading_view);
        mListView = (UPPullToRefreshRecyclerView) findViewById(R.id.up_market_stock_list);
        mListView.setOnRefreshListener(this);
        // Hidden until the first successful response. showErrorView checks this visibility to tell
        // whether data has been shown.
        mListView.setVisibility(View.GONE);

        mAdapter = new MarketRiseFallListAdapter(this);
        mAdapter.setOnItemClickListener(this);

        mListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        mListView.getRefreshableView().addItemDecoration(new UPDividerItemDecoration(this));
        mListView.getRefreshableView().setAdapter(mAdapter);

        // Retry: swaps the error view for the loading view and requests again.
        mErrorView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                requestData();
            }
        });

        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
        findViewById(R.id.up_market_search_btn).setOnClickListener(this);

        initActivityTitle();
        initListTitleView();

        if (mIsHkBusiness) {
            findViewById(R.id.up_market_hk_list_num_explain).setVisibility(View.VISIBLE);
        }

        requestData();
    }

    private void initActivityTitle() {
        TextView titleView = (TextView) findViewById(R.id.up_market_activity_title);
        if (TextUtils.isEmpty(mActivityTitle)) {
            titleView.setText(mIsRiseType ? R.string.up_market_top_rise : R.string.up_market_top_fall);
        } else {
            titleView.setText(mActivityTitle);
        }
    }

    private void initListTitleView() {
        mNowPriceView = (TextView) findViewById(R.id.up_market_title_now_price);
        mNowPriceView.setTag(Integer.valueOf(1));
        mNowPriceView.setOnClickListener(mListTitleClickListener);

        mChangeRatioView = (TextView) findViewById(R.id.up_market_title_change_ratio);
        mChangeRatioView.setTag(Integer.valueOf(2));
        mChangeRatioView.setOnClickListener(mListTitleClickListener);
        mSortColumnView = mChangeRatioView;
        // The change-ratio column sorts first: rising lists get 2 and falling lists get 1.
        mSortType = mIsRiseType ? 2 : 1;
        mSortColumnView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortType), null);
    }

    private void requestData() {
        StockBlockRequest request = new StockBlockRequest();
        request.setType(mBusiness);
        // The price header sends column 6 and any other header sends column 1. The header is
        // chosen by view identity, not by tag.
        if (mSortColumnView == mNowPriceView) {
            request.setSortColumn(6);
        } else {
            request.setSortColumn(1);
        }
        request.setSortOrder(mSortType);
        request.setWantNum(mIsHkBusiness ? 20 : 200);
        request.setSimpleData(true);

        StockRequestHelper.requestStockByType(this, request, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                mLoadingView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    mErrorView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.setData(response.getItems());
                } else {
                    showErrorView();
                }
                // Stops the pull-to-refresh indicator after success or failure.
                mListView.onRefreshComplete();
            }
        });
    }

    private void showErrorView() {
        // A failure after data has been shown keeps the old rows and shows no error view.
        if (mListView.getVisibility() == View.VISIBLE) {
            return;
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase view) {
        // Offline: shows a toast and ends the refresh without a request.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            UPToast.makeText(this, R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
            view.onRefreshComplete();
            return;
        }
        requestData();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase view) {

    }

    @Override
    public void onItemClick(ArrayList<PayOrder> dataList, int position) {
        MarketNavigator.openStockList(this, dataList, position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        } else if (v.getId() == R.id.up_market_search_btn) {
            CommonRouter.gotoMarketSearch(this);
        }
    }

    private Drawable getSortDrawable(int sortType) {
        if (sortType == 2) {
            return getResources().getDrawable(R.drawable.up_market_icon_sort_descend);
        } else if (sortType == 1) {
            return getResources().getDrawable(R.drawable.up_market_icon_sort_ascend);
        }
        return getResources().getDrawable(R.drawable.up_market_icon_sort_none);
    }

    /**
     * Clicking the active header toggles 2 to 1, and any other value to 2. Clicking the other
     * header clears the old arrow and starts at 2. Example: with change ratio active, tapping
     * price clears the ratio arrow, shows descend on price, and requests column 6 with order 2.
     */
    private View.OnClickListener mListTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSortColumnView == v) {
                if (mSortType == 2) {
                    mSortType = 1;
                } else {
                    mSortType = 2;
                }
            } else {
                mSortColumnView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(0), null);
                mSortType = 2;
            }
            TextView clickView = (TextView) v;
            clickView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortType), null);
            mSortColumnView = clickView;
            requestData();
        }
    };
}
