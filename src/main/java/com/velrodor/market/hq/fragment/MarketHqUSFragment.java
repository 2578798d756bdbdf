/*
 * Shows the US market page: a row of index cells, a text ad and four expandable rise/fall lists.
 * onCreate loads the index list and list titles from resources, and initView then builds the views
 * from them, so onCreate must run first. startRefreshData queries the indexes under TAG_INDEX and
 * each expanded list under its position tag. Expanding or collapsing a title starts or cancels
 * that list's query, and stopRefreshData cancels them all. Callbacks touch the views only when the
 * response is in default mode. A one-time explanation dialog appears the first time the page is
 * active and the preference flag is unset.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketHThreeChildView;
import com.velrodor.market.view.MarketTextADView;
import com.velrodor.market.view.MarketVFullyListView;

import ad.cache.AdPrefs;

import app.analytics.Analytics;

import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;

import app.model.StockBase;

import app.market.route.MarketDisplayUtils;
import app.market.route.MarketNavigator;
import app.market.route.StockListBuilder;

/**
 * 行情美股Fragment
 */
public class MarketHqUSFragment extends MarketBaseFragment implements MarketExpandableTitleView.OnExpandListener, MarketBaseRecyclerAdapter.OnItemClickListener {
    /**
     * Request tag for the index query. It lies outside the list tags 0 to 3, so cancelling it
     * never stops a list query.
     */
    private static final int TAG_INDEX = 100;
    private MarketHThreeChildView mIndexContent;
    private MarketRequester mMonitor;
    private MarketExpandableTitleView[] mTitleView;
    private MarketVFullyListView[] mListView;
    private MarketRiseFallListAdapter[] mAdapter;
    private String[] mTitles;
    private MarketTextADView mTextADView;

    /**
     * The tag is the cell position set in initIndexView. The whole index list goes to the stock
     * list, opened at that position.
     */
    private View.OnClickListener mIndexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            MarketNavigator.openStockList(getContext(), mIndexDataList, index);
        }
    };

    /**
     * Built in onCreate. setIndexData swaps in the returned items, so later clicks pass the latest
     * quotes.
     */
    private ArrayList<PayOrder> mIndexDataList;
    /**
     * Query field per list, indexed by list position like mRiseType and mTitles.
     * startRefreshWithTag and onClick both read it.
     */
    private int[] mReqType;
    /**
     * True for a rising list and false for a falling one. It picks the query limit and is passed
     * on when the full list is opened.
     */
    private boolean[] mRiseType;

    /**
     * Needs mIndexDataList from onCreate. Cells show only names until the first index response
     * arrives.
     */
    private void initIndexView(View rootView) {
        mIndexContent = rootView.findViewById(MarketIdRes.market_us_fragment_index);
        mIndexContent.addItems(mIndexDataList.size(), true);
        // 绑定指数初始值
        for (int i = 0; i < mIndexDataList.size(); i++) {
            mIndexContent.setItemText(i, 0, mIndexDataList.get(i).name);
            mIndexContent.setItemTagAndListener(i, i, mIndexClickListener);
        }
    }

    /**
     * The title, list and adapter arrays are parallel by position. The loop runs over mTitles, so
     * the title resource must not have more than four entries.
     */
    private void initListView(View rootView) {
        mTitleView = new MarketExpandableTitleView[]{
                (MarketExpandableTitleView) rootView.findViewById(MarketIdRes.market_us_fragment_list_title1),
                (MarketExpandableTitleView) rootView.findViewById(MarketIdRes.market_us_fragment_list_title2),
                (MarketExpandableTitleView) rootView.findViewById(MarketIdRes.market_us_fragment_list_title3),
                (MarketExpandableTitleView) rootView.findViewById(MarketIdRes.market_us_fragment_list_title4),};
        mListView = new MarketVFullyListView[]{
                (MarketVFullyListView) rootView.findViewById(MarketIdRes.market_us_fragment_list_content1),
                (MarketVFullyListView) rootView.findViewById(MarketIdRes.market_us_fragment_list_content2),
                (MarketVFullyListView) rootView.findViewById(MarketIdRes.market_us_fragment_list_content3),
                (MarketVFullyListView) rootView.findViewById(MarketIdRes.market_us_fragment_list_content4),};

        mReqType = new int[]{7, 7, 8, 8,};
        mRiseType = new boolean[]{true, false, true, false};
        mAdapter = new MarketRiseFallListAdapter[mListView.length];
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            // The position is the tag that onExpand and onClick later receive back.
            mTitleView[i].bindContent(mListView[i], i, this);
            mAdapter[i] = new MarketRiseFallListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }
    }

    /**
     * A click on the ad only records an analytics page event.
     */
    private void initTextAD(View rootView) {
        mTextADView = rootView.findViewById(MarketIdRes.market_us_fragment_text_ad);
        mTextADView.setADClickListener(new MarketTextADView.OnAdClickListener() {
            @Override
            public void onAdClick(String text) {
                Analytics.onPageStart("1021001");
            }
        });
    }

    /**
     * A null or empty result adds the list header and a non-empty one removes it. The adapter gets
     * the items in both cases.
     */
    private void setData(int pos, List<PayOrder> items) {
        if (items != null && !items.isEmpty()) {
            mListView[pos].removeHeader();
        } else {
            mListView[pos].addHeader();
        }
        mAdapter[pos].setData(items);
    }

    /**
     * A null result leaves every cell as it was. Indexes whose code is missing from the response
     * also keep their old values.
     */
    private void setIndexData(List<PayOrder> data) {
        if (data == null) {
            return;
        }
        // 设置指数数据
        for (int i = 0; i < mIndexDataList.size(); i++) {
            StockBase item = StockListBuilder.findByCode(data, mIndexDataList.get(i).code);
            if (item != null) {
                ((ArrayList) mIndexDataList).set(i, item);
                // 绑定指数数据
                mIndexContent.setItemText(i, 0, item.name);
                // Column 1 formats high with the status, column 2 formats low as a signed change,
                // and column 3 is the percent from open and low. The background colour follows
                // low.
                mIndexContent.setItemText(i, 1, NumberFormat2.formatNumber(item.high, item.status));
                mIndexContent.setItemText(i, 2, NumberFormat2.formatChange(item.low, item.status, true));
                mIndexContent.setItemText(i, 3, MarketDisplayUtils.formatChangePercent(item.open, item.low));
                mIndexContent.setBackgroundByValue(i, item.low);
            }
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.market_fragment_us;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_nav_us_title);
    }

    /**
     * The requester must exist before any refresh. The list views must exist before the
     * pull-to-refresh listener can trigger startRefreshData.
     */
    @Override
    public void initView(View rootView) {
        mMonitor = new MarketRequester(getContext());
        initIndexView(rootView);
        initTextAD(rootView);
        initListView(rootView);
        setPullToRefreshListener((UPPullToRefreshBase) rootView.findViewById(MarketIdRes.market_us_fragment_content));
        showDialogIfNecessary();
    }

    /**
     * Re-checks on each activation, because initView may run while the page is not yet active.
     */
    @Override
    public void onActive() {
        super.onActive();
        showDialogIfNecessary();
    }

    /**
     * Shows the dialog only when the page is active, a context exists and the flag is unset. The
     * flag is written right after show, so the dialog appears once even if it is never dismissed.
     */
    private void showDialogIfNecessary() {
        if (mIsActiveState && getContext() != null && !MarketPrefs.isUsHqExplained(getContext())) {
            MessageDialog dialog = new MessageDialog(getContext());
            dialog.setMessage(getString(MarketStringIds.market_us_hq_protect));
            dialog.setNegativeButton(getString(MarketStringIds.market_us_hq_positive), null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            MarketPrefs.setUsHqExplained(getContext(), true);
        }
    }

    /**
     * Called by a title view with the list position as its tag. A null tag is ignored.
     */
    @Override
    public void onClick(Object tag, int pos) {
        if (tag != null) {
            int pos2 = (int) tag;
            MarketNavigator.openRiseFallList(getContext(), mRiseType[pos2], mReqType[pos2], mTitles[pos2]);
        }
    }

    /**
     * Reads the market, code and name arrays position by position to build the index list that
     * initView later needs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIndexDataList = StockListBuilder.buildListWithMarket(getResources().getIntArray(
                MarketArrayIds.market_us_index_market), getResources().getStringArray(MarketArrayIds.market_us_index_code),
                getResources().getStringArray(MarketArrayIds.market_us_index_name), 5);
        mTitles = getResources().getStringArray(MarketArrayIds.market_us_list_title);
    }

    /**
     * Collapsing cancels that list's query, so hidden lists stop updating.
     */
    @Override
    public void onExpand(Object tag, boolean isExpand) {
        if (tag != null) {
            int pos = (int) tag;
            if (isExpand) {
                startRefreshWithTag(pos);
            } else {
                stopRefreshWithTag(pos);
            }
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> list, int pos) {
        MarketNavigator.openStockList(getContext(), list, pos);
    }

    /**
     * The flag is not used. The indexes and the ad always refresh, but lists refresh only while
     * expanded.
     */
    @Override
    public void startRefreshData(int flag) {
        startRefreshIndexData();
        mTextADView.loadAd(AdPrefs.textAgree);
        for (int i = 0; i < mTitleView.length; i++) {
            if (mTitleView[i].isExpanded()) {
                startRefreshWithTag(i);
            }
        }
    }

    /**
     * Cancels every list tag whether or not it is expanded, plus the index tag.
     */
    @Override
    public void stopRefreshData() {
        stopRefreshIndexData();
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    /**
     * Sends one query for all indexes. The pull-to-refresh view is hidden on every result, even
     * one not in default mode.
     */
    private void startRefreshIndexData() {
        QueryParams params = new QueryParams();
        params.setRightTypeFlag(true);
        for (int i = 0; i < mIndexDataList.size(); i++) {
            params.addStock(mIndexDataList.get(i).market, mIndexDataList.get(i).code);
        }
        mMonitor.queryAdaptive(TAG_INDEX, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (response.isDefaultMode()) {
                    setIndexData(response.getItems());
                }
                hidePullToRefreshView();
            }
        });
    }

    /**
     * The list position doubles as the request tag, so stopRefreshWithTag(pos) cancels exactly
     * this query. The limit is 2 for a rising list and 1 for a falling one, with an end index of
     * 5.
     */
    private void startRefreshWithTag(final int pos) {
        QueryParams params = new QueryParams(15, null);
        params.setFieldId(mReqType[pos]);
        params.setPeriod(1);
        params.setLimit(mRiseType[pos] ? 2 : 1);
        params.setEndIndex(5);
        params.setRightTypeFlag(true);
        mMonitor.queryType4(pos, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (response.isDefaultMode()) {
                    setData(pos, response.getItems());
                }
            }
        });
    }

    private void stopRefreshWithTag(final int index) {
        mMonitor.cancel(index);
    }

    private void stopRefreshIndexData() {
        mMonitor.cancel(TAG_INDEX);
    }
}
