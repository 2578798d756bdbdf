/*
 * Shows one category list of up to 200 rows, loaded through MarketFacade.request4 with the field
 * id taken from the "type" argument in onCreate. Tapping the change-ratio header flips the sort
 * direction, swaps the arrow icon and reloads. The list stays hidden until the first successful
 * response. After that, failed loads keep the old rows instead of showing the error view. Tapping
 * the error view's title hides it, shows the loading view and retries. Tapping a row opens the
 * stock list with the whole row list and the tapped position.
 */
package com.velrodor.market.hq;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketDrawableIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketBlockListAdapter;

import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.MarketNavigator;

import java.util.ArrayList;

public class MarketBlockFragment extends MarketBaseFragment implements View.OnClickListener, MarketBaseRecyclerAdapter.OnItemClickListener {
    private UPPullToRefreshRecyclerView mListView;
    private MarketBlockListAdapter mAdapter;
    private TextView mChangeRatioView;
    private UPEmptyView mErrorView;
    private View mLoadingView;

    /**
     * Sort direction, toggled between 2 and 1. Value 2 shows the descending icon, and the value is
     * sent to the server through setLimit.
     */
    private int mSortType = 2;
    /**
     * Field id for the request. The default 4 applies only when there are no arguments; arguments
     * without a "type" key give 0 from getInt.
     */
    private int mBlockType = 4;

    private Drawable getSortDrawable(int sort) {
        if (sort == 2) {
            return getResources().getDrawable(MarketDrawableIds.sort_desc_icon);
        }
        return getResources().getDrawable(MarketDrawableIds.sort_asc_icon);
    }

    /**
     * Once the list has been shown, a later failure returns here without showing the error view,
     * so the last loaded rows stay on screen.
     */
    private void showErrorView() {
        if (mListView.getVisibility() == View.VISIBLE) {
            return;
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.market_block_fragment;
    }

    @Override
    public void initView(View v) {
        mChangeRatioView = (TextView) v.findViewById(MarketIdRes.change_ratio_title);
        mChangeRatioView.setOnClickListener(this);
        mErrorView = (UPEmptyView) v.findViewById(MarketIdRes.error_view);
        mLoadingView = v.findViewById(MarketIdRes.loading_view);

        mListView = (UPPullToRefreshRecyclerView) v.findViewById(MarketIdRes.block_list_view);
        // Stays hidden until a response succeeds, so the loading or error view shows by itself on
        // first open.
        mListView.setVisibility(View.GONE);
        mAdapter = new MarketBlockListAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        mListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.getRefreshableView().addItemDecoration(new UPDividerItemDecoration(getContext()));
        mListView.getRefreshableView().setAdapter(mAdapter);

        mErrorView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                // delayMillis is not read by startRefreshData, so the 0 only fills the signature
                // and the retry starts at once.
                startRefreshData(0);
            }
        });

        setPullToRefreshListener(mListView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.change_ratio_title) {
            // Flips 2 to 1 and 1 to 2. The icon is updated before the reload, so it shows the new
            // direction while the request is running.
            int sort = mSortType == 2 ? 1 : 2;
            mSortType = sort;
            mChangeRatioView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(sort), null);
            startRefreshData(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBlockType = getArguments().getInt("type");
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> datas, int position) {
        MarketNavigator.openStockList(getContext(), datas, position);
    }

    @Override
    public void startRefreshData(int delayMillis) {
        // The list always asks for rows up to end index 200, with period 1 as the sort field and
        // the current direction carried in setLimit.
        QueryParams params = new QueryParams(0, null);
        params.setFieldId(mBlockType);
        params.setPeriod(1);/* 排序字段 */
        params.setLimit(mSortType); /* 顺序或倒序 */
        params.setEndIndex(200);
        params.setRightTypeFlag(true);

        MarketFacade.request4(getContext(), params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // The loading view is hidden on every response, whether or not it succeeded.
                mLoadingView.setVisibility(View.GONE);
                if (response.isDefaultMode()) {
                    mErrorView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.setData(response.getItems());
                } else {
                    showErrorView();
                }
                // The pull-to-refresh indicator is dismissed on both success and failure, so a
                // failed pull never leaves it spinning.
                hidePullToRefreshView();
            }
        });
    }

    @Override
    public void stopRefreshData() {

    }
}
