/*
 * Shows eight collapsible lists, and each loads through one shared MarketRequester only while its
 * section is expanded. A section's position 0 to 7 is both its request tag and its index into the
 * title, view, adapter and request-type arrays. startRefreshData starts every expanded section and
 * stopRefreshData cancels all eight, while expanding or collapsing starts or cancels one.
 * Responses fill the section's adapter and hide the pull-to-refresh view. Clicking a row opens the
 * stock list, and clicking a title opens the full rise-fall list for that section.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketVFullyListView;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.MarketNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情中心基金Fragment
 */
public class MarketHqFundFragment extends MarketBaseFragment implements MarketExpandableTitleView.OnExpandListener, MarketBaseRecyclerAdapter.OnItemClickListener {

    private MarketRequester mMonitor;
    private MarketExpandableTitleView[] mTitleView;
    private MarketVFullyListView[] mListView;
    private MarketRiseFallListAdapter[] mAdapter;
    private String[] mTitles;
    private int[] mReqType;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_hq_fund_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_hq_fund_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded in onCreate so initView can loop over them. The array must not hold more entries
        // than the eight views.
        mTitles = getResources().getStringArray(MarketArrayIds.market_hq_fund_titles);
    }

    @Override
    public void initView(View view) {
        mMonitor = new MarketRequester(getContext());

        mTitleView = new MarketExpandableTitleView[]{
                view.findViewById(MarketIdRes.market_fund_first_expand_title),
                view.findViewById(MarketIdRes.market_fund_second_expand_title),
                view.findViewById(MarketIdRes.market_fund_third_expand_title),
                view.findViewById(MarketIdRes.market_fund_fourth_expand_title),
                view.findViewById(MarketIdRes.market_fund_fifth_expand_title),
                view.findViewById(MarketIdRes.market_fund_sixth_expand_title),
                view.findViewById(MarketIdRes.market_fund_seventh_expand_title),
                view.findViewById(MarketIdRes.market_fund_eighth_expand_title),
        };
        mListView = new MarketVFullyListView[]{
                view.findViewById(MarketIdRes.market_fund_first_list),
                view.findViewById(MarketIdRes.market_fund_second_list),
                view.findViewById(MarketIdRes.market_fund_third_list),
                view.findViewById(MarketIdRes.market_fund_fourth_list),
                view.findViewById(MarketIdRes.market_fund_fifth_list),
                view.findViewById(MarketIdRes.market_fund_sixth_list),
                view.findViewById(MarketIdRes.market_fund_seventh_list),
                view.findViewById(MarketIdRes.market_fund_eighth_list),
        };
        // Field id per section by position, so section 0 sends 14. onClick reuses it to open the
        // full list of the same type.
        mReqType = new int[]{14, 15, 16, 17, 18, 19, 20, 21};
        mAdapter = new MarketRiseFallListAdapter[mListView.length];

        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            mTitleView[i].bindContent(mListView[i], i, this);

            mAdapter[i] = new MarketRiseFallListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }

        setPullToRefreshListener((UPPullToRefreshBase) view.findViewById(MarketIdRes.market_pull_to_refresh_view));
    }

    @Override
    public void onExpand(Object tag, boolean expand) {
        if (tag != null) {
            // The tag is the section position given to bindContent.
            int index = (int) tag;
            if (expand) {
                startRefreshWithTag(index);
            } else {
                stopRefreshWithTag(index);
            }
        }
    }

    @Override
    public void startRefreshData(int state) {
        boolean refresh = false;
        for (int i = 0; i < mTitleView.length; i++) {
            if (mTitleView[i].isExpanded()) {
                startRefreshWithTag(i);
                refresh = true;
            }
        }
        // Hidden here because, with nothing expanded, no callback will run to hide it.
        if (!refresh) {
            hidePullToRefreshView();
        }
    }

    @Override
    public void stopRefreshData() {
        // Cancels all eight tags, including collapsed sections that have no request running.
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> data, int position) {
        MarketNavigator.openStockList(getContext(), data, position);
    }

    @Override
    public void onClick(Object tag, int index) {
        if (tag != null) {
            int indexMonitor = (Integer) tag;
            // Passes the section's request type and title, so the opened list matches this
            // section.
            int reqType = mReqType[indexMonitor];
            String title = mTitles[indexMonitor];
            MarketNavigator.openRiseFallList(getContext(), true, reqType, title);
        }
    }

    private void setData(int index, List<PayOrder> list) {
        // A null or empty result adds the list's header and a non-empty one removes it. The
        // adapter receives the list either way.
        if (list == null || list.isEmpty()) {
            mListView[index].addHeader();
        } else {
            mListView[index].removeHeader();
        }
        mAdapter[index].setData(list);
    }

    private void startRefreshWithTag(final int index) {
        QueryParams queryParams = new QueryParams(0, null);
        queryParams.setFieldId(mReqType[index]);
        queryParams.setPeriod(1);
        queryParams.setLimit(2);
        // Every section requests with end index 5; only the field id varies.
        queryParams.setEndIndex(5);
        queryParams.setRightTypeFlag(true);

        mMonitor.queryType4(index, queryParams, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // Data is replaced only in default mode, but the pull-to-refresh view is hidden
                // after any response.
                if (response.isDefaultMode()) {
                    setData(index, response.getItems());
                }
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshWithTag(int index) {
        mMonitor.cancel(index);
    }
}
