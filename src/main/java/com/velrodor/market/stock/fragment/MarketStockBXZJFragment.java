/*
 * Loads a history of holding and fund records for one quote and feeds them to two trend views.
 * Loading starts on the first non-null setData while visible, or on startRefreshData in mode 1.
 * initData first passes the quote to both views and then calls request32 with field ids 102 and
 * 103 and page size mDate. The callback sorts the records by time, splits their hold and money
 * parts into two lists, keeps the last 240 of each, and hands them to the views.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.view.View;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.view.MarketStockHoldView;
import com.velrodor.market.view.MarketStockMoneyView;

import format.MathUtil;

import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;

import app.model.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 持股与资金走势页面
 */
public class MarketStockBXZJFragment extends MarketBaseFragment {

    private MarketStockHoldView mHoldTrendView;
    private MarketStockMoneyView mMoneyTrendView;
    /**
     * Page size for the request. Only newInstance sets it, so an instance created any other way
     * requests with 0.
     */
    private int mDate;
    private Comparator<Profile> mInternalComparator = new Comparator<Profile>() {
        @Override
        public int compare(Profile o1, Profile o2) {
            return MathUtil.compare(o1.time, o2.time);
        }
    };

    /**
     * Upper limit on the number of points passed to each trend view.
     */
    private static final int MAX_SIZE = 240;

    /**
     * Uses both trend views, so it must not run before initView has looked them up.
     */
    private void initData() {
        if (mData != null) {
            mHoldTrendView.setData(mData);
            mMoneyTrendView.setData(mData);
            requestData(mData);
        }
    }

    public static MarketStockBXZJFragment newInstance(int date) {
        MarketStockBXZJFragment fragment = new MarketStockBXZJFragment();
        fragment.mDate = date;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_bxzj_frag;
    }

    @Override
    public void initView(View rootView) {
        mHoldTrendView = (MarketStockHoldView) rootView.findViewById(R.id.up_market_stock_bxzj_hold_view);
        mMoneyTrendView = (MarketStockMoneyView) rootView.findViewById(R.id.up_market_stock_bxzj_money_view);
    }

    @Override
    public void setData(PayOrder data) {
        // Computed before super.setData so it can still see whether mData was null. Only the first
        // non-null quote triggers a load here, and only while the fragment is visible. Later
        // quotes do not reload.
        boolean firstLoad = mData == null && data != null;
        super.setData(data);
        if (firstLoad && isVisibleToUser()) {
            initData();
        }
    }

    @Override
    public void startRefreshData(int mode) {
        // Only mode 1 reloads; other modes are ignored.
        if (mode == 1) {
            initData();
        }
    }

    /**
     * request32 is sent without a request id, so there is nothing to cancel here. The visibility
     * check in the callback drops late results instead.
     */
    @Override
    public void stopRefreshData() {

    }

    private void requestData(PayOrder data) {
        Context context = getContext();
        // A fragment not attached to a context cannot send the request, so it skips the load.
        if (context == null) {
            return;
        }
        QueryParams params = new QueryParams(data.market, data.code);
        params.setFieldIds(new int[]{102, 103});
        params.setPageSize(mDate);
        MarketFacade.request32(context, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // Results that arrive while the fragment is hidden are dropped, not drawn.
                if (!isVisibleToUser()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    List<Profile> list = response.getQuoteDetails();
                    if (list != null) {
                        Collections.sort(list, mInternalComparator);
                    }
                    List<Profile.Measurements> holds = new ArrayList<>();
                    List<Profile.Sample> moneys = new ArrayList<>();
                    if (list != null) {
                        for (Profile struct : list) {
                            // Null records are skipped, and the hold and money parts are checked
                            // separately, so the two lists can end up with different lengths.
                            if (struct == null) {
                                continue;
                            }
                            if (struct.hold != null) {
                                holds.add(struct.hold);
                            }
                            if (struct.money != null) {
                                moneys.add(struct.money);
                            }
                        }
                    }
                    // 只保留最近的 MAX_SIZE 条
                    if (holds.size() > MAX_SIZE) {
                        // Keeps the tail of the list. Example: 300 holds become elements 60 to
                        // 299.
                        holds = holds.subList(holds.size() - MAX_SIZE, holds.size());
                    }
                    if (moneys.size() > MAX_SIZE) {
                        moneys = moneys.subList(moneys.size() - MAX_SIZE, moneys.size());
                    }
                    mHoldTrendView.setTrendData(holds);
                    mMoneyTrendView.setTrendData(moneys);
                }
            }
        });
    }
}
