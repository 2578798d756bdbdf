/*
 * Builds a market screen with a row of fixed quote tiles and four collapsible top-five lists, and
 * keeps them updated through one StockMonitor. onCreate loads the tile entries and list titles
 * from resources, and initView finds the views and wires the adapters. The base class then drives
 * startRefreshData and stopRefreshData. The tiles are monitored under tag 100, while each list
 * uses its own position 0 to 3 as its tag, so each subscription can be started and stopped on its
 * own. Expanding or collapsing a list title starts or stops only that list's subscription.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrodor.base.util.PriceFormatter;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.market.util.MarketDataFactory;
import com.velrodor.market.util.MarketJumpUtils;
import com.velrodor.market.util.MarketValueUtils;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketHThreeChildView;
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

public class MarketSZBFragment extends MarketBaseFragment implements
        MarketBaseRecyclerAdapter.OnItemClickListener, MarketExpandableTitleView.OnExpandListener {
    /**
     * Monitor tag for the tile request. It is kept distinct from the list tags 0 to 3 because
     * start and stop calls address subscriptions by tag.
     */
    private static final int TAG_VARIETY = 100;
    /**
     * Tile entries built in onCreate. setVarietyData replaces each one with the matching response
     * object, so a tile click hands the latest data to the stock screen.
     */
    private ArrayList<UPMarketData> mVarietyDataList;

    private MarketHThreeChildView mVarietyContent;
    /**
     * The title, list and adapter arrays are parallel: position i in each belongs to the same
     * list, and i is also that list's monitor tag and expand tag.
     */
    private MarketExpandableTitleView[] mTitleView;
    private MarketVFullyListView[] mListView;
    private MarketRiseFallListAdapter[] mAdapter;

    private StockMonitor mMonitor;

    private int[] mReqType;
    private String[] mTitles;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_szb_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_szb_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the tile list from three parallel resource arrays of set codes, codes and names,
        // with 18 as the last argument. Its size is the tile count for initVarietyView and for
        // both refresh paths.
        mVarietyDataList = MarketDataFactory.makeDataList(getResources().getIntArray(R.array.up_market_szb_variety_setCodes),
                getResources().getStringArray(R.array.up_market_szb_variety_codes),
                getResources().getStringArray(R.array.up_market_szb_variety_names),
                18);
        // Read here because initListView later loops over these titles.
        mTitles = getResources().getStringArray(R.array.up_market_szb_titles);
    }

    @Override
    public void initView(View contentView) {
        // Created before any refresh, because startRefreshData and onExpand both go through it.
        mMonitor = new StockMonitor(getContext());

        initVarietyView(contentView);
        initListView(contentView);

        UPPullToRefreshBase pullView = (UPPullToRefreshBase) contentView.findViewById(R.id.up_market_pull_refresh_view);
        setPullToRefreshListener(pullView);
    }

    private void initVarietyView(View contentView) {
        mVarietyContent = (MarketHThreeChildView) contentView.findViewById(R.id.up_market_variety_content);
        // Adds one tile per entry. Each tile's tag is its position, which the click listener reads
        // back.
        mVarietyContent.addItems(mVarietyDataList.size(), true);
        for (int i = 0; i < mVarietyDataList.size(); i++) {
            mVarietyContent.setItemText(i, 0, mVarietyDataList.get(i).name);
            mVarietyContent.setItemTagAndListener(i, i, mVarietyClickListener);
        }
    }

    private View.OnClickListener mVarietyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set to the tile position in initVarietyView, so it indexes
            // mVarietyDataList directly.
            int index = (int) v.getTag();
            MarketJumpUtils.startStockActivity(getContext(), mVarietyDataList, index);
        }
    };

    private void initListView(View contentView) {
        mTitleView = new MarketExpandableTitleView[]{
                (MarketExpandableTitleView) contentView.findViewById(R.id.up_market_btb_rise_title),
                (MarketExpandableTitleView) contentView.findViewById(R.id.up_market_ytf_rise_title),
                (MarketExpandableTitleView) contentView.findViewById(R.id.up_market_rbb_rise_title),
                (MarketExpandableTitleView) contentView.findViewById(R.id.up_market_ltb_rise_title)};
        mListView = new MarketVFullyListView[]{
                (MarketVFullyListView) contentView.findViewById(R.id.up_market_btb_rise_list),
                (MarketVFullyListView) contentView.findViewById(R.id.up_market_ytf_rise_list),
                (MarketVFullyListView) contentView.findViewById(R.id.up_market_rbb_rise_list),
                (MarketVFullyListView) contentView.findViewById(R.id.up_market_ltb_rise_list)};
        // Request types for lists 0 to 3, in the same order as the view arrays above.
        mReqType = new int[]{22, 23, 24, 25};
        mAdapter = new MarketRiseFallListAdapter[mListView.length];
        // The loop runs over mTitles, so the titles resource must have exactly four entries to
        // match the view arrays. With fewer, the later lists are left without an adapter.
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            // The more icon is hidden; the matching onClick callback is empty in this screen.
            mTitleView[i].setMoreIconVisibility(View.GONE);
            // Binds with tag i. That tag comes back in onExpand to pick the list to start or stop.
            mTitleView[i].bindContent(mListView[i], i, MarketSZBFragment.this);

            mAdapter[i] = new MarketRiseFallListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }
    }

    @Override
    public void startRefreshData(int delay) {
        // The tiles are always refreshed, but a list is requested only when its title is expanded,
        // so collapsed lists send nothing.
        startRefreshVarietyData();
        for (int i = 0; i < mTitleView.length; i++) {
            if (mTitleView[i].isExpanded()) {
                startRefreshWithTag(i);
            }
        }
    }

    @Override
    public void stopRefreshData() {
        stopRefreshVarietyData();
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
    public void onClick(Object tag, int position) {
    }

    @Override
    public void onExpand(Object tag, boolean isExpand) {
        // The tag is the index given to bindContent; a null tag is ignored.
        if (tag != null) {
            int index = (int) tag;
            if (isExpand) {
                startRefreshWithTag(index);
            } else {
                stopRefreshWithTag(index);
            }
        }
    }

    private void startRefreshVarietyData() {
        StockBlockRequest stockBlockReq = new StockBlockRequest();
        stockBlockReq.setSimpleData(true);
        // Adds every tile as a set code and code pair to one request, so a single subscription
        // under TAG_VARIETY covers all the tiles.
        for (int i = 0; i < mVarietyDataList.size(); i++) {
            stockBlockReq.add(mVarietyDataList.get(i).setCode, mVarietyDataList.get(i).code);
        }
        mMonitor.startMonitorStockHq(TAG_VARIETY, stockBlockReq, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                if (response.isSuccessful()) {
                    setVarietyData(response.getDataList());
                }
                // Also runs on failure, so the pull indicator clears even when the request fails.
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshVarietyData() {
        mMonitor.stopMonitor(TAG_VARIETY);
    }

    private void setVarietyData(List<UPMarketData> dataList) {
        if (dataList == null) {
            return;
        }
        // Matches by code rather than by position, so response order does not matter. A tile with
        // no match keeps its previous text.
        for (int i = 0; i < mVarietyDataList.size(); i++) {
            UPMarketData data = MarketDataFactory.getDataByCode(dataList, mVarietyDataList.get(i).code);
            if (data != null) {
                mVarietyDataList.set(i, data);
                mVarietyContent.setItemText(i, 0, data.name);
                // Columns 1 to 3 show the price, the change and the change ratio, each formatted
                // with the item's precision. Their text colors and the tile background all follow
                // changeValue.
                mVarietyContent.setItemText(i, 1, PriceFormatter.toString(data.nowPrice, data.precise));
                mVarietyContent.setItemText(i, 2, PriceFormatter.toString(data.changeValue, data.precise, true));
                mVarietyContent.setItemText(i, 3, MarketValueUtils.getValidChangeRatio(data.changeRatio, data.changeValue));

                mVarietyContent.setItemTextColorByValue(i, 1, data.changeValue);
                mVarietyContent.setItemTextColorByValue(i, 2, data.changeValue);
                mVarietyContent.setItemTextColorByValue(i, 3, data.changeValue);
                mVarietyContent.setBackgroundByValue(i, data.changeValue);
            }
        }
    }

    private void startRefreshWithTag(final int index) {
        // Asks for five entries of this list's request type, sorted on column 1 with order 2.
        StockBlockRequest req = new StockBlockRequest(0, null);
        req.setType(mReqType[index]);
        req.setSortColumn(1);
        req.setSortOrder(2);
        req.setWantNum(5);
        req.setSimpleData(true);
        // Subscribes under the list index, the same tag that stopRefreshWithTag and onExpand pass.
        mMonitor.startMonitorStockByType(index, req, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                if (response.isSuccessful()) {
                    setData(index, response.getItems());
                }
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshWithTag(int tag) {
        mMonitor.stopMonitor(tag);
    }

    private void setData(int index, List<PayOrder> dataList) {
        // A null response list leaves the adapter's current rows in place.
        if (dataList == null) {
            return;
        }
        mAdapter[index].setData(dataList);
    }
}
