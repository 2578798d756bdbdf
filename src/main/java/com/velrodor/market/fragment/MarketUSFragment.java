/*
 * Builds a market screen with a row of index quote tiles, a text ad, and four collapsible top-five
 * lists arranged in rise and fall pairs, all refreshed through one StockMonitor. onCreate loads
 * the index entries and titles from resources, and initView wires the views. The base class then
 * drives startRefreshData and stopRefreshData. The index tiles share tag 100, while each list uses
 * its position 0 to 3 as its tag, so expanding or collapsing one title starts or stops only that
 * list. The parallel arrays mReqType and mRiseType set each list's request and sort order, and
 * they also feed the full-list screen opened from a title. An explanatory dialog is shown once
 * while the fragment is active, and a preference records that it was shown.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrodor.base.util.PriceFormatter;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.ad.AdTracker;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.market.util.MarketDataFactory;
import com.velrodor.market.util.MarketJumpUtils;
import com.velrodor.market.util.MarketValueUtils;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketHThreeChildView;
import com.velrodor.market.view.MarketTextADView;
import com.velrodor.market.view.MarketVFullyListView;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockMonitor;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

import app.market.PayOrder;
import app.market.route.MarketNavigator;

public class MarketUSFragment extends MarketBaseFragment implements
        MarketBaseRecyclerAdapter.OnItemClickListener, MarketExpandableTitleView.OnExpandListener {
    /**
     * Tag for the index subscription. It is kept apart from the list tags 0 to 3 because
     * subscriptions are started and stopped by tag.
     */
    private static final int TAG_INDEX = 100;

    /**
     * Index entries from onCreate. setIndexData swaps in the response objects, so a tile click
     * passes current data.
     */
    private ArrayList<UPMarketData> mIndexDataList;

    private MarketHThreeChildView mIndexContent;
    private MarketTextADView mTextADView;
    private MarketExpandableTitleView[] mTitleView;
    private MarketVFullyListView[] mListView;
    private MarketRiseFallListAdapter[] mAdapter;

    private StockMonitor mMonitor;

    private int[] mReqType;
    /**
     * Parallel to mReqType: true for rise lists and false for fall lists. It picks the sort order
     * and is passed to the full-list screen.
     */
    private boolean[] mRiseType;
    private String[] mTitles;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_us_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_us_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three parallel resource arrays of set codes, codes and names, with 5 as the last
        // argument, make the tile list. Its size sets the tile count.
        mIndexDataList = MarketDataFactory.makeDataList(getResources().getIntArray(R.array.up_market_us_index_setCodes),
                getResources().getStringArray(R.array.up_market_us_index_codes),
                getResources().getStringArray(R.array.up_market_us_index_names),
                5);
        mTitles = getResources().getStringArray(R.array.up_market_us_titles);
    }

    @Override
    public void initView(View contentView) {
        mMonitor = new StockMonitor(getContext());

        initIndexView(contentView);
        initTextAD(contentView);
        initListView(contentView);

        UPPullToRefreshBase pullView = (UPPullToRefreshBase) contentView.findViewById(R.id.up_market_pull_refresh_view);
        setPullToRefreshListener(pullView);

        // Also called from onActive. The check on mIsActiveState decides which of the two calls
        // actually shows the dialog.
        showDialogIfNecessary();
    }

    private void initIndexView(View contentView) {
        mIndexContent = (MarketHThreeChildView) contentView.findViewById(R.id.up_market_index_content);
        mIndexContent.addItems(mIndexDataList.size(), true);
        for (int i = 0; i < mIndexDataList.size(); i++) {
            mIndexContent.setItemText(i, 0, mIndexDataList.get(i).name);
            mIndexContent.setItemTagAndListener(i, i, mIndexClickListener);
        }
    }

    private View.OnClickListener mIndexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            MarketJumpUtils.startStockActivity(getContext(), mIndexDataList, index);
        }
    };

    private void initTextAD(View contentView) {
        mTextADView = (MarketTextADView) contentView.findViewById(R.id.up_market_ad_layout);
        // The ad click only records click statistics under a fixed id; nothing here opens the url.
        mTextADView.setADClickListener(new MarketTextADView.OnAdClickListener() {
            @Override
            public void onAdClick(String url) {
                ClickStatistics.uiClick("1021001");
            }
        });
    }

    private void initListView(View contentView) {
        mTitleView = new MarketExpandableTitleView[]{
                (MarketExpandableTitleView) contentView.findViewById(R.id.up_market_zgg_rise_title),
                (MarketExpandableTitleView) contentView.findViewById(R.id.up_market_zgg_fall_title),
                (MarketExpandableTitleView) contentView.findViewById(R.id.up_market_bp500_rise_title),
                (MarketExpandableTitleView) contentView.findViewById(R.id.up_market_bp500_fall_title)};
        mListView = new MarketVFullyListView[]{
                (MarketVFullyListView) contentView.findViewById(R.id.up_market_zgg_rise_list),
                (MarketVFullyListView) contentView.findViewById(R.id.up_market_zgg_fall_list),
                (MarketVFullyListView) contentView.findViewById(R.id.up_market_bp500_rise_list),
                (MarketVFullyListView) contentView.findViewById(R.id.up_market_bp500_fall_list)};
        // Lists 0 and 1 share type 7 and lists 2 and 3 share type 8. mRiseType below tells each
        // pair's rise list apart from its fall list.
        mReqType = new int[]{7, 7, 8, 8};
        mRiseType = new boolean[]{true, false, true, false};
        mAdapter = new MarketRiseFallListAdapter[mListView.length];
        // The loop runs over mTitles, so the titles resource needs exactly four entries to line up
        // with the view, type and rise arrays.
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            // Tag i comes back in onExpand and onClick to select the list.
            mTitleView[i].bindContent(mListView[i], i, MarketUSFragment.this);

            mAdapter[i] = new MarketRiseFallListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }
    }

    @Override
    public void onActive() {
        super.onActive();

        // Checked again each time the fragment becomes active; the preference limits the dialog to
        // one showing.
        showDialogIfNecessary();
    }

    private void showDialogIfNecessary() {
        // The dialog needs a context, and getContext() returns null while the fragment is
        // detached.
        if(mIsActiveState && getContext() != null) {
            if (!MarketPrefs.isUsHqExplained(getContext())) {
                MessageDialog dialog = new MessageDialog(getContext());
                dialog.setMessage(getString(R.string.up_market_us_hq_explain_message));
                dialog.setConfirmButton(getString(R.string.up_market_i_got_it), null);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                // The flag is set as soon as the dialog is shown, so it does not depend on the
                // confirm button, whose listener is null.
                MarketPrefs.setUsHqExplained(getContext(), true);
            }
        }
    }

    @Override
    public void startRefreshData(int delay) {
        startRefreshIndexData();

        // The ad reloads on every refresh, alongside the index request.
        mTextADView.loadAd(AdTracker.POSITION_MARKET_US);

        // Only expanded lists are requested; a collapsed list sends nothing until onExpand starts
        // it.
        for (int i = 0; i < mTitleView.length; i++) {
            if (mTitleView[i].isExpanded()) {
                startRefreshWithTag(i);
            }
        }
    }

    @Override
    public void stopRefreshData() {
        stopRefreshIndexData();
        // Stops all four list tags, whether or not they were started.
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> list, int position) {
        MarketNavigator.openStockList(getContext(), list, position);
    }

    @Override
    public void onExpand(Object tag, boolean isExpand) {
        if (tag != null) {
            int index = (int) tag;
            if (isExpand) {
                startRefreshWithTag(index);
            } else {
                stopRefreshWithTag(index);
            }
        }
    }

    @Override
    public void onClick(Object tag, int position) {
        // A title tap opens the full list for that position with its rise flag, request type and
        // title. For example, tag 3 passes false, 8 and the fourth title.
        if (tag != null) {
            int index = (int) tag;
            MarketJumpUtils.startRiseFallActivity(getContext(), mRiseType[index], mReqType[index], mTitles[index]);
        }
    }

    private void startRefreshIndexData() {
        StockBlockRequest stockBlockReq = new StockBlockRequest();
        stockBlockReq.setSimpleData(true);
        // One request holds every index as a set code and code pair, all under the single
        // TAG_INDEX subscription.
        for (int i = 0; i < mIndexDataList.size(); i++) {
            stockBlockReq.add(mIndexDataList.get(i).setCode, mIndexDataList.get(i).code);
        }
        mMonitor.startMonitorStockHq(TAG_INDEX, stockBlockReq, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                if (response.isSuccessful()) {
                    setIndexData(response.getDataList());
                }
                // Also runs on failure. In this screen only the index response hides the pull
                // indicator, because the list responses below do not call it.
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshIndexData() {
        mMonitor.stopMonitor(TAG_INDEX);
    }

    private void setIndexData(List<UPMarketData> dataList) {
        if (dataList == null) {
            return;
        }
        // Matched by code, so response order does not matter, and an unmatched tile keeps its last
        // values.
        for (int i = 0; i < mIndexDataList.size(); i++) {
            UPMarketData data = MarketDataFactory.getDataByCode(dataList, mIndexDataList.get(i).code);
            if (data != null) {
                mIndexDataList.set(i, data);
                mIndexContent.setItemText(i, 0, data.name);
                // Columns 1 to 3 show the price, the change and the change ratio at the item's
                // precision. The colors and the background follow changeValue.
                mIndexContent.setItemText(i, 1, PriceFormatter.toString(data.nowPrice, data.precise));
                mIndexContent.setItemText(i, 2, PriceFormatter.toString(data.changeValue, data.precise, true));
                mIndexContent.setItemText(i, 3, MarketValueUtils.getValidChangeRatio(data.changeRatio, data.changeValue));

                mIndexContent.setItemTextColorByValue(i, 1, data.changeValue);
                mIndexContent.setItemTextColorByValue(i, 2, data.changeValue);
                mIndexContent.setItemTextColorByValue(i, 3, data.changeValue);
                mIndexContent.setBackgroundByValue(i, data.changeValue);
            }
        }
    }

    private void startRefreshWithTag(final int index) {
        StockBlockRequest req = new StockBlockRequest(2, null);
        req.setType(mReqType[index]);
        req.setSortColumn(1);
        // Sorts on column 1, with order 2 for rise lists and order 1 for fall lists. For example,
        // index 1 gives type 7 with order 1, and index 2 gives type 8 with order 2.
        req.setSortOrder(mRiseType[index] ? 2 : 1);
        req.setWantNum(5);
        req.setSimpleData(true);
        // Subscribes under the list index, the same tag that stopRefreshWithTag uses.
        mMonitor.startMonitorStockByType(index, req, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                if (response.isSuccessful()) {
                    setData(index, response.getItems());
                }
            }
        });
    }

    private void stopRefreshWithTag(int tag) {
        mMonitor.stopMonitor(tag);
    }

    private void setData(int index, List<PayOrder> dataList) {
        // A null item list keeps the current rows.
        if (dataList == null) {
            return;
        }
        mAdapter[index].setData(dataList);
    }
}
