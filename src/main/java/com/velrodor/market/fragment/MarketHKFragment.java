/*
 * Shows a Hong Kong market page with a strip of index quotes, a text ad and four expandable
 * top-five lists. onCreate loads the index list and section titles, and initView then builds the
 * views and the one StockMonitor that every refresh runs through, keyed by tag. startRefreshData
 * subscribes the index quotes and loads only the sections that are expanded. Expanding or
 * collapsing a title starts or stops its section, and stopRefreshData cancels every tag. A
 * disclaimer dialog is shown once, and a flag stored in MarketPrefs keeps it from showing again.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrodor.base.util.PriceFormatter;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.UPMarketDialog;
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

/**
 * Market Hong Kong market fragment
 */
public class MarketHKFragment extends MarketBaseFragment implements MarketBaseRecyclerAdapter.OnItemClickListener, MarketExpandableTitleView.OnExpandListener {
    /**
     * Monitor tag for the index quotes, kept apart from the section tags 0 to 3 so that stopping
     * one section never cancels the index subscription.
     */
    private static final int TAG_INDEX = 100;

    private MarketHThreeChildView mIndexContent;
    private MarketTextADView mTextADView;
    /**
     * The four section arrays below run in parallel, and the same index is the monitor tag and the
     * tag bound to each title view.
     */
    private MarketVFullyListView[] mListView;
    private MarketExpandableTitleView[] mTitleView;
    private MarketRiseFallListAdapter[] mAdapter;
    private String[] mTitles;
    private int[] mReqType;
    private boolean[] mRiseType;

    private StockMonitor mMonitor;
    /**
     * Entries are swapped for fresh quotes in setIndexData, so a click on an index opens the stock
     * page with the latest data.
     */
    private ArrayList<UPMarketData> mIndexDataList;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_hk_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_hk_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is built from three parallel resource arrays of set codes, codes and names, so
        // those arrays must line up entry by entry.
        mIndexDataList = MarketDataFactory.makeDataList(getResources().getIntArray(R.array.up_market_hk_index_setCodes), getResources().getStringArray(R.array.up_market_hk_index_codes),
                getResources().getStringArray(R.array.up_market_hk_index_names), 5);
        mTitles = getResources().getStringArray(R.array.up_market_hk_titles);
    }

    @Override
    public void initView(View contentView) {
        // The monitor has to exist before initListView and the refresh calls, since every start
        // and stop call goes through it.
        mMonitor = new StockMonitor(getContext());
        initIndexView(contentView);
        initTextAD(contentView);
        initListView(contentView);
        setPullToRefreshListener((UPPullToRefreshBase) contentView.findViewById(R.id.up_market_pull_refresh_view));
        showDialogIfNecessary();
    }

    @Override
    public void onActive() {
        super.onActive();
        showDialogIfNecessary();
    }

    private void showDialogIfNecessary() {
        // The stored flag is set as soon as the dialog is shown, not when it is confirmed, so the
        // disclaimer appears at most once even if the page is left before it is dismissed.
        if (mIsActiveState && getContext() != null && MarketPrefs.isHkHqDisclaimed(getContext()) == false) {
            UPMarketDialog dialog = new UPMarketDialog(getContext());
            dialog.setTitle(getString(R.string.up_market_disclaimer));
            dialog.setMessage(getString(R.string.up_market_hk_hq_explain_message));
            dialog.setConfirmButton(getString(R.string.up_market_i_got_it), null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            MarketPrefs.setHkHqDisclaimed(getContext(), true);
        }
    }

    private void initIndexView(View contentView) {
        mIndexContent = (MarketHThreeChildView) contentView.findViewById(R.id.up_market_index_content);
        mIndexContent.addItems(mIndexDataList.size(), true);
        for (int i = 0; i < mIndexDataList.size(); i++) {
            mIndexContent.setItemText(i, 0, mIndexDataList.get(i).name);
            // The position i is stored as the view tag, and mIndexClickListener reads it back to
            // pick the entry in mIndexDataList.
            mIndexContent.setItemTagAndListener(i, i, mIndexClickListener);
        }
    }

    private void initTextAD(View contentView) {
        mTextADView = (MarketTextADView) contentView.findViewById(R.id.up_market_ad_layout);
        mTextADView.setADClickListener(new MarketTextADView.OnAdClickListener() {
            @Override
            public void onAdClick(String url) {
                // A click is only recorded for statistics here, and the url passed in is not used.
                ClickStatistics.uiClick("1020001");
            }
        });
    }

    private void initListView(View contentView) {
        mTitleView = new MarketExpandableTitleView[4];
        mTitleView[0] = (MarketExpandableTitleView) contentView.findViewById(R.id.up_market_zb_rise_title);
        mTitleView[1] = (MarketExpandableTitleView) contentView.findViewById(R.id.up_market_zb_fall_title);
        mTitleView[2] = (MarketExpandableTitleView) contentView.findViewById(R.id.up_market_cyb_rise_title);
        mTitleView[3] = (MarketExpandableTitleView) contentView.findViewById(R.id.up_market_cyb_fall_title);

        mListView = new MarketVFullyListView[]{(MarketVFullyListView) contentView.findViewById(R.id.up_market_zb_rise_list),
                (MarketVFullyListView) contentView.findViewById(R.id.up_market_zb_fall_list),
                (MarketVFullyListView) contentView.findViewById(R.id.up_market_cyb_rise_list),
                (MarketVFullyListView) contentView.findViewById(R.id.up_market_cyb_fall_list)};

        // Request types and rise flags go by section: entries 0 and 1 share type 5 as its rise and
        // fall lists, and entries 2 and 3 share type 6.
        mReqType = new int[]{5, 5, 6, 6};
        mRiseType = new boolean[]{true, false, true, false};

        mAdapter = new MarketRiseFallListAdapter[mListView.length];
        // The loop runs over mTitles, so the titles resource may hold no more than four entries,
        // or the fixed-size view arrays overflow.
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            // The section index becomes the tag handed back in onExpand and onClick.
            mTitleView[i].bindContent(mListView[i], i, this);
            mAdapter[i] = new MarketRiseFallListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }
    }

    @Override
    public void startRefreshData(int flag) {
        startRefreshIndexData();
        mTextADView.loadAd(AdTracker.MARKET_HK_TEXT_AD);
        // Collapsed sections are skipped, so their lists only load once the user expands them.
        for (int i = 0; i < mTitleView.length; i++) {
            if (mTitleView[i].isExpanded()) {
                startRefreshWithTag(i);
            }
        }
    }

    @Override
    public void stopRefreshData() {
        stopRefreshIndexData();
        // Every section tag is stopped whatever its expanded state, since stopping a tag that is
        // not running is harmless for this flow.
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> list, int position) {
        MarketNavigator.openStockList(getContext(), list, position);
    }

    @Override
    public void onExpand(Object tag, boolean expand) {
        if (tag != null) {
            // The tag is the section index bound in initListView, so it unboxes to 0 to 3.
            int index = (int) tag;
            if (expand) {
                startRefreshWithTag(index);
            } else {
                stopRefreshWithTag(index);
            }
        }
    }

    @Override
    public void onClick(Object tag, int id) {
        if (tag != null) {
            int index = (int) tag;
            // Opens the full rise or fall list for the section, using the same type and direction
            // as its five-row preview.
            MarketJumpUtils.startRiseFallActivity(getContext(), mRiseType[index], mReqType[index], mTitles[index]);
        }
    }

    private void startRefreshIndexData() {
        StockBlockRequest request = new StockBlockRequest();
        // Every index is added by set code and code in a single request, so one response refreshes
        // the whole strip.
        request.setSimpleData(true);
        for (int i = 0; i < mIndexDataList.size(); i++) {
            request.add(mIndexDataList.get(i).setCode, mIndexDataList.get(i).code);
        }
        mMonitor.startMonitorStockHq(TAG_INDEX, request, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                if (response.isSuccessful()) {
                    setIndexData(response.getDataList());
                }
                // The pull-to-refresh spinner is hidden even on a failed response, so a failure
                // never leaves it spinning.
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
        for (int i = 0; i < mIndexDataList.size(); i++) {
            // Results are matched by code rather than by position, so an index missing from the
            // response keeps its old text.
            UPMarketData data = MarketDataFactory.getDataByCode(dataList, mIndexDataList.get(i).code);
            if (data != null) {
                mIndexDataList.set(i, data);
                mIndexContent.setItemText(i, 0, data.name);
                mIndexContent.setItemText(i, 1, PriceFormatter.toString(data.nowPrice, data.precise));
                mIndexContent.setItemText(i, 2, PriceFormatter.toString(data.changeValue, data.precise, true));
                // Columns 0 to 3 hold the name, price, change and change ratio, and all colours
                // and the background follow the sign of changeValue.
                mIndexContent.setItemText(i, 3, MarketValueUtils.getValidChangeRatio(data.changeRatio, data.changeValue));
                mIndexContent.setItemTextColorByValue(i, 1, data.changeValue);
                mIndexContent.setItemTextColorByValue(i, 2, data.changeValue);
                mIndexContent.setItemTextColorByValue(i, 3, data.changeValue);
                mIndexContent.setBackgroundByValue(i, data.changeValue);
            }
        }
    }

    private void startRefreshWithTag(final int tag) {
        StockBlockRequest request = new StockBlockRequest(2, null);
        request.setType(mReqType[tag]);
        request.setSortColumn(1);
        // A rise section asks for order 2 and a fall section for order 1, so section 1, a fall
        // list, sends 1.
        request.setSortOrder(!mRiseType[tag] ? 1 : 2);
        request.setWantNum(5);
        request.setSimpleData(true);
        mMonitor.startMonitorStockByType(tag, request, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                if (response.isSuccessful()) {
                    setData(tag, response.getItems());
                    // The monitor is stopped after the first successful reply, which makes each
                    // section a one-shot load of five rows rather than a live feed, while failed
                    // replies leave it running.
                    stopRefreshWithTag(tag);
                }
            }
        });
    }

    private void stopRefreshWithTag(int tag) {
        mMonitor.stopMonitor(tag);
    }

    private void setData(int tag, List<PayOrder> dataList) {
        // A null item list is ignored, so the adapter keeps the rows it already shows.
        if (dataList == null) {
            return;
        }
        mAdapter[tag].setData(dataList);
    }

    private View.OnClickListener mIndexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in initIndexView is the entry's position in mIndexDataList, from which
            // the stock page starts.
            int tag = (int) v.getTag();

            MarketJumpUtils.startStockActivity(getContext(), mIndexDataList, tag);
        }
    };

}
