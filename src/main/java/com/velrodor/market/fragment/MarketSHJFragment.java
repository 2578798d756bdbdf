/*
 * Shows a screen with three quote sections, all fed by a single StockMonitor. The first is a fixed
 * grid of varieties whose codes and names come from resources. The second is a collapsible list of
 * common indexes built from parallel resource arrays. The third is a collapsible list of the first
 * 10 items of request type 9. Each section uses its TAG constant both as its monitor id and, for
 * the collapsible sections, as the tag passed to bindContent. This lets onExpand start and stop
 * one section without touching the others. onCreate must build the data arrays before initView
 * uses them, and initView must create the monitor before any refresh runs. Taps open a stock
 * screen for the tapped entry.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrodor.base.utils.NumberUtil;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketGlobalListAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.market.utils.MarketDataUtil;
import com.velrodor.market.util.MarketFormatUtil;
import com.velrodor.market.util.MarketJumpUtils;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketHThreeChildView;
import com.velrodor.market.view.MarketVFullyListView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.StockMonitor;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.StockBlockRequest;

import java.util.ArrayList;
import java.util.List;

import app.market.PayOrder;
import app.market.route.MarketNavigator;

/**
 * 贵金属价格界面的Fragment
 *
 */
public class MarketSHJFragment extends MarketBaseFragment implements MarketBaseRecyclerAdapter.OnItemClickListener, MarketExpandableTitleView.OnExpandListener {
    /**
     * The tags are used both as monitor ids and as expand tags; onExpand casts the tag back to an
     * Integer to tell the sections apart.
     */
    private static final int TAG_VARIETY = 0;
    private static final int TAG_COMMON_INDEX = 1;
    private static final int TAG_WORLD_GOLD = 2;
    /**
     * Starts as entries built from resources and is replaced entry by entry with response objects,
     * so clicks always pass the latest data.
     */
    private ArrayList<UPMarketData> mVarietyDataList;
    /**
     * Its length fixes how many placeholder rows getOrderedCommonIndexData builds, reading the
     * other three arrays at the same indexes.
     */
    private int[] mCommonIndexIcons;
    private String[] mCommonIndexNames;
    private int[] mCommonIndexSetCodes;
    private String[] mCommonIndexCodes;
    private MarketHThreeChildView mVarietyContent;
    private MarketExpandableTitleView mCommonIndexTitle;
    private MarketVFullyListView mCommonIndexListView;
    private MarketGlobalListAdapter mCommonIndexAdapter;
    private MarketExpandableTitleView mWorldGoldTitle;
    private MarketVFullyListView mWorldGoldListView;
    private MarketRiseFallListAdapter mWorldGoldAdapter;
    private StockMonitor mMonitor;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_shj_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_shj_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 8 passed here is the same value used as the market when startRefreshVarietyData adds
        // each code.
        mVarietyDataList = MarketDataUtil.makeDataList(8, getResources().getStringArray(R.array.up_market_shj_variety_codes), getResources().getStringArray(R.array.up_market_shj_variety_names));
        mCommonIndexIcons = new int[]{R.drawable.up_market_global_au, R.drawable.up_market_global_oil};
        mCommonIndexNames = getResources().getStringArray(R.array.up_market_shj_common_index_names);
        mCommonIndexSetCodes = getResources().getIntArray(R.array.up_market_shj_common_index_setCodes);
        mCommonIndexCodes = getResources().getStringArray(R.array.up_market_shj_common_index_codes);
    }

    @Override
    public void initView(View view) {
        // Created before the sections are set up, because every start and stop method below calls
        // it.
        mMonitor = new StockMonitor(getContext());
        initVarietyView(view);
        initCommonIndexView(view);
        initWorldGoldView(view);
        // 设置下拉刷新监听
        UPPullToRefreshBase pullToRefreshView = view.findViewById(R.id.up_market_pull_refresh_view);
        setPullToRefreshListener(pullToRefreshView);
    }

    private void initVarietyView(View view) {
        mVarietyContent = view.findViewById(R.id.up_market_variety_content);
        mVarietyContent.addItems(mVarietyDataList.size(), true);
        for (int i = 0; i < mVarietyDataList.size(); i++) {
            mVarietyContent.setItemText(i, 0, mVarietyDataList.get(i).name);
            // Each item's tag is its index in mVarietyDataList; mVarietyClickListener reads it
            // back to pick the entry to open.
            mVarietyContent.setItemTagAndListener(i, i, mVarietyClickListener);
        }
    }

    private void initCommonIndexView(View view) {
        mCommonIndexTitle = view.findViewById(R.id.up_market_common_index_title);
        mCommonIndexListView = view.findViewById(R.id.up_market_common_index_list);

        mCommonIndexTitle.setTitle(getResources().getString(R.string.up_market_common_index));
        mCommonIndexTitle.setMoreIconVisibility(View.GONE);
        // Passing this as the listener routes expand and collapse events, tagged TAG_COMMON_INDEX,
        // to onExpand.
        mCommonIndexTitle.bindContent(mCommonIndexListView, TAG_COMMON_INDEX, this);

        // Starts with the rows built from resources, so names and icons show before any quote
        // arrives.
        mCommonIndexAdapter = new MarketGlobalListAdapter(getContext(), mCommonIndexIcons, getOrderedCommonIndexData());
        mCommonIndexAdapter.setOnItemClickListener(this);
        mCommonIndexListView.setAdapter(mCommonIndexAdapter);
    }

    private void initWorldGoldView(View view) {
        mWorldGoldTitle = view.findViewById(R.id.up_market_world_gold_title);
        mWorldGoldListView = view.findViewById(R.id.up_market_world_gold_list);

        mWorldGoldTitle.setTitle(getResources().getString(R.string.up_market_world_gold));
        mWorldGoldTitle.setMoreIconVisibility(View.GONE);
        mWorldGoldTitle.bindContent(mWorldGoldListView, TAG_WORLD_GOLD, this);

        mWorldGoldAdapter = new MarketRiseFallListAdapter(getContext());
        mWorldGoldAdapter.setOnItemClickListener(this);
        mWorldGoldListView.setAdapter(mWorldGoldAdapter);
    }

    @Override
    public void startRefreshData(int pullType) {
        // The variety grid always refreshes. The two collapsible lists refresh only while
        // expanded, matching what onExpand does when they are toggled.
        startRefreshVarietyData();
        if (mCommonIndexTitle.isExpanded()) {
            startRefreshCommonIndexData();
        }
        if (mWorldGoldTitle.isExpanded()) {
            startRefreshWorldGoldData();
        }
    }

    @Override
    public void stopRefreshData() {
        // All three subscriptions are stopped whatever their expand state. Stopping a section that
        // never started is just a stopMonitor call on an unused id.
        stopRefreshVarietyData();
        stopRefreshCommonIndexData();
        stopRefreshWorldGoldData();
    }

    @Override
    public void onClick(Object tag, int position) {

    }

    @Override
    public void onItemClick(ArrayList<PayOrder> dataList, int position) {
        // Both list adapters report clicks here, and the whole list is passed so the next screen
        // knows its position among its neighbours.
        MarketNavigator.openStockList(getContext(), dataList, position);
    }

    @Override
    public void onExpand(Object tag, boolean isExpand) {
        // A null tag is ignored. Otherwise the tag must be an Integer, as passed to
        // bindContent.
        if (tag == null) {
            return;
        }
        int type = (Integer) tag;
        if (isExpand) {
            if (type == TAG_COMMON_INDEX) {
                startRefreshCommonIndexData();
            } else if (type == TAG_WORLD_GOLD) {
                startRefreshWorldGoldData();
            }
        } else {
            if (type == TAG_COMMON_INDEX) {
                stopRefreshCommonIndexData();
            } else if (type == TAG_WORLD_GOLD) {
                stopRefreshWorldGoldData();
            }
        }
    }

    private List<PayOrder> getOrderedCommonIndexData() {
        // Each row takes its name, set code and code from the arrays at the icon's index, so each
        // of those arrays needs at least as many entries as there are icons.
        List<PayOrder> dataList = new ArrayList<>(mCommonIndexIcons.length);
        for (int i = 0; i < mCommonIndexIcons.length; i++) {
            PayOrder data = new PayOrder();
            data.name = mCommonIndexNames[i];
            data.setCode = mCommonIndexSetCodes[i];
            data.code = mCommonIndexCodes[i];
            dataList.add(data);
        }
        return dataList;
    }

    private void startRefreshVarietyData() {
        StockBlockRequest request = new StockBlockRequest();
        for (int i = 0; i < mVarietyDataList.size(); i++) {
            request.add(8, mVarietyDataList.get(i).code);
        }
        mMonitor.startMonitorStockHq(TAG_VARIETY, request, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse monitorResponse) {
                if (monitorResponse.isSuccessful()) {
                    setVarietyData(monitorResponse.getDataList());
                }
                // The pull indicator is hidden after every response, including failed ones, so it
                // does not stay on screen.
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshVarietyData() {
        mMonitor.stopMonitor(TAG_VARIETY);
    }

    private void setVarietyData(List<UPMarketData> rspDataList) {
        // A null list is ignored. An entry whose code is not in the response keeps its previous
        // object and cell text.
        if (rspDataList == null) {
            return;
        }
        for (int i = 0; i < mVarietyDataList.size(); i++) {
            UPMarketData rspData = MarketDataUtil.getDataByCode(rspDataList, mVarietyDataList.get(i).code);
            if (rspData != null) {
                // The entry is replaced with the response object before the cells are written, so
                // a later tap uses this data.
                mVarietyDataList.set(i, rspData);
                mVarietyContent.setItemText(i, 0, rspData.name);
                // Price and change are formatted with the response's own precise value. All three
                // value cells and the background are coloured from change.
                mVarietyContent.setItemText(i, 1, NumberUtil.toString(rspData.price, rspData.precise));
                mVarietyContent.setItemText(i, 2, NumberUtil.toString(rspData.change, rspData.precise, true));
                mVarietyContent.setItemText(i, 3, MarketFormatUtil.getValidChangeRatio(rspData.changeRatio, rspData.change));
                mVarietyContent.setItemTextColorByValue(i, 1, rspData.change);
                mVarietyContent.setItemTextColorByValue(i, 2, rspData.change);
                mVarietyContent.setItemTextColorByValue(i, 3, rspData.change);
                mVarietyContent.setBackgroundByValue(i, rspData.change);
            }
        }
    }

    private void startRefreshCommonIndexData() {
        StockBlockRequest request = new StockBlockRequest();
        // Iterates over the codes array, not the icons, reading the set code at the same index.
        int len = mCommonIndexCodes.length;
        for (int i = 0; i < len; i++) {
            request.add(mCommonIndexSetCodes[i], mCommonIndexCodes[i]);
        }
        mMonitor.startMonitorStockHq(TAG_COMMON_INDEX, request, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse monitorResponse) {
                if (monitorResponse.isSuccessful()) {
                    // On failure the adapter keeps whatever it showed before.
                    mCommonIndexAdapter.setData(monitorResponse.getItems());
                }
                // If the adapter still holds no items, it falls back to showOrderedData so that
                // rows are not left blank.
                if (mCommonIndexAdapter.getItemCount() == 0) {
                    mCommonIndexAdapter.showOrderedData();
                }
            }
        });
    }

    private void stopRefreshCommonIndexData() {
        mMonitor.stopMonitor(TAG_COMMON_INDEX);
    }

    private void startRefreshWorldGoldData() {
        // Selects data by type 9 with no explicit codes and asks for 10 items, sorted as set
        // below, in the simple data form.
        StockBlockRequest request = new StockBlockRequest(9, null);
        request.setSortColumn(1);   // 排序列
        request.setSortOrder(2);    // 排序方式
        request.setWantNum(10);
        request.setSimpleData(true);

        mMonitor.startMonitorStockByType(TAG_WORLD_GOLD, request, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse monitorResponse) {
                if (monitorResponse.isSuccessful()) {
                    // A failed response leaves the previous rows in place.
                    mWorldGoldAdapter.setData(monitorResponse.getItems());
                }
            }
        });
    }

    private void stopRefreshWorldGoldData() {
        mMonitor.stopMonitor(TAG_WORLD_GOLD);
    }

    private View.OnClickListener mVarietyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the index set in initVarietyView, so the cast to Integer holds for every
            // variety item.
            int pos = (Integer) view.getTag();
            MarketJumpUtils.startStockActivity(getContext(), mVarietyDataList, pos);
        }
    };
}
